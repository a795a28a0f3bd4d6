/*
 * Supplies a RecyclerView with one row per string given to setData, each inflated from item_action
 * with a layout, a label and an icon found by the nested holder. Rows are bound with nothing from
 * the list, so the count alone comes from the data. setVisibility lets code extending the adapter
 * show or collapse a row.
 */
package com.quavidex.btprinter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.btprinter.R;

import java.util.ArrayList;
import java.util.List;

public class BaseActionAdapter extends RecyclerView.Adapter<BaseActionAdapter.ViewHolder> {
    private List<String> actions = new ArrayList<>();
    private Context mContext;

    /**
     * Replaces the list with a copy of data's items and redraws every row; a null data throws at
     * addAll.
     */
    public void setData(List<String> data) {
        actions.clear();
        actions.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    /**
     * Hides a row by making it GONE and shrinking its params to 0 by 0 so it takes no space, or
     * shows it at full parent height and content width. The view's params must be
     * RecyclerView.LayoutParams, as an item view's are, or the cast throws.
     */
    protected void setVisibility(View view, boolean visible) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (visible) {
            lp.height = RecyclerView.LayoutParams.MATCH_PARENT;
            lp.width = RecyclerView.LayoutParams.WRAP_CONTENT;
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
            lp.height = 0;
            lp.width = 0;
        }
        // Setting the params back makes the layout measure the view again with the new size.
        view.setLayoutParams(lp);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.tv_action)
        TextView tvAction;
        @BindView(R.id.iv_action)
        ImageView ivAction;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
