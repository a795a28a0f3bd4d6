/*
 * Connects a ConnectDeviceActivity to the views of its layout. The constructor finds each required
 * view by resource id under a root view, stores it in the matching activity field, and sends
 * clicks on three views to the activity's onClick through debouncing listeners. It keeps those
 * three views so that unbind can detach their listeners later. Call unbind at most once, after
 * construction. It nulls every bound field and listener and makes the object unusable.
 */
package com.quavidex.btprinter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.btprinter.R;

public class ConnectDeviceActivity_ViewBinding implements Unbinder {
    private ConnectDeviceActivity target;

    private View view2131296293;

    private View view2131296395;

    private View view2131296410;

    @UiThread
    public ConnectDeviceActivity_ViewBinding(ConnectDeviceActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConnectDeviceActivity_ViewBinding(final ConnectDeviceActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the id is missing from
        // the layout or the view is a different type, so a layout change fails here and not later
        // as a null field.
        target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", RelativeLayout.class);
        target.mImg_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mImg_left'", ImageView.class);
        target.mImg_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mImg_right'", ImageView.class);
        target.mTv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTv_title'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecycleView'", RecyclerView.class);
        // btn_setting is both a field and a click target, so it is found once and then cast; the
        // description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.btn_setting, "field 'mBtn_setting' and method 'onClick'");
        target.mBtn_setting = Utils.castView(view, R.id.btn_setting, "field 'mBtn_setting'", Button.class);
        // The reference is kept only so that unbind can remove the listener; the other two click
        // views are kept for the same reason.
        view2131296293 = view;
        // The debouncing wrapper filters rapid repeated clicks and passes the clicked view on, so
        // onClick can tell the three sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTv_none = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'mTv_none'", TextView.class);
        target.mTv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTv_content'", TextView.class);
        target.mRl_connectdevicename = Utils.findRequiredViewAsType(source, R.id.rl_connectdevicename, "field 'mRl_connectdevicename'", RelativeLayout.class);
        // lay_left and lay_right have no field; they are looked up only to attach the click
        // listener.
        view = Utils.findRequiredView(source, R.id.lay_left, "method 'onClick'");
        view2131296395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_right, "method 'onClick'");
        view2131296410 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectDeviceActivity target = this.target;
        // A second unbind fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding its views once the binding is
        // released.
        target.mTitle_bar = null;
        target.mImg_left = null;
        target.mImg_right = null;
        target.mTv_title = null;
        target.mRecycleView = null;
        target.mBtn_setting = null;
        target.mTv_none = null;
        target.mTv_content = null;
        target.mRl_connectdevicename = null;

        // Removing the listeners drops the references that lead from the views back to the
        // activity.
        view2131296293.setOnClickListener(null);
        view2131296293 = null;
        view2131296395.setOnClickListener(null);
        view2131296395 = null;
        view2131296410.setOnClickListener(null);
        view2131296410 = null;
    }
}
