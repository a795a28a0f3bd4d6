/*
 * Wires MainActivity's layout views and click handlers into the activity, and releases them
 * afterwards. The constructor looks up four required views into the activity's fields and gives
 * three layout views debouncing listeners that all forward to MainActivity.onClick. unbind() nulls
 * those fields, clears the listeners and may be called only once.
 */
package com.quavidex.btprinter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.btprinter.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View laySettingView;
  private View layPrintView;
  private View layAddView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the type does not match; the quoted text names the field in
    // that error.
    target.mFragment = Utils.findRequiredViewAsType(source, R.id.main_fragment, "field 'mFragment'", FrameLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
    target.mImg_print = Utils.findRequiredViewAsType(source, R.id.iv_print, "field 'mImg_print'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_setting, "method 'onClick'");
    laySettingView = view;
    // The debouncing listener filters rapid repeated taps before forwarding the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_print, "method 'onClick'");
    layPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_add, "method 'onClick'");
    layAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragment = null;
    target.tabLayout = null;
    target.mTitle_bar = null;
    target.mImg_print = null;

    // Clearing the listeners stops these views from keeping references to the activity.
    laySettingView.setOnClickListener(null);
    laySettingView = null;
    layPrintView.setOnClickListener(null);
    layPrintView = null;
    layAddView.setOnClickListener(null);
    layAddView = null;
  }
}
