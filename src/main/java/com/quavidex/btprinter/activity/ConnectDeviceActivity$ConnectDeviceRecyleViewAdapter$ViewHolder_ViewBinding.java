/*
 * Looks up the five views of one device-list row inside the inflated item view and stores them in
 * the row's ViewHolder fields, then clears those fields again on unbind. The holder's fields are
 * usable only after the constructor has run, and unbind may be called only once.
 */
package com.quavidex.btprinter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.btprinter.R;

public class ConnectDeviceActivity$ConnectDeviceRecyleViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ConnectDeviceActivity.ConnectDeviceRecyleViewAdapter.ViewHolder target;

  @UiThread
  public ConnectDeviceActivity$ConnectDeviceRecyleViewAdapter$ViewHolder_ViewBinding(ConnectDeviceActivity.ConnectDeviceRecyleViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or, for the
    // typed lookups, if the view has the wrong class.
    target.mRl_recycleview_item = Utils.findRequiredViewAsType(source, R.id.rl_recycleview_item, "field 'mRl_recycleview_item'", RelativeLayout.class);
    target.mTv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTv_content'", TextView.class);
    target.view_short = Utils.findRequiredView(source, R.id.view_short, "field 'view_short'");
    target.view_long = Utils.findRequiredView(source, R.id.view_long, "field 'view_long'");
    target.mImg_loading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'mImg_loading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectDeviceActivity.ConnectDeviceRecyleViewAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRl_recycleview_item = null;
    target.mTv_content = null;
    target.view_short = null;
    target.view_long = null;
    target.mImg_loading = null;
  }
}
