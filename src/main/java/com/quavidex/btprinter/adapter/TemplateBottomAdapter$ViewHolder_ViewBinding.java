/*
 * Connects a TemplateBottomAdapter row holder to the three views of its inflated layout and later
 * releases them. The constructor resolves each field from source by id, and unbind clears them;
 * unbind is valid once per construction.
 */
package com.quavidex.btprinter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavidex.btprinter.R;

public class TemplateBottomAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TemplateBottomAdapter.ViewHolder target;

    @UiThread
    public TemplateBottomAdapter$ViewHolder_ViewBinding(TemplateBottomAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view is not of the given
        // class, and the quoted text names the field in that error; vLine below is looked up
        // without a type check.
        target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplateBottomAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layItem = null;
        target.tvAction = null;
        target.vLine = null;
    }
}
