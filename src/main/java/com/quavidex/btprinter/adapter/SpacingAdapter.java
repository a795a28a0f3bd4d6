/*
 * Shows two spacing rows for the template edit screen, letter spacing at row 0 and line spacing at
 * row 1. Both values are read from and written to the DragView of the hosting
 * TemplateEditActivity. The plus and minus buttons change a value by 0.1 and then re-bind every
 * row, which is how the shown number updates. The distance field is display-only, since each bind
 * disables it and removes its key listener. The adapter keeps whatever getDragView returned at
 * construction.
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SpacingAdapter extends RecyclerView.Adapter<SpacingAdapter.ViewHolder> {
    private static final String TAG = SpacingAdapter.class.getSimpleName();
    private List<Object> actions = new ArrayList<>();
    private Context mContext;
    private DragView mDragView;

    public SpacingAdapter(Context context) {
        mContext = context;
        // The cast throws ClassCastException for any context other than a TemplateEditActivity.
        mDragView = ((TemplateEditActivity) mContext).getDragView();
    }

    /**
     * Copies the entries into the adapter's own list; a null argument throws at addAll.
     */
    public void setData(List<Object> data) {
        actions.clear();
        actions.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_bottom_distance, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {

        viewHolder.tvName.setText(actions.get(position).toString());
        float distance;
        // Only rows 0 and 1 get a distance value; any further row shows just its name.
        if (viewHolder.getAdapterPosition() == 0) {
            distance = mDragView.getTextLetterSpaceing();
            // The distance_unit string is filled with the value rounded to one decimal place by
            // getDistance.
            viewHolder.edtDistance.setText(String.format(mContext.getResources()
                    .getString(R.string.distance_unit), getDistance(distance)));
        } else if (viewHolder.getAdapterPosition() == 1) {
            distance = mDragView.getTextLineSpaceing();
            viewHolder.edtDistance.setText(mContext.getString(R.string.distance_unit, getDistance(distance)));
        }

        viewHolder.layPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.getAdapterPosition() == 0) {
                    // Each tap adds 0.1 to the float, so after many steps the stored value can
                    // drift slightly from an exact tenth; the one-decimal display hides that.
                    mDragView.setTextLetterSpaceing(mDragView.getTextLetterSpaceing() + 0.1f);
                } else if (viewHolder.getAdapterPosition() == 1) {
                    mDragView.setTextLineSpaceing(mDragView.getTextLineSpaceing() + 0.1f);
                }
                // A full refresh re-binds both rows, so their fields show the new values.
                notifyDataSetChanged();
            }
        });

        viewHolder.layReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.getAdapterPosition() == 0) {
                    // Nothing here keeps the value from going below zero on repeated taps.
                    mDragView.setTextLetterSpaceing(mDragView.getTextLetterSpaceing() - 0.1f);
                } else if (viewHolder.getAdapterPosition() == 1) {
                    mDragView.setTextLineSpaceing(mDragView.getTextLineSpaceing() - 0.1f);
                }
                notifyDataSetChanged();
            }
        });

        // These three calls run on every bind; together they leave the field showing the value
        // while blocking focus and typing.
        viewHolder.edtDistance.setEnabled(false);
        viewHolder.edtDistance.setFocusable(false);
        viewHolder.edtDistance.setKeyListener(null);
    }

    // 保留小数点一位
    private float getDistance(float distance) {
        return new BigDecimal(distance)
                .setScale(1, BigDecimal.ROUND_HALF_UP)
                .floatValue();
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
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.lay_plus)
        RelativeLayout layPlus;
        @BindView(R.id.lay_reduce)
        RelativeLayout layReduce;
        @BindView(R.id.edt_distance)
        EditText edtDistance;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void logShow(String message) {
        // Logs at error level under the class name.
        Log.e(TAG, message);
    }
}
