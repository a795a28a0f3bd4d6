/*
 * Shows a RecyclerView of drawable images from a list of resource ids and reports taps to an
 * optional listener. setData copies the ids and redraws. onBindViewHolder sets each image and
 * attaches a click handler that passes the row's position to OnItemClickListener.onItemClick.
 */
package com.quavidex.btprinter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.btprinter.R;

import java.util.ArrayList;

public class LogoSignRecyleViewAdapter extends RecyclerView.Adapter<LogoSignRecyleViewAdapter.ViewHolder> {
    private static final String TAG = LogoSignRecyleViewAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Drawable resource ids, one per row, each passed to setImageResource.
     */
    private ArrayList<Integer> arrs_img = new ArrayList<>();


    public LogoSignRecyleViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.logosign_recycleview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        logShow("onBindViewHolder");
        holder.mImg_content.setImageResource(arrs_img.get(position));

        //recycleView的模板条目点击事件
        holder.mRl_recycleview_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //条目中回采用接口回调的形式与调用者交互
                if (mOnItemClickListener != null) {
                    // Passes the position this holder was bound with; if no listener is set, taps
                    // do nothing.
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrs_img.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_recycleview_item)
        RelativeLayout mRl_recycleview_item;
        @BindView(R.id.img_content)
        ImageView mImg_content;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Copies the ids into the adapter's own list, so later changes to the caller's list have no
     * effect until setData is called again.
     */
    public void setData(ArrayList<Integer> arrs_img) {
        this.arrs_img.clear();
        this.arrs_img.addAll(arrs_img);
        notifyDataSetChanged();
    }

    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Stays null until setOnItemClickListener is called; setting null again stops the callbacks.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * position is the index of the clicked item in the last list passed to setData.
         */
        void onItemClick(int position);
    }
}
