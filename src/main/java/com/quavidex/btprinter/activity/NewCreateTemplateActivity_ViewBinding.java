/*
 * Connects the fields of NewCreateTemplateActivity to views found under a root view, and routes
 * clicks on three views to its onClick. unbind reverses all of this. The one-argument constructor
 * uses the window's decor view as the root. A lookup throws when a view is missing or has the
 * wrong type, and calling unbind a second time also throws.
 */
package com.quavidex.btprinter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.weight.SwitchView;

public class NewCreateTemplateActivity_ViewBinding implements Unbinder {
	/**
	 * The constructor sets this and unbind clears it. A null value means the bindings are already
	 * cleared.
	 */
	private NewCreateTemplateActivity target;

	/**
	 * These views carry click listeners and are kept so that unbind can detach them.
	 */
	private View view2131296395;
	private View view2131296410;
	private View view2131296292;

	@UiThread
	public NewCreateTemplateActivity_ViewBinding(NewCreateTemplateActivity target) {
		// Searches the whole decor view, so the layout must already be set on the window.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NewCreateTemplateActivity_ViewBinding(final NewCreateTemplateActivity target, View source) {
		this.target = target;

		View view;
		// Sixteen fields are assigned here. The string argument names the field in the exception
		// thrown when the view is absent or of another type.
		target.mTv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTv_left'", TextView.class);
		target.mTv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTv_right'", TextView.class);
		target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", RelativeLayout.class);
		target.mTv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTv_title'", TextView.class);
		target.mEd_lable_name = Utils.findRequiredViewAsType(source, R.id.ed_lable_name, "field 'mEd_lable_name'", EditText.class);
		target.mEd_lable_width = Utils.findRequiredViewAsType(source, R.id.ed_lable_width, "field 'mEd_lable_width'", EditText.class);
		target.mEd_lable_height = Utils.findRequiredViewAsType(source, R.id.ed_lable_height, "field 'mEd_lable_height'", EditText.class);
		target.mRg_papertype = Utils.findRequiredViewAsType(source, R.id.rg_papertype, "field 'mRg_papertype'", RadioGroup.class);
		target.mSv_sync = Utils.findRequiredViewAsType(source, R.id.sv_sync, "field 'mSv_sync'", SwitchView.class);
		target.mRg_tail_direction = Utils.findRequiredViewAsType(source, R.id.rg_tail_direction, "field 'mRg_tail_direction'", RadioGroup.class);
		target.mEd_tail_length = Utils.findRequiredViewAsType(source, R.id.ed_tail_length, "field 'mEd_tail_length'", EditText.class);
		target.mRl_tail_length = Utils.findRequiredViewAsType(source, R.id.rl_tail_length, "field 'mRl_tail_length'", RelativeLayout.class);
		target.mRl_tail_direction = Utils.findRequiredViewAsType(source, R.id.rl_tail_direction, "field 'mRl_tail_direction'", RelativeLayout.class);
		target.mRl_lable_divide = Utils.findRequiredViewAsType(source, R.id.rl_lable_divide, "field 'mRl_lable_divide'", RelativeLayout.class);
		target.mEd_level_offset = Utils.findRequiredViewAsType(source, R.id.ed_level_offset, "field 'mEd_level_offset'", EditText.class);
		target.mEd_lable_divide_size = Utils.findRequiredViewAsType(source, R.id.ed_lable_divide_size, "field 'mEd_lable_divide_size'", EditText.class);
		// DebouncingOnClickListener ignores a click that comes straight after an earlier one,
		// which keeps a quick double tap from running onClick twice.
		view = Utils.findRequiredView(source, R.id.lay_left, "method 'onClick'");
		view2131296395 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The right title area is the create action. It passes through the same onClick as cancel.
		view = Utils.findRequiredView(source, R.id.lay_right, "method 'onClick'");
		view2131296410 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The height and gap button shares onClick with cancel and create, and the activity's
		// switch on the view id tells them apart.
		view = Utils.findRequiredView(source, R.id.btn_gainheightand, "method 'onClick'");
		view2131296292 = view;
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
		// The field is copied to a local and set to null first, so a second unbind throws instead
		// of touching fields that are already cleared.
		NewCreateTemplateActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing these fields drops the activity's hold on its views.
		target.mTv_left = null;
		target.mTv_right = null;
		target.mTitle_bar = null;
		target.mTv_title = null;
		target.mEd_lable_name = null;
		target.mEd_lable_width = null;
		target.mEd_lable_height = null;
		target.mRg_papertype = null;
		target.mSv_sync = null;
		target.mRg_tail_direction = null;
		target.mEd_tail_length = null;
		target.mRl_tail_length = null;
		target.mRl_tail_direction = null;
		target.mRl_lable_divide = null;
		target.mEd_level_offset = null;
		target.mEd_lable_divide_size = null;

		// Each listener is removed so the view no longer refers to the activity through the
		// anonymous class.
		view2131296395.setOnClickListener(null);
		view2131296395 = null;
		view2131296410.setOnClickListener(null);
		view2131296410 = null;
		view2131296292.setOnClickListener(null);
		view2131296292 = null;
	}
}
