/*
 * Connects a DateOffsetAdapter.ViewHolder to the views of item_bottom_distance. The constructor
 * finds the name label, the plus and minus areas and the value field by id and stores them in the
 * holder, and unbind clears those fields. Calling unbind twice throws, since the first call sets
 * target to null.
 */
package com.quavidex.btprinter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.btprinter.R;

public class DateOffsetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DateOffsetAdapter.ViewHolder target;

  @UiThread
  public DateOffsetAdapter$ViewHolder_ViewBinding(DateOffsetAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or names a view of another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.layPlus = Utils.findRequiredViewAsType(source, R.id.lay_plus, "field 'layPlus'", RelativeLayout.class);
    target.layReduce = Utils.findRequiredViewAsType(source, R.id.lay_reduce, "field 'layReduce'", RelativeLayout.class);
    target.edtDistance = Utils.findRequiredViewAsType(source, R.id.edt_distance, "field 'edtDistance'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateOffsetAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.layPlus = null;
    target.layReduce = null;
    target.edtDistance = null;

    this.target = null;
  }
}
