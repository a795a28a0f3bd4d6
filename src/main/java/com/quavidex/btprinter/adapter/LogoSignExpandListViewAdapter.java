/*
 * Supplies an ExpandableListView with groups of LogoSignData items. Group rows show a name and an
 * open or closed arrow; child rows show an item name, colored by its selection flag. The adapter
 * keeps three lists that must stay aligned by group index: group names, expanded flags and child
 * lists. getGroupCount counts the names, while the views and getChildrenCount index the other two
 * lists, so a shorter list throws IndexOutOfBoundsException. setData replaces all three;
 * setGroupExpand and setIsChildSelect each replace one, then redraw.
 */
package com.quavidex.btprinter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.model.LogoSignData;

import java.util.ArrayList;

public class LogoSignExpandListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Group names; their count is the group count.
     */
    private ArrayList<String> mData_array = new ArrayList<>();
    /**
     * One expanded flag per group, read by getGroupView to pick the arrow icon.
     */
    private ArrayList<Boolean> mGroupExpand = new ArrayList<>();
    /**
     * One child list per group, indexed as mData.get(group).get(child).
     */
    private ArrayList<ArrayList<LogoSignData>> mData = new ArrayList<>();

    public LogoSignExpandListViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return mData_array.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.logosign_expand_group_item, null);
            holder = new ViewHolder();
            holder.mImg_arraw = convertView.findViewById(R.id.img_arraw);
            holder.mTv_name = convertView.findViewById(R.id.tv_name);

            // The holder is kept as the view's tag so a reused view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, since child rows that use the same layout hide this arrow.
        holder.mImg_arraw.setVisibility(View.VISIBLE);
        holder.mTv_name.setText(mData_array.get(groupPosition));

        // The icon follows the flags last passed to setData or setGroupExpand, not the isExpanded
        // argument.
        if (mGroupExpand.get(groupPosition)) {
            holder.mImg_arraw.setImageResource(R.mipmap.logo_sign_open);
        } else {
            holder.mImg_arraw.setImageResource(R.mipmap.logo_sign_close);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.logosign_expand_group_item, null);
            holder = new ViewHolder();
            holder.mImg_arraw = convertView.findViewById(R.id.img_arraw);
            holder.mTv_name = convertView.findViewById(R.id.tv_name);
            // Only child rows look up rl_item; holders made in getGroupView leave it null.
            holder.mRl_item = convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mImg_arraw.setVisibility(View.INVISIBLE);
        holder.mTv_name.setText(mData.get(groupPosition).get(childPosition).getName());

        // Selected children use main_color and the rest use black, set each time because the view
        // may be reused.
        if (mData.get(groupPosition).get(childPosition).getIsChildSelect()) {
            holder.mTv_name.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
        } else {
            holder.mTv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        holder.mRl_item.setBackgroundResource(R.color.white);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Copies only the outer lists' elements: the inner child lists and the LogoSignData objects
     * stay shared with the caller, so flag changes on them appear at the next redraw.
     */
    public void setData(ArrayList<ArrayList<LogoSignData>> logoSignData, ArrayList<String> mLogoSignData_array, ArrayList<Boolean> mLogoSignGroupExpand) {
        mData.clear();
        mData.addAll(logoSignData);
        mData_array.clear();
        mData_array.addAll(mLogoSignData_array);
        mGroupExpand.clear();
        mGroupExpand.addAll(mLogoSignGroupExpand);
        notifyDataSetChanged();

    }

    /**
     * Used alone when only expansion changes; names and children stay as they are.
     */
    public void setGroupExpand(ArrayList<Boolean> mLogoSignGroupExpand) {
        mGroupExpand.clear();
        mGroupExpand.addAll(mLogoSignGroupExpand);
        notifyDataSetChanged();
    }

    /**
     * Replaces only the child lists, so the caller must keep the group count the same as the
     * current names and flags.
     */
    public void setIsChildSelect(ArrayList<ArrayList<LogoSignData>> logoSignData) {
        mData.clear();
        mData.addAll(logoSignData);
        notifyDataSetChanged();
    }

    /**
     * Plain holder for findViewById results; mRl_item is set only for child rows.
     */
    class ViewHolder {
        ImageView mImg_arraw;
        TextView mTv_name;
        RelativeLayout mRl_item;
    }

}
