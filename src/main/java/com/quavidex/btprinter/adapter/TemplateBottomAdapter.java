/*
 * Feeds a RecyclerView with a row of string labels drawn as a segmented bar and tracks one
 * selected index. setData replaces the labels, and each bind picks a background and divider by
 * position and highlights the row whose position equals curPosition. A tap or setCurPosition
 * stores a new index, redraws every row and reports the index to the listener, with a flag that is
 * true only for taps.
 */
package com.quavidex.btprinter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.listener.RefreshActionLinstener;

import java.util.ArrayList;
import java.util.List;

public class TemplateBottomAdapter extends RecyclerView.Adapter<TemplateBottomAdapter.ViewHolder> {

    private Context mContext;
    private List<String> actions = new ArrayList<>();
    /**
     * Selected index, -1 when nothing is chosen; setData does not reset it, so it may point past a
     * shorter new list.
     */
    private int curPosition = -1;
    private RefreshActionLinstener linstener;

    public TemplateBottomAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the items into the adapter's own list, so later edits to the caller's list are not
     * shown until setData is called again.
     */
    public void setData(List<String> actions) {
        this.actions.clear();
        this.actions.addAll(actions);
        this.notifyDataSetChanged();
    }

    public void setRefreshActionListener(RefreshActionLinstener linstener) {
        this.linstener = linstener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_bottom, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tvAction.setText(actions.get(position));

        // Both branches set the selected state because holders are recycled; without the false
        // branch a reused row could keep an old highlight.
        if (holder.getAdapterPosition() == curPosition) {
            holder.tvAction.setSelected(true);
            holder.layItem.setSelected(true);
        } else {
            holder.tvAction.setSelected(false);
            holder.layItem.setSelected(false);
        }
        // One item gets the fully rounded shape; otherwise the first is left, the last right and
        // the rest center, and the divider shows only on middle rows other than the second to
        // last. With 4 items: 0 left, 1 center with line, 2 center without line, 3 right.
        if (actions.size() == 1) {
            holder.vLine.setVisibility(View.GONE);
            holder.layItem.setBackgroundResource(R.drawable.bg_template_bottom_all);
        } else {
            if (holder.getAdapterPosition() == 0) {
                holder.vLine.setVisibility(View.GONE);
                holder.layItem.setBackgroundResource(R.drawable.bg_template_bottom_left);
            } else if (holder.getAdapterPosition() == actions.size() - 1) {
                holder.vLine.setVisibility(View.GONE);
                holder.layItem.setBackgroundResource(R.drawable.bg_template_bottom_right);
            } else if (holder.getAdapterPosition() == actions.size() - 2) {
                holder.vLine.setVisibility(View.GONE);
                holder.layItem.setBackgroundResource(R.drawable.bg_template_bottom_center);
            } else {
                holder.vLine.setVisibility(View.VISIBLE);
                holder.layItem.setBackgroundResource(R.drawable.bg_template_bottom_center);
            }
            if (actions.size() == 2) {
                holder.vLine.setVisibility(View.GONE);
            }
        }
        // The click reads the holder's adapter position at tap time, then rebinds every row so the
        // previous highlight clears; true tells the listener the change came from a tap.
        holder.layItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (linstener != null) {
                    linstener.onRefreshActionLinstener(curPosition, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lay_item)
        LinearLayout layItem;
        @BindView(R.id.tv_action)
        TextView tvAction;
        @BindView(R.id.v_line)
        View vLine;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns -1 until a row is tapped or set.
     */
    public int getChosedTab() {
        return curPosition;
    }

    /**
     * Selection set from code: redraws like a tap but reports false to the listener; no range
     * check, so a value outside the list highlights nothing.
     */
    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        notifyDataSetChanged();
        if (linstener != null) {
            linstener.onRefreshActionLinstener(curPosition, false);
        }
    }
}
