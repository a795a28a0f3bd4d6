/*
 * Shows a list of labels, each with an icon chosen by its position, and tracks a single chosen
 * index. Each bind sets the icon, then colors the label and selects the icon when the position
 * equals chosed. A tap stores the new index, redraws every row and reports it to the listener,
 * whereas setChosedType changes the index and redraws without notifying anyone.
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
import com.quavidex.btprinter.listener.RefreshTypeLinstener;

import java.util.ArrayList;
import java.util.List;

public class TemplateTypeAdapter extends RecyclerView.Adapter<TemplateTypeAdapter.ViewHolder> {

    private Context mContext;
    private List<String> actions = new ArrayList<>();
    /**
     * Chosen index, -1 when nothing is chosen; setData leaves it unchanged, so after a shorter
     * list it may match no row.
     */
    private int chosed = -1;
    private RefreshTypeLinstener linstener;

    public TemplateTypeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the items into the adapter's own list, so changes to the caller's list appear only
     * after another setData call.
     */
    public void setData(List<String> actions) {
        this.actions.clear();
        this.actions.addAll(actions);
        this.notifyDataSetChanged();
    }

    public void setOnRefreshTypeListener(RefreshTypeLinstener linstener) {
        this.linstener = linstener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_template, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tvAction.setText(actions.get(position));
        // The icon depends only on position, so it is set before the selection styling, which only
        // toggles its selected state.
        updateImageView(holder);

        // Both branches set color and selected state because holders are recycled; leaving out the
        // else would let a reused row keep the chosen look.
        if (holder.getAdapterPosition() == chosed) {
            holder.tvAction.setTextColor(mContext.getResources().getColor(R.color.template_chosed));
            holder.ivAction.setSelected(true);
        } else {
            holder.tvAction.setTextColor(mContext.getResources().getColor(R.color.template_normal));
            holder.ivAction.setSelected(false);
        }

        // The tapped row's current adapter position becomes chosed, and a full redraw clears the
        // previous choice before the listener hears the new index.
        holder.layItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosed = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (linstener != null) {
                    linstener.onRefreshTypeLinstener(chosed);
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
        @BindView(R.id.iv_action)
        ImageView ivAction;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns -1 until a row is tapped or set from code.
     */
    public int getChosedType() {
        return chosed;
    }

    /**
     * Unlike a tap, this does not call the listener; there is no range check, so a value outside
     * the list highlights no row.
     */
    public void setChosedType(int chosed) {
        this.chosed = chosed;
        notifyDataSetChanged();
    }

    /**
     * Fixed mapping of positions 0 to 8 to icons; for any other position no branch matches and the
     * icon keeps whatever background it had from its previous bind.
     */
    private void updateImageView(@NonNull ViewHolder holder) {
        if (holder.getAdapterPosition() == 0) {
            holder.ivAction.setBackgroundResource(R.drawable.bg_template_barcode);
        } else if (holder.getAdapterPosition() == 1) {
            holder.ivAction.setBackgroundResource(R.drawable.bg_template_qrcode);
        } else if (holder.getAdapterPosition() == 2) {
            holder.ivAction.setBackgroundResource(R.drawable.bg_template_text);
        } else if (holder.getAdapterPosition() == 3) {
            holder.ivAction.setBackgroundResource(R.drawable.bg_template_pic);
        } else if (holder.getAdapterPosition() == 4) {
            holder.ivAction.setBackgroundResource(R.drawable.bg_template_line);
        } else if (holder.getAdapterPosition() == 5) {
            holder.ivAction.setBackgroundResource(R.drawable.bg_template_frame);
        } else if (holder.getAdapterPosition() == 6) {
            holder.ivAction.setBackgroundResource(R.drawable.bg_template_date);
        } else if (holder.getAdapterPosition() == 7) {
            holder.ivAction.setBackgroundResource(R.drawable.bg_template_logo);
        } else if (holder.getAdapterPosition() == 8) {
            holder.ivAction.setBackgroundResource(R.drawable.bg_template_excel);
        }
    }
}
