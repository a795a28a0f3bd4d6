/*
 * Lists option labels as rows, each with a check box, for the template edit screen. Row 0 shows
 * and sets the picture-scale flag of the DragView taken from the hosting TemplateEditActivity.
 * Other rows only show their label and an unchecked box. Binding casts the context, so it must be
 * a TemplateEditActivity.
 */
package com.quavidex.btprinter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.activity.TemplateEditActivity;
import com.quavidex.btprinter.weight.DragView;

import java.util.ArrayList;
import java.util.List;

public class ScaleAdapter extends RecyclerView.Adapter<ScaleAdapter.ViewHolder> {
    private static final String TAG = ScaleAdapter.class.getSimpleName();
    /**
     * The adapter keeps its own list: setData copies the entries in, so later changes to the
     * caller's list are not seen here.
     */
    private List<Object> actions = new ArrayList<>();
    private Context mContext;
    private DragView mDragView;

    public ScaleAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Object> data) {
        // The old rows are cleared first, so the list holds exactly the new data; a null argument
        // throws at addAll.
        actions.clear();
        actions.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_bottom_font_style, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        // The DragView is fetched again on every bind; a context that is not a
        // TemplateEditActivity throws ClassCastException here.
        mDragView = ((TemplateEditActivity) mContext).getDragView();
        // Each row's label is the toString of its item.
        viewHolder.tvStyle.setText(actions.get(position).toString());
        if (viewHolder.getAdapterPosition() == 0) {
            // Only row 0 is tied to a setting; other rows start unchecked.
            viewHolder.cbStyle.setChecked(mDragView.getPicScale());
        } else {
            viewHolder.cbStyle.setChecked(false);
        }
        // A check box has already toggled when its click listener runs, so isChecked is the new
        // state written to the DragView.
        viewHolder.cbStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.getAdapterPosition() == 0) {
                    mDragView.setPicScale(viewHolder.cbStyle.isChecked());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds one row's views; ButterKnife.bind fills the annotated fields from itemView by
         * their ids.
         */
        @BindView(R.id.tv_style)
        TextView tvStyle;
        @BindView(R.id.cb_style)
        CheckBox cbStyle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void logShow(String message) {
        Log.e(TAG, message);
    }
}
