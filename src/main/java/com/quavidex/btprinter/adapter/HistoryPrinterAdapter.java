/*
 * Shows stored history templates in a RecyclerView, each row with a thumbnail, a name and a width
 * x height label. Tapping a row reveals a covering layer with delete, edit and print buttons.
 * setData replaces the list and redraws; onBindViewHolder fills one row and attaches its
 * listeners. All rows share one selection, chosedTemplateName: a row tap stores that row's name
 * and redraws everything, so only rows whose name matches show the covering. Delete removes the
 * image folder, the database record and the list entry; edit and print each start an activity with
 * the row's TemplateBean as an extra.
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

public class HistoryPrinterAdapter extends RecyclerView.Adapter<HistoryPrinterAdapter.ViewHolder> {
    private static final String TAG = HistoryPrinterAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Name of the selected template, null or empty when nothing is selected; rows match by name,
     * so two templates with the same name would both show their covering.
     */
    private String chosedTemplateName;

    private int lastPosition = -1;

    /**
     * Starts empty so getItemCount returns 0 before setData is called.
     */
    private List<TemplateBean> templateBeans = new ArrayList<>();
    private TemplateDetailManager mTemplateDetailManager;

    public HistoryPrinterAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.historyprinter_recycleview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder mHolder, int position) {
        //这句话是为了拿到当前数据的对象，一定不要直接用最开始的方法参数position，否则在删除的时候可能对不上。
        // 因为删除数据后会刷新数据，此时adapter重新加载，而position是根据你的屏幕位置从大到小排序，如果当前屏幕内有删除的不同步的item会造成数组越界访问bug。
        logShow("onBindViewHolder");
        TemplateBean templateBean = templateBeans.get(mHolder.getAdapterPosition());
        mHolder.mTv_lable_name.setText(templateBean.getName());
        // Both sizes are cast to int, which truncates toward zero: a width of 40.5 and a height of
        // 30.0 show as "40x30".
        mHolder.mTv_lable_area.setText((int) templateBean.getWidth() + "x" + (int) templateBean.getHeight());
        if (!TextUtils.isEmpty(templateBean.getBitmapUrl())) {
            File file = new File(templateBean.getBitmapUrl());
            // With no creation time, the file path alone keys Glide's cache; otherwise the time is
            // added as the signature, so a file rewritten at the same path with a new time is
            // loaded again instead of served from cache.
            if (TextUtils.isEmpty(templateBean.getCreateTime())) {
                Glide.with(mContext).load(file).into(mHolder.mImg_content);
            } else {
                Glide.with(mContext).load(file).signature(new StringSignature(templateBean.getCreateTime())).into(mHolder.mImg_content);
            }

        } else {
            // This clears the image, and any load still pending for it, so a recycled holder does
            // not keep the previous row's picture.
            Glide.clear(mHolder.mImg_content);
            mHolder.mImg_content.setImageBitmap(null);
        }

        //recycleView的模板条目点击事件
        mHolder.mRl_recycleview_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chosedTemplateName = templateBeans.get(mHolder.getAdapterPosition()).getName();
                // Every row is rebound, not just this one, because the row selected before must
                // hide its covering as well.
                notifyDataSetChanged();
            }
        });
        //模板遮盖层点击事件，目的是置空点击事件，屏蔽下层recycleView的ItemView点击事件
        mHolder.mRl_recycleview_item_covering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //处理模板在点击item后，显示删除编辑等按钮
        if (!TextUtils.isEmpty(chosedTemplateName) && chosedTemplateName.equals(templateBeans.get(mHolder.getAdapterPosition()).getName())) {
            // Visibility is set in both branches because a recycled holder may still carry the
            // covering state of the row it showed before.
            mHolder.mRl_recycleview_item_covering.setVisibility(View.VISIBLE);
        } else {
            mHolder.mRl_recycleview_item_covering.setVisibility(View.GONE);
        }

        //删除本模板事件
        mHolder.mImg_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap before the list is laid out again finds no position: already deleted.
                if (mHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                //删除本地模板图片
                String bitmapUrl = templateBeans.get(mHolder.getAdapterPosition()).getBitmapUrl();
                if (!TextUtils.isEmpty(bitmapUrl)) {
                    File bitmapFile = new File(bitmapUrl);
                    if (bitmapFile.exists()) {
                        // The image's parent folder, not the file itself, is handed to
                        // SaveImageUtils.deleteFile.
                        SaveImageUtils.deleteFile(bitmapFile.getParentFile());
                    }
                }
                //删除数据库数据
                TemplateManager.deleteTemplate(templateBeans.get(mHolder.getAdapterPosition()).getName(), 1); //1：表示删除历史数据
                // Clears the selection so no row shows the covering once the remaining rows move
                // up.
                chosedTemplateName = "";
                // List.remove(Object) drops the first element equal to this bean, not an index.
                templateBeans.remove(templateBeans.get(mHolder.getAdapterPosition()));
                // A full refresh rebinds the remaining rows, so each one reads its new adapter
                // position.
                notifyDataSetChanged();
            }
        });

        //编辑模板事件，启动编辑界面
        mHolder.mImg_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到本地模板编辑界面
                Intent intent = new Intent(mContext, TemplateEditActivity.class);
                // Only the edit launch adds a start type; the print launch below sends the
                // template alone.
                intent.putExtra(Constants.ACTION_START_TYPE, Constants.ACTION_EDIT_TEMPLATE);
                intent.putExtra(Constants.ACTION_TEMPLATE_INFO, templateBeans.get(mHolder.getAdapterPosition()));
                mContext.startActivity(intent);
            }
        });

        //按模板打印事件
        mHolder.mImg_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrinterTemplateActivity.class);
                intent.putExtra(Constants.ACTION_TEMPLATE_INFO, templateBeans.get(mHolder.getAdapterPosition()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templateBeans.size();
    }

    /**
     * The fields are package-private so HistoryPrinterAdapter$ViewHolder_ViewBinding can assign
     * them when ButterKnife.bind runs in the constructor.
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

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so removals by the delete button also
     * show in that list; a null list makes getItemCount throw.
     */
    public void setData(List<TemplateBean> templateBeans) {
        this.templateBeans = templateBeans;
        notifyDataSetChanged();
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
