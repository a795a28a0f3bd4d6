/*
 * Wires the eight view fields of a template card holder to views found by id in a given root view,
 * and empties them again on unbind. The constructor fills every field at once, and each lookup
 * throws if no view with that id exists or it is not of the requested class. The held target
 * records whether the binding is live, which makes unbind a one-time call.
 */
package com.quavidex.btprinter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.btprinter.R;

public class MyTempletePrinterAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; set to null by unbind, and that null is what marks the binding as
   * cleared.
   */
  private MyTempletePrinterAdapter.ViewHolder target;

  @UiThread
  public MyTempletePrinterAdapter$ViewHolder_ViewBinding(MyTempletePrinterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when this view is missing or has the
    // wrong type.
    target.mRl_recycleview_item = Utils.findRequiredViewAsType(source, R.id.rl_recycleview_item, "field 'mRl_recycleview_item'", RelativeLayout.class);
    target.mImg_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'mImg_content'", ImageView.class);
    target.mTv_lable_area = Utils.findRequiredViewAsType(source, R.id.tv_lable_area, "field 'mTv_lable_area'", TextView.class);
    target.mTv_lable_name = Utils.findRequiredViewAsType(source, R.id.tv_lable_name, "field 'mTv_lable_name'", TextView.class);
    target.mRl_recycleview_item_covering = Utils.findRequiredViewAsType(source, R.id.rl_recycleview_item_covering, "field 'mRl_recycleview_item_covering'", RelativeLayout.class);
    target.mImg_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'mImg_delete'", ImageView.class);
    target.mImg_edit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'mImg_edit'", ImageView.class);
    target.mImg_printer = Utils.findRequiredViewAsType(source, R.id.img_printer, "field 'mImg_printer'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTempletePrinterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are emptied, so a repeat call stops at the
    // null check above instead of running the clearing again.
    this.target = null;

    // Nulling each field lets the holder stop referencing views it no longer owns.
    target.mRl_recycleview_item = null;
    target.mImg_content = null;
    target.mTv_lable_area = null;
    target.mTv_lable_name = null;
    target.mRl_recycleview_item_covering = null;
    target.mImg_delete = null;
    target.mImg_edit = null;
    target.mImg_printer = null;
  }
}
