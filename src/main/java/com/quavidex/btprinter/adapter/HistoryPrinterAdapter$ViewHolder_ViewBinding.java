/*
 * Ties each view of a history row to its field in HistoryPrinterAdapter.ViewHolder, and releases
 * them again on unbind. The constructor looks up each id in the source view with
 * Utils.findRequiredViewAsType. That call throws if the id is missing or the view has a different
 * type, and the quoted field name goes into its error message. unbind can run only once, because
 * it drops the holder reference before nulling the fields.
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

public class HistoryPrinterAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; it is null only after unbind, and the check in unbind relies
   * on that.
   */
  private HistoryPrinterAdapter.ViewHolder target;

  @UiThread
  public HistoryPrinterAdapter$ViewHolder_ViewBinding(HistoryPrinterAdapter.ViewHolder target,
      View source) {
    this.target = target;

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
    HistoryPrinterAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind call fails at the check above
    // instead of running again.
    this.target = null;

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
