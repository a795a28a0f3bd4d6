/*
 * Connects a FontStyleAdapter.ViewHolder to the style label and checkbox of its row. The
 * constructor finds both by id and stores them in the holder, throwing if either is missing or of
 * another type, and unbind clears them. A second unbind throws, because the first sets target to
 * null.
 */
package com.quavidex.btprinter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.btprinter.R;

public class FontStyleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FontStyleAdapter.ViewHolder target;

  @UiThread
  public FontStyleAdapter$ViewHolder_ViewBinding(FontStyleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvStyle = Utils.findRequiredViewAsType(source, R.id.tv_style, "field 'tvStyle'", TextView.class);
    target.cbStyle = Utils.findRequiredViewAsType(source, R.id.cb_style, "field 'cbStyle'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontStyleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStyle = null;
    target.cbStyle = null;

    this.target = null;
  }
}
