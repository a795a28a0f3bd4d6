/*
 * Lists named rows for a date offset editor that reads and changes the offset held by the screen's
 * DragView. Only the first row is live: it shows the offset through the date_unit string, and its
 * plus and minus areas step the offset by one. After each click, notifyDataSetChanged rebinds
 * every row so the new value is read back. The value field is shown but locked against typing, and
 * the row count depends on the DragView's chosen type.
 */
package com.quavidex.btprinter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.activity.TemplateEditActivity;
import com.quavidex.btprinter.weight.DragView;
import com.quavidex.btprinter.weight.MoveLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DateOffsetAdapter extends RecyclerView.Adapter<DateOffsetAdapter.ViewHolder> {
    private static final String TAG = DateOffsetAdapter.class.getSimpleName();

    private List<Object> actions = new ArrayList<>();
    private Context mContext;
    private DragView mDragView;

    /**
     * The context must be a TemplateEditActivity or the cast throws, and the DragView fetched here
     * is the one all later binds and clicks use.
     */
    public DateOffsetAdapter(Context context) {
        this.mContext = context;
        mDragView = ((TemplateEditActivity) mContext).getDragView();
    }

    public void setData(List<Object> data) {
        actions.clear();
        actions.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_distance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvName.setText(actions.get(position).toString());

        // The offset is read at bind time and the click listeners below use this copy; each click
        // rebinds, so the copy is refreshed. For example, with offset 3 a plus click sets 4, and
        // the rebind then reads 4.
        final int dateOffset = mDragView.getDateOffset();
        // getAdapterPosition is checked instead of position so the holder's current place is used;
        // while no place is known it returns NO_POSITION, which matches no row.
        if (holder.getAdapterPosition() == 0) {
            holder.edtDistance.setText(String.format(mContext.getResources().getString(R.string.date_unit), "" + dateOffset));
        }

        holder.layPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on any other row change nothing but still redraw the list.
                if (holder.getAdapterPosition() == 0) {
                    mDragView.setDateOffset(dateOffset + 1);
                }
                notifyDataSetChanged();
            }
        });

        holder.layReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == 0) {
                    mDragView.setDateOffset(dateOffset - 1);
                }
                notifyDataSetChanged();
            }
        });

        // 设置不可编辑
        holder.edtDistance.setEnabled(false);
        holder.edtDistance.setFocusable(false);
        holder.edtDistance.setKeyListener(null);
    }

    private float getDistance(float distance) {
        BigDecimal b = new BigDecimal(distance);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    public int getItemCount() {
        // type 2 hides the last item
        if (mDragView.getChosedType() == MoveLayout.TEMPLATE_TEXT) {
            return actions.size() - 1;
        }
        return actions.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.lay_plus)
        RelativeLayout layPlus;
        @BindView(R.id.lay_reduce)
        RelativeLayout layReduce;
        @BindView(R.id.edt_distance)
        EditText edtDistance;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
