/*
 * Shows the user's own templates from TemplateManager in a vertical RecyclerView and reloads them
 * when an EventBus message reports a created or printed template. The view is inflated, the
 * fragment registers on the bus, the list and adapter are built, and only then is data loaded,
 * because initData uses mAdapter. Registration is undone in onDestroyView.
 */
package com.quavidex.btprinter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.adapter.MyTempletePrinterAdapter;
import com.quavidex.btprinter.db.TemplateManager;
import com.quavidex.btprinter.model.TemplateBean;
import com.quavidex.btprinter.util.Constants;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTemplateFragment extends Fragment {

    RecyclerView mRecycleView;
    private MyTempletePrinterAdapter mAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_my_template, container, false);
        // Main-thread delivery means no event can interleave with this method, so onEvent never
        // sees mRecycleView or mAdapter before they are set.
        EventBus.getDefault().register(this);
        iniRecylerView(mRoot);
        initData();
        return mRoot;
    }

    private void initData() {
        // 0: user templates
        List<TemplateBean> list = TemplateManager.queryTemplate(0);
        mAdapter.setData(list);
    }

    private void iniRecylerView(View mRoot) {
        mRecycleView = (RecyclerView) mRoot.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(manager);
        mAdapter = new MyTempletePrinterAdapter(getActivity());
        mRecycleView.setAdapter(mAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final String msg) {
        // Only these two constants cause a reload; any other String on the default bus is ignored.
        if (Constants.EVNBUS_MSG_CREATE_SUCCESS.equals(msg) || Constants.EVNBUS_MSG_PRINT_CREATE_SUCCESS.equals(msg)) {
            initData();
            // Moves the list back to its first row after the new data is set.
            mRecycleView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView, so a new view subscribes afresh.
        EventBus.getDefault().unregister(this);
    }

}
