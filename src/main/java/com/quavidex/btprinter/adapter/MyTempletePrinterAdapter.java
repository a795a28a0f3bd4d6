/*
 * Shows saved label templates as cards in a RecyclerView and handles selecting, deleting, editing
 * and printing them. setData installs the list, and onBindViewHolder fills each card's name, size
 * and thumbnail and attaches its click handlers. The selection is kept as a template name in
 * chosedTemplateName rather than a position. Every change is followed by notifyDataSetChanged, so
 * all cards re-bind and redraw their highlight. Delete removes the image folder, the stored
 * template and the list entry in turn; edit and print pass the template in an Intent to another
 * activity.
 */
package com.quavidex.btprinter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.quavidex.btprinter.R;
import com.quavidex.btprinter.activity.PrinterTemplateActivity;
import com.quavidex.btprinter.activity.TemplateEditActivity;
import com.quavidex.btprinter.db.TemplateDetailManager;
import com.quavidex.btprinter.db.TemplateManager;
import com.quavidex.btprinter.model.TemplateBean;
import com.quavidex.btprinter.util.Constants;
import com.quavidex.btprinter.util.SaveImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyTempletePrinterAdapter extends RecyclerView.Adapter<MyTempletePrinterAdapter.ViewHolder> {
    private static final String TAG = MyTempletePrinterAdapter.class.getSimpleName();
    private int lastPosition = -1;
    /**
     * setData stores the caller's list itself, not a copy, so a deletion here also removes the
     * entry from that caller's list.
     */
    private List<TemplateBean> templateBeans = new ArrayList<>();
    private Context mContext;
    private TemplateDetailManager mTemplateDetailManager;
    /**
     * Name of the selected template, or empty when none is selected; every card whose template has
     * this name is highlighted.
     */
    private String chosedTemplateName = "";

    public MyTempletePrinterAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.historyprinter_recycleview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        logShow("onBindViewHolder");
        final TemplateBean templateBean = this.templateBeans.get(holder.getAdapterPosition());
        logShow("templateBean: "+templateBean.toString());
        // 设置卡片标签属性
        holder.mTv_lable_name.setText(templateBean.getName());
        // Both sizes are cast to int, dropping any fraction: a width of 40.7 and a height of 30.2
        // show as "40x30".
        holder.mTv_lable_area.setText(((int)templateBean.getWidth())+"x"+((int)templateBean.getHeight()));
        if(!TextUtils.isEmpty(templateBean.getBitmapUrl())){
            File file = new File(templateBean.getBitmapUrl());
            // Without a creation time the image is keyed by its file alone. With one, the time
            // string is attached as a StringSignature, so a new time makes Glide load the file
            // again instead of reusing its cached picture for the same path.
            if(TextUtils.isEmpty(templateBean.getCreateTime())){
                Glide.with(mContext).load(file).into(holder.mImg_content);
            }else{
                Glide.with(mContext).load(file).signature(new StringSignature(templateBean.getCreateTime())).into(holder.mImg_content);
            }
        }else {
            // Clears the image, and any load still pending for it, so a recycled card does not keep
            // the previous template's picture.
            Glide.clear(holder.mImg_content);
            holder.mImg_content.setImageBitmap(null);
        }
        // Tapping a card makes its template the selected one, then re-binds every card so only
        // matching cards show the covering.
        holder.mRl_recycleview_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选中标签
                chosedTemplateName = templateBeans.get(holder.getAdapterPosition()).getName();
                notifyDataSetChanged();
            }
        });
        // Setting a listener, even an empty one, makes the covering clickable, so it takes taps
        // itself.
        holder.mRl_recycleview_item_covering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 改变卡片选中背景色
        if (!TextUtils.isEmpty(chosedTemplateName) && chosedTemplateName.equals(templateBeans.get(holder.getAdapterPosition()).getName())) {
            holder.mRl_recycleview_item_covering.setVisibility(View.VISIBLE);
        } else {
            holder.mRl_recycleview_item_covering.setVisibility(View.GONE);
        }
        // 删除标签操作
        holder.mImg_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap before the list is laid out again finds no position: already deleted.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                String bitmapUrl = templateBeans.get(holder.getAdapterPosition()).getBitmapUrl();
                if (!TextUtils.isEmpty(bitmapUrl)) {
                    File file = new File(bitmapUrl);
                    if (file.exists()) {
                        // The image's whole parent folder is removed, not only the image file.
                        SaveImageUtils.deleteFile(file.getParentFile());
                    }
                }

                // The stored template is deleted by name. The position is read again on each line,
                // which works because the list is changed only afterwards.
                TemplateManager.deleteTemplate(templateBeans.get(holder.getAdapterPosition()).getName(), 0);
                // Any delete clears the selection, even when a different card was the selected
                // one.
                chosedTemplateName = "";
                // remove(Object) drops the first element equal to this template.
                templateBeans.remove(templateBeans.get(holder.getAdapterPosition()));
                // A full refresh re-binds every card, so the remaining cards' positions and
                // listeners are current again.
                notifyDataSetChanged();
            }
        });
        // 编辑标签操作
        holder.mImg_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TemplateEditActivity.class);
                // The start type tells the edit screen it is opening an existing template rather
                // than a new one.
                intent.putExtra(Constants.ACTION_START_TYPE, Constants.ACTION_EDIT_TEMPLATE);
                // The edit screen gets the template and the edit start type.
                intent.putExtra(Constants.ACTION_TEMPLATE_INFO, templateBeans.get(holder.getAdapterPosition()));
                mContext.startActivity(intent);
            }
        });
        // 打印标签操作
        holder.mImg_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrinterTemplateActivity.class);
                // The print screen receives only the template, with no start type.
                intent.putExtra(Constants.ACTION_TEMPLATE_INFO, templateBeans.get(holder.getAdapterPosition()));
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return templateBeans.size();
    }

    /**
     * 动态设置数据
     *
     * @param data
     */
    public void setData(List<TemplateBean> data) {
        // Takes the given list as-is and redraws; the list must not be null, since getItemCount
        // calls size() on it.
        this.templateBeans = data;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one card; ButterKnife.bind fills the annotated fields from itemView by
     * their ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_recycleview_item)
        RelativeLayout mRl_recycleview_item;
        @BindView(R.id.img_content)
        ImageView mImg_content;
        @BindView(R.id.tv_lable_area)
        TextView mTv_lable_area;
        @BindView(R.id.tv_lable_name)
        TextView mTv_lable_name;
        @BindView(R.id.rl_recycleview_item_covering)
        RelativeLayout mRl_recycleview_item_covering;
        @BindView(R.id.img_delete)
        ImageView mImg_delete;
        @BindView(R.id.img_edit)
        ImageView mImg_edit;
        @BindView(R.id.img_printer)
        ImageView mImg_printer;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }



    private void logShow(String message) {
        // Logs at error level under the class name; it runs on every bind.
        Log.e(TAG, message);
    }
}
