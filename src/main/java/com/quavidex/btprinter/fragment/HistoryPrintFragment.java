/*
 * Shows the print-history templates from TemplateManager in a vertical RecyclerView and reloads
 * them when an EventBus message reports a created or printed template. onCreateView inflates the
 * view, registers on the bus, builds the list and adapter, then loads the data. initData needs
 * mAdapter, so iniRecylerView must run before it. Bus registration lasts from onCreateView to
 * onDestroyView.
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
import com.quavidex.btprinter.adapter.HistoryPrinterAdapter;
import com.quavidex.btprinter.db.TemplateManager;
import com.quavidex.btprinter.model.TemplateBean;
import com.quavidex.btprinter.util.Constants;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryPrintFragment extends Fragment {

    RecyclerView mRecycleView;
    private HistoryPrinterAdapter mAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_history_print, container, false);
        // Events arrive on the main thread, the same thread running this method, so none can reach
        // onEvent before the list below exists.
        EventBus.getDefault().register(this);
        iniRecylerView(mRoot);
        initData();

        return mRoot;
    }

    private void initData() {
        // 1: print history templates
        List<TemplateBean> list = TemplateManager.queryTemplate(1);
        mAdapter.setData(list);
    }

    private void iniRecylerView(View mRoot) {
        mRecycleView = (RecyclerView) mRoot.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(manager);
        mAdapter = new HistoryPrinterAdapter(getActivity());
        mRecycleView.setAdapter(mAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final String msg) {
        // Any other String posted on the default bus is ignored, and both success messages trigger
        // the same reload.
        if (Constants.EVNBUS_MSG_CREATE_SUCCESS.equals(msg) || Constants.EVNBUS_MSG_PRINT_CREATE_SUCCESS.equals(msg)) {
            initData();
            // Returns to the first row after reloading, so the list is shown from its start.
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
