/*
 * Connects a LogoSignActivity to its layout. It finds five required views by id under a root view,
 * assigns them to the activity's fields, and sends lay_left clicks through a debouncing listener
 * to onClick. unbind clears all of this and may be called only once.
 */
package com.quavidex.btprinter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.btprinter.R;

public class LogoSignActivity_ViewBinding implements Unbinder {
    private LogoSignActivity target;

    private View view2131296395;

    @UiThread
    public LogoSignActivity_ViewBinding(LogoSignActivity target) {
        // The decor view is the search root, so the content view must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LogoSignActivity_ViewBinding(final LogoSignActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws an exception that names the field.
        target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", RelativeLayout.class);
        target.mTv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTv_title'", TextView.class);
        target.mTv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTv_left'", TextView.class);
        target.mExpandableListView = Utils.findRequiredViewAsType(source, R.id.expand_listview, "field 'mExpandableListView'", ExpandableListView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecycleView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.lay_left, "method 'onClick'");
        // Kept only so that unbind can remove the click listener.
        view2131296395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LogoSignActivity target = this.target;
        // A second call throws because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle_bar = null;
        target.mTv_title = null;
        target.mTv_left = null;
        target.mExpandableListView = null;
        target.mRecycleView = null;

        // Detaching the listener drops the view's reference back to the activity.
        view2131296395.setOnClickListener(null);
        view2131296395 = null;
    }
}
