/*
 * Lists text style rows, each a label and a checkbox tied to one flag of the screen's DragView:
 * row 0 bold, row 1 underline, row 2 strikethrough. Binding copies the flag into the box, and a
 * click copies the box back into DragView. Unlike the distance adapters, this one fetches the
 * DragView on each bind rather than in the constructor.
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

public class FontStyleAdapter extends RecyclerView.Adapter<FontStyleAdapter.ViewHolder> {
    private static final String TAG = FontStyleAdapter.class.getSimpleName();

    private List<Object> actions = new ArrayList<>();
    private Context mContext;
    private DragView mDragView;

    /**
     * Only the context is kept here; it must be a TemplateEditActivity by the time rows are bound,
     * where it is cast.
     */
    public FontStyleAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<Object> data) {
        actions.clear();
        actions.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_font_style, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Fetching here means each bind uses whichever DragView the activity returns at that
        // moment.
        mDragView = ((TemplateEditActivity) mContext).getDragView();
        holder.tvStyle.setText(actions.get(position).toString());

        if (holder.getAdapterPosition() == 0) {
            holder.cbStyle.setChecked(mDragView.isTextBold());
        } else if (holder.getAdapterPosition() == 1) {
            holder.cbStyle.setChecked(mDragView.hasTextUnderline());
        } else if (holder.getAdapterPosition() == 2) {
            holder.cbStyle.setChecked(mDragView.hasTextStrikethru());
        }

        // A CheckBox toggles itself before its click listener runs, so isChecked is already the
        // new state. The list is not rebound afterwards, as the box already shows that state, and
        // rows past index 2 neither read nor write a flag.
        holder.cbStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == 0) {
                    mDragView.setTextBold(holder.cbStyle.isChecked());
                } else if (holder.getAdapterPosition() == 1) {
                    mDragView.setTextUnderline(holder.cbStyle.isChecked());
                } else if (holder.getAdapterPosition() == 2) {
                    mDragView.setTextStrikethru(holder.cbStyle.isChecked());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_style)
        TextView tvStyle;
        @BindView(R.id.cb_style)
        CheckBox cbStyle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
