/*
 * Connects a TemplateTypeAdapter row holder to the container, label and icon views of its inflated
 * row and later releases them. Fields are resolved by id in the constructor and nulled again by
 * unbind.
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

public class TemplateTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TemplateTypeAdapter.ViewHolder target;

    @UiThread
    public TemplateTypeAdapter$ViewHolder_ViewBinding(TemplateTypeAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view is not of the requested class, naming
        // the field in the error.
        target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplateTypeAdapter.ViewHolder target = this.target;
        // Because target is nulled first, a second unbind throws here instead of clearing an
        // already cleared holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layItem = null;
        target.tvAction = null;
        target.ivAction = null;
    }
}
