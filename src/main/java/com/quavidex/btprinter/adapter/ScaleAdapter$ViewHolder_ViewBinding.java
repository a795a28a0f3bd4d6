/*
 * Binds the two views of a style row holder, a label and a check box, found by id in the given
 * root view, and nulls them on unbind. unbind clears the stored target first, so calling it a
 * second time throws IllegalStateException.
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

public class ScaleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScaleAdapter.ViewHolder target;

  @UiThread
  public ScaleAdapter$ViewHolder_ViewBinding(ScaleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class; the
    // quoted text names the field in that error.
    target.tvStyle = Utils.findRequiredViewAsType(source, R.id.tv_style, "field 'tvStyle'", TextView.class);
    target.cbStyle = Utils.findRequiredViewAsType(source, R.id.cb_style, "field 'cbStyle'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScaleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStyle = null;
    target.cbStyle = null;
  }
}
