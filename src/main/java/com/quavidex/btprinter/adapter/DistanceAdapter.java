/*
 * Shows and edits the placement of the item chosen in the screen's DragView, with rows 0 to 3
 * holding the left, top, width and height distances. Each bind reads the distances from DragView
 * and the margins of the move view's lay_move_root, and shows each distance corrected by those
 * margins over the view scale. Plus and minus change the stored distance by 0.1 and rebind every
 * row, so the shown value is recomputed from DragView after each click. The value field cannot be
 * typed in, and the row count depends on the chosen type.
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
import com.quavidex.btprinter.util.WeightUtils;
import com.quavidex.btprinter.weight.DragView;
import com.quavidex.btprinter.weight.MoveLayout;

import java.util.ArrayList;
import java.util.List;

public class DistanceAdapter extends RecyclerView.Adapter<DistanceAdapter.ViewHolder> {
    private static final String TAG = DistanceAdapter.class.getSimpleName();

    private List<Object> actions = new ArrayList<>();
    private Context mContext;
    private DragView mDragView;

    /**
     * The context must be a TemplateEditActivity or the cast throws; the DragView fetched here is
     * the one every bind and click uses.
     */
    public DistanceAdapter(Context context) {
        this.mContext = context;
        mDragView = ((TemplateEditActivity) mContext).getDragView();
    }

    /**
     * Replaces the row labels with a copy of data's items; their order must match the distance
     * rows, since rows are told apart by position only.
     */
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
        // Labels come from the list by position, while values come from DragView by adapter
        // position; the two agree for a fresh bind.
        holder.tvName.setText(actions.get(position).toString());
        // scale is a divisor below, so a scale of 0 makes the divisions give infinity or NaN.
        float scale = mDragView.getScale();
        logShow("scale: " + scale);
        // The move view's margins on lay_move_root are added into the shown values: right and
        // bottom are the margins of both sides, as DragView takes them off when it saves. Its
        // params must be RelativeLayout params for the cast.
        RelativeLayout layoutMove = (RelativeLayout) mDragView.getMoveView().findViewById(R.id.lay_move_root);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutMove.getLayoutParams();
        // For example, leftMargin 12 and rightMargin 8 make right 20, the value the examples below
        // use.
        int bottom = layoutParams.topMargin + layoutParams.bottomMargin;
        int right = layoutParams.leftMargin + layoutParams.rightMargin;

        if (holder.getAdapterPosition() == 0) {
            // Half of right, divided by the view scale, is added to the stored left
            // distance. For example, right 20 and scale 2 add 20 / 2 / 2 = 5.
            float distance = mDragView.getLeftDistance() + right / 2f / scale;
            holder.edtDistance.setText(String.format(mContext.getResources().getString(R.string.distance_unit), "" +
                    WeightUtils.getDistance(distance)));
        } else if (holder.getAdapterPosition() == 1) {
            // The top row adds half of bottom over scale. For example, bottom 10 and scale
            // 2 add 2.5.
            float distance = mDragView.getTopDistance() + bottom / 2f / scale;
            holder.edtDistance.setText(mContext.getString(R.string.distance_unit, "" +
                    WeightUtils.getDistance(distance)));
        } else if (holder.getAdapterPosition() == 2) {
            // The width row subtracts all of right over scale. For example, right 20 and
            // scale 2 subtract 10.
            float distance = mDragView.getWidthDistance() - right / scale;
            holder.edtDistance.setText(mContext.getString(R.string.distance_unit, "" +
                    WeightUtils.getDistance(distance)));
        } else if (holder.getAdapterPosition() == 3) {
            // The height row subtracts all of bottom over scale. For example, bottom 10 and scale
            // 2 subtract 5.
            float distance = mDragView.getHeightDistance() - bottom / scale;
            holder.edtDistance.setText(mContext.getString(R.string.distance_unit, "" +
                    WeightUtils.getDistance(distance)));
        }

        // Each step adds 0.1 to the stored value, and the displayed value then comes from the
        // rebind, with the margin terms applied again. For example, left 3.0, right 20 and scale 2
        // compute 8.0 before a plus click and 8.1 after, which WeightUtils.getDistance then
        // formats.
        holder.layPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions past 3, or NO_POSITION while the holder has no place, change nothing.
                if (holder.getAdapterPosition() == 0) {
                    mDragView.setLeftDistance(
                            mDragView.getLeftDistance() + 0.1f);
                } else if (holder.getAdapterPosition() == 1) {
                    mDragView.setTopDistance(
                            mDragView.getTopDistance() + 0.1f);
                } else if (holder.getAdapterPosition() == 2) {
                    mDragView.setWidthDistance(
                            mDragView.getWidthDistance() + 0.1f);
                } else if (holder.getAdapterPosition() == 3) {
                    mDragView.setHeightDistance(
                            mDragView.getHeightDistance() + 0.1f);
                }
                notifyDataSetChanged();
            }
        });

        // Mirrors the plus listener, subtracting 0.1 from the same distance for each row.
        holder.layReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == 0) {
                    mDragView.setLeftDistance(
                            mDragView.getLeftDistance() - 0.1f);
                } else if (holder.getAdapterPosition() == 1) {
                    mDragView.setTopDistance(
                            mDragView.getTopDistance() - 0.1f);
                } else if (holder.getAdapterPosition() == 2) {
                    mDragView.setWidthDistance(
                            mDragView.getWidthDistance() - 0.1f);
                } else if (holder.getAdapterPosition() == 3) {
                    mDragView.setHeightDistance(
                            mDragView.getHeightDistance() - 0.1f);
                }
                notifyDataSetChanged();
            }
        });

        // 设置不可编辑
        holder.edtDistance.setEnabled(false);
        holder.edtDistance.setFocusable(false);
        holder.edtDistance.setKeyListener(null);
    }

    /**
     * For those types the count is one less than the list, so the last label given to setData is
     * never bound.
     */
    @Override
    public int getItemCount() {
        // types 2 and 6 hide the last item
        if (mDragView.getChosedType() == MoveLayout.TEMPLATE_TEXT || mDragView.getChosedType() == MoveLayout.TEMPLATE_DATE) {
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
