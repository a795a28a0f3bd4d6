/*
 * Lets the user pick a logo image and returns the image's resource id to the caller. An expandable
 * list shows categories with named logo entries, and a recycler view shows the images of the
 * selected entry. The three lists mData, mData_array and mGroupIsOpen run in parallel: group index
 * i in each describes the same category. lastGroupPosition and lastChildPosition point at the
 * currently selected entry. array_img holds the resource ids shown in the grid, so a tapped
 * position indexes straight into it. Image ids are found by name: "logo_", the entry's
 * getSpellForShort value, then "_" and a two-digit index.
 */
package com.quavidex.btprinter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.adapter.LogoSignExpandListViewAdapter;
import com.quavidex.btprinter.adapter.LogoSignRecyleViewAdapter;
import com.quavidex.btprinter.model.LogoSignData;
import com.quavidex.btprinter.util.Constants;

import java.util.ArrayList;

public class LogoSignActivity extends BaseHomeActivity {

    private static final String TAG = LogoSignActivity.class.getSimpleName();
    @BindView(R.id.title_bar)
    RelativeLayout mTitle_bar;
    @BindView(R.id.tv_title)
    TextView mTv_title;
    @BindView(R.id.tv_left)
    TextView mTv_left;
    @BindView(R.id.expand_listview)
    ExpandableListView mExpandableListView;

    @BindView(R.id.recyclerview)
    RecyclerView mRecycleView;

    private LogoSignExpandListViewAdapter logoSignExpandListViewAdapter;
    private LogoSignRecyleViewAdapter mAdapter;

    // 大数组装小数据 存放group && child 内容
    private ArrayList<ArrayList<LogoSignData>> mData = new ArrayList<>();
    // 组标题
    private ArrayList<String> mData_array = new ArrayList<>();
    // 每组打开/关闭状态
    private ArrayList<Boolean> mGroupIsOpen = new ArrayList<>();
    // 保存上次一级条目  二级条目位置
    private int lastGroupPosition = 0;
    /**
     * Both positions start at 0, pointing at the first entry of the first group, which is the only
     * entry created selected.
     */
    private int lastChildPosition = 0;

    /**
     * Positions in the image list match indexes here; the list is rebuilt whenever another entry
     * is selected.
     */
    private ArrayList<Integer> array_img = new ArrayList<>();

    /**
     * The order matters. initData calls setData on both adapters, which the two init methods
     * before it create. initUI uses views that are already bound.
     */
    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        initUI();
        initExpandListView();
        iniRecylerView();
        initData();
    }

    /**
     * 初始化图片列表
     */
    private void iniRecylerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(LogoSignActivity.this);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions,
        // so it can skip relayout of the parent.
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(layoutManager);
        mAdapter = new LogoSignRecyleViewAdapter(LogoSignActivity.this);
        mRecycleView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new LogoSignRecyleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // get(position) assumes the adapter shows array_img's current contents; a position
                // past its size would throw.
                Integer imageId = array_img.get(position);
                Log.e(TAG, "integer==" + imageId);
                Intent intent = new Intent();
                // getIdentifier returns 0 when no mipmap of that name exists, and that 0 would be
                // returned as is.
                intent.putExtra(Constants.ACTION_LOGOBACKIMAGE, imageId);
                // The caller reads the id from the ACTION_LOGOBACKIMAGE extra when the result code
                // is RESULT_LOGOBACKIMAGE.
                setResult(Constants.RESULT_LOGOBACKIMAGE, intent);
                finish();
            }
        });
    }

    /**
     * Builds eight groups. Each one appends to mData, mData_array and mGroupIsOpen together, so
     * their indexes stay in step.
     */
    private void initData() {

        // 大数组装小数据
        ArrayList<LogoSignData> array2_lists = new ArrayList<>();
        // This is the only entry passed true, which matches the initial last positions of 0,0, so
        // the first child click clears its selection.
        array2_lists.add(new LogoSignData("通用标识", 24, "tybs", true));
        array2_lists.add(new LogoSignData("通用箭头", 18, "tyjt", false));
        array2_lists.add(new LogoSignData("友情链接", 13, "yqlj", false));

        mData.add(array2_lists);
        mData_array.add("通用");
        // The first group starts open, which agrees with the expandGroup(0) call below.
        mGroupIsOpen.add(true);

        ArrayList<LogoSignData> array1_lists = new ArrayList<>();
        array1_lists.add(new LogoSignData("中国移动", 3, "zgyd", false));
        array1_lists.add(new LogoSignData("中国联通", 2, "zglt", false));
        array1_lists.add(new LogoSignData("中国电信", 3, "zgdx", false));
        array1_lists.add(new LogoSignData("中国铁塔", 3, "zgtt", false));

        mData.add(array1_lists);
        mData_array.add("运营商");
        mGroupIsOpen.add(false);

        ArrayList<LogoSignData> array3_lists = new ArrayList<>();
        array3_lists.add(new LogoSignData("国家电网", 2, "gjdw", false));
        array3_lists.add(new LogoSignData("南方电网", 3, "nfdw", false));
        array3_lists.add(new LogoSignData("内蒙古电网", 2, "nmgdw", false));

        mData.add(array3_lists);
        mData_array.add("电网");
        mGroupIsOpen.add(false);

        ArrayList<LogoSignData> array4_lists = new ArrayList<>();
        array4_lists.add(new LogoSignData("人民银行", 3, "rmyh", false));
        array4_lists.add(new LogoSignData("中国银行", 3, "zgyh", false));
        array4_lists.add(new LogoSignData("农业银行", 3, "nyyh", false));
        array4_lists.add(new LogoSignData("工商银行", 3, "gsyh", false));
        array4_lists.add(new LogoSignData("建设银行", 3, "jsyh", false));
        array4_lists.add(new LogoSignData("交通银行", 3, "jtyh", false));
        array4_lists.add(new LogoSignData("招商银行", 3, "zsyh", false));
        array4_lists.add(new LogoSignData("平安银行", 1, "payh", false));
        array4_lists.add(new LogoSignData("浦发银行", 3, "pfyh", false));

        mData.add(array4_lists);
        mData_array.add("银行");
        mGroupIsOpen.add(false);

        ArrayList<LogoSignData> array5_lists = new ArrayList<>();
        array5_lists.add(new LogoSignData("中国广电", 2, "zggd", false));

        array5_lists.add(new LogoSignData("东方有线", 3, "dfyx", false));
        array5_lists.add(new LogoSignData("内蒙古有线", 3, "nmgyx", false));

        mData.add(array5_lists);
        mData_array.add("有线");
        mGroupIsOpen.add(false);

        ArrayList<LogoSignData> array6_lists = new ArrayList<>();
        array6_lists.add(new LogoSignData("中国石油", 2, "zgsy", false));
        array6_lists.add(new LogoSignData("中国石化", 2, "zgsh", false));

        mData.add(array6_lists);
        mData_array.add("石油");
        mGroupIsOpen.add(false);

        ArrayList<LogoSignData> array7_lists = new ArrayList<>();
        array7_lists.add(new LogoSignData("清洁能源", 1, "qjny", false));

        mData.add(array7_lists);
        mData_array.add("能源");
        mGroupIsOpen.add(false);

        ArrayList<LogoSignData> array8_lists = new ArrayList<>();
        array8_lists.add(new LogoSignData("洗涤标识", 15, "xdbs", false));

        mData.add(array8_lists);
        mData_array.add("服装");
        mGroupIsOpen.add(false);

        //  设置数据
        logoSignExpandListViewAdapter.setData(mData, mData_array, mGroupIsOpen);
        // Expanding from code does not go through onGroupClick, so mGroupIsOpen.get(0) must
        // already be true for the flags to match what is shown.
        mExpandableListView.expandGroup(0);

        // 默认加载第一组第一项的图片
        int num = mData.get(0).get(0).getNum();
        Log.e(TAG, "getSpellForShort==" + mData.get(0).get(0).getSpellForShort());
        for (int i = 1; i <= num; i++) {
            // Indexes below 10 are zero-padded. With stem s, i = 3 gives "logo_s_03" and i = 12
            // gives "logo_s_12"; a count of 0 adds no ids.
            if (i < 10) {
                Integer identifier = getResources().getIdentifier("logo_" + mData.get(0).get(0).getSpellForShort() + "_0" + i, "mipmap", getPackageName());
                array_img.add(identifier);
            } else {
                Integer identifier = getResources().getIdentifier("logo_" + mData.get(0).get(0).getSpellForShort() + "_" + i, "mipmap", getPackageName());
                array_img.add(identifier);
            }
        }
        mAdapter.setData(array_img);
    }

    private void initUI() {
        // Pads the top of the title bar by the value createStatusView returns for this activity,
        // which moves the title content down.
        mTitle_bar.setPadding(0, createStatusView(LogoSignActivity.this), 0, 0);
        mTv_left.setText(R.string.cancel);
        mTv_title.setText(R.string.logosign_title);
    }

    /**
     * 初始化ExpandView方法
     */
    private void initExpandListView() {
        logoSignExpandListViewAdapter = new LogoSignExpandListViewAdapter(LogoSignActivity.this);
        // Passing null removes the list's default expand/collapse indicator.
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setAdapter(logoSignExpandListViewAdapter);

        // 注册响应组事件监听器
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 响应组被点击事件
                // 1、组状态的改变(开/关)
                mGroupIsOpen.set(groupPosition, !mGroupIsOpen.get(groupPosition));
                // 2、通知适配器重绘列表
                logoSignExpandListViewAdapter.setGroupExpand(mGroupIsOpen);
                // 返回false：由列表执行默认的展开/收起
                return false;

            }
        });
        // 注册对应组的子条目的事件监听器---各个item的点击事件
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // 1、将原来的选中状态去掉
                mData.get(lastGroupPosition).get(lastChildPosition).setIsChildSelect(false);
                // 2、将点击的条目给设置选中状态
                mData.get(groupPosition).get(childPosition).setIsChildSelect(true);
                // 3、通知适配器重绘列表
                logoSignExpandListViewAdapter.setIsChildSelect(mData);
                // 4、记录此次状态为下一次变化做准备
                lastGroupPosition = groupPosition;
                lastChildPosition = childPosition;
                // 将原来的数据数组清空
                array_img.clear();
                // 更新数据数组
                int num = mData.get(groupPosition).get(childPosition).getNum();
                for (int j = 1; j <= num; j++) {
                    if (j < 10) {
                        int identifier = getResources().getIdentifier("logo_" + mData.get(groupPosition).get(childPosition).getSpellForShort() + "_0" + j, "mipmap", getPackageName());
                        array_img.add(identifier);
                        Log.e(TAG, "getResources==" + "logo_" + mData.get(groupPosition).get(childPosition).getSpellForShort() + "_0" + j);
                    } else {
                        int identifier = getResources().getIdentifier("logo_" + mData.get(groupPosition).get(childPosition).getSpellForShort() + "_" + j, "mipmap", getPackageName());
                        array_img.add(identifier);
                        Log.e(TAG, "getResources==" + "logo_" + mData.get(groupPosition).get(childPosition).getSpellForShort() + "_" + j);
                    }
                }
                mAdapter.setData(array_img);
                // 5、返回false
                return false;
            }
        });
    }

    /**
     * Only lay_left is handled and it closes without setting a result; clicks with any other id
     * fall through and do nothing.
     */
    @OnClick(R.id.lay_left)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_left:
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        // The layout must hold every id that LogoSignActivity_ViewBinding looks up, or the binding
        // throws.
        return R.layout.activity_logo_sign;
    }

}
