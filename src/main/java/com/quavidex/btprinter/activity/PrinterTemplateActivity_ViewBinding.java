/*
 * Connects nine fields of PrinterTemplateActivity to views under a root view. It sends clicks on
 * six views to the activity's one onClick: the left and right title areas, and the reduce and plus
 * controls for horizontal and vertical offset. unbind reverses all of this. The one-argument
 * constructor uses the window's decor view as the root.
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

public class PrinterTemplateActivity_ViewBinding implements Unbinder {
	/**
	 * The constructor sets this and unbind clears it. A null value means unbind has already run.
	 */
	private PrinterTemplateActivity target;

	/**
	 * These six views carry click listeners and are kept only so that unbind can detach them.
	 */
	private View view2131296395;
	private View view2131296410;
	private View view2131296404;
	private View view2131296403;
	private View view2131296406;
	private View view2131296405;

	@UiThread
	public PrinterTemplateActivity_ViewBinding(PrinterTemplateActivity target) {
		// Searches the whole decor view, so the layout must already be set when this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PrinterTemplateActivity_ViewBinding(final PrinterTemplateActivity target, View source) {
		this.target = target;

		View view;
		// Each lookup throws, naming the field, if the view is missing or is not of the given
		// type.
		target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", RelativeLayout.class);
		target.mTv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTv_title'", TextView.class);
		target.mTv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTv_left'", TextView.class);
		target.mTv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTv_right'", TextView.class);
		target.mEd_printcopies_distance = Utils.findRequiredViewAsType(source, R.id.ed_printcopies_distance, "field 'mEd_printcopies_distance'", EditText.class);
		target.mTv_printhorizon_offset_distance = Utils.findRequiredViewAsType(source, R.id.tv_printhorizon_offset_distance, "field 'mTv_printhorizon_offset_distance'", TextView.class);
		target.mTv_printvertical_offset_distance = Utils.findRequiredViewAsType(source, R.id.tv_printvertical_offset_distance, "field 'mTv_printvertical_offset_distance'", TextView.class);
		target.mSv_sync = Utils.findRequiredViewAsType(source, R.id.sv_sync, "field 'mSv_sync'", SwitchView.class);
		target.mRg_printdensity = Utils.findRequiredViewAsType(source, R.id.rg_printdensity, "field 'mRg_printdensity'", RadioGroup.class);
		// All six click views go to the same onClick, which must branch on the view id.
		view = Utils.findRequiredView(source, R.id.lay_left, "method 'onClick'");
		view2131296395 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lay_right, "method 'onClick'");
		view2131296410 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The four offset controls are bound the same way as the title areas and differ only in
		// the view found.
		view = Utils.findRequiredView(source, R.id.lay_printhorizon_offset_reduce, "method 'onClick'");
		view2131296404 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lay_printhorizon_offset_plus, "method 'onClick'");
		view2131296403 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lay_printvertical_offset_reduce, "method 'onClick'");
		view2131296406 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lay_printvertical_offset_plus, "method 'onClick'");
		view2131296405 = view;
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
		// The field is nulled before the views are cleared, so a repeated call throws at the check
		// above.
		PrinterTemplateActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTitle_bar = null;
		target.mTv_title = null;
		target.mTv_left = null;
		target.mTv_right = null;
		target.mEd_printcopies_distance = null;
		target.mTv_printhorizon_offset_distance = null;
		target.mTv_printvertical_offset_distance = null;
		target.mSv_sync = null;
		target.mRg_printdensity = null;

		// Every stored view is non-null here, because the constructor either assigns all six or
		// throws before the object exists.
		view2131296395.setOnClickListener(null);
		view2131296395 = null;
		view2131296410.setOnClickListener(null);
		view2131296410 = null;
		view2131296404.setOnClickListener(null);
		view2131296404 = null;
		view2131296403.setOnClickListener(null);
		view2131296403 = null;
		view2131296406.setOnClickListener(null);
		view2131296406 = null;
		view2131296405.setOnClickListener(null);
		view2131296405 = null;
	}
}
