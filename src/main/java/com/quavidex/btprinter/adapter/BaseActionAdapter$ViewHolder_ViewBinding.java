/*
 * Connects a BaseActionAdapter.ViewHolder to the views of its row. The constructor finds the
 * layout, the label and the icon by id and stores them in the holder's fields, and unbind sets
 * those fields back to null. A binding can be unbound only once, because the first call sets
 * target to null.
 */
package com.quavidex.btprinter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.btprinter.R;

public class BaseActionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BaseActionAdapter.ViewHolder target;

  @UiThread
  public BaseActionAdapter$ViewHolder_ViewBinding(BaseActionAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view found has another type, so item_action
    // must hold all three.
    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layItem = null;
    target.tvAction = null;
    target.ivAction = null;

    this.target = null;
  }
}
