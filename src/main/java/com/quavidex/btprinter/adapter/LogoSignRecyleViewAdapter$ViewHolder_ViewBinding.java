/*
 * Ties the two views of a logo or sign image row to their fields in
 * LogoSignRecyleViewAdapter.ViewHolder by id, and nulls them on unbind. Each lookup throws if the
 * id is missing or has the wrong view type. A second unbind call throws IllegalStateException.
 */
package com.quavidex.btprinter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.btprinter.R;

public class LogoSignRecyleViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LogoSignRecyleViewAdapter.ViewHolder target;

  @UiThread
  public LogoSignRecyleViewAdapter$ViewHolder_ViewBinding(LogoSignRecyleViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mRl_recycleview_item = Utils.findRequiredViewAsType(source, R.id.rl_recycleview_item, "field 'mRl_recycleview_item'", RelativeLayout.class);
    target.mImg_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'mImg_content'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoSignRecyleViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first, so a repeated unbind fails at the null check above.
    this.target = null;

    target.mRl_recycleview_item = null;
    target.mImg_content = null;
  }
}
