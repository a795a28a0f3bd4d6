/*
 * Binds the four views of a spacing row holder, which are a name label, plus and minus buttons and
 * a distance field. They are looked up by id in the given root view and nulled on unbind. unbind
 * clears the held target before the fields, so a second call finds it null and throws.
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

public class SpacingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpacingAdapter.ViewHolder target;

  @UiThread
  public SpacingAdapter$ViewHolder_ViewBinding(SpacingAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.layPlus = Utils.findRequiredViewAsType(source, R.id.lay_plus, "field 'layPlus'", RelativeLayout.class);
    target.layReduce = Utils.findRequiredViewAsType(source, R.id.lay_reduce, "field 'layReduce'", RelativeLayout.class);
    target.edtDistance = Utils.findRequiredViewAsType(source, R.id.edt_distance, "field 'edtDistance'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpacingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes the binding one-time: a later unbind stops at the null
    // check.
    this.target = null;

    target.tvName = null;
    target.layPlus = null;
    target.layReduce = null;
    target.edtDistance = null;
  }
}
