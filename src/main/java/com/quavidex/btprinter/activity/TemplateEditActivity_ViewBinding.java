/*
 * Connects TemplateEditActivity to its layout in two phases. The two-argument constructor looks up
 * each bound id under source and stores the views in the activity's fields. For the 21 click ids
 * it also installs a debouncing listener that forwards the clicked view to target.onViewClicked,
 * so that one method must tell the controls apart by id. Each click view is kept in a private
 * field of this object. unbind reverses both phases: it drops this object's link to the activity,
 * nulls the activity's 30 view fields, then detaches and drops each stored listener.
 */
package com.quavidex.btprinter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.btprinter.R;
import com.quavidex.libbtprinter.wheelview.view.WheelView;

/**
 * Binds TemplateEditActivity's fields to views in its layout and sends the clicks of its
 * OnClick ids to onViewClicked; unbind releases both.
 */
public class TemplateEditActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and cleared by unbind; while it is non-null, the activity's view
	 * fields hold views found under source.
	 */
	private TemplateEditActivity target;

	/**
	 * The click targets, kept so unbind can detach their listeners.
	 */
	private View viewLayStrokeReduce;
	private View viewLayStrokePlus;
	private View viewLayRadiusReduce;
	private View viewLayRadiusPlus;
	private View viewTvRight;
	private View viewTvAlignLeft;
	private View viewTvAlignRight;
	private View viewTvAlignTop;
	private View viewTvAlignBottom;
	private View viewTvAlignVer;
	private View viewTvAlignHor;
	private View viewTvLocked;
	private View viewTvDotted;
	private View viewTvSoild;
	private View viewLayReduce;
	private View viewLayPlus;
	private View viewTvDelete;
	private View viewTvRotate;
	private View viewLayLeft;
	private View viewTvMode;
	private View viewIvRight;

	/**
	 * Used when binding an activity: the root is its window's decor view, so each bound id may sit
	 * anywhere in the window's hierarchy, not only in one subtree.
	 */
	@UiThread
	public TemplateEditActivity_ViewBinding(TemplateEditActivity target) {
		// The decor view is the root, so the content view must already be set.
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Takes any root that holds the layout; it must run on the main thread, since it sets
	 * listeners on views and writes the activity's view fields.
	 */
	@UiThread
	public TemplateEditActivity_ViewBinding(final TemplateEditActivity target, View source) {
		// Stored before any lookup. If a later lookup throws, the constructor fails, and the
		// activity fields assigned before that point stay set.
		this.target = target;

		// Reused for each id that gets a listener, so the same found view can be cast into its
		// field, kept here and given its listener.
		View view;
		// Each lookup throws if the id is missing from the layout or the view has another type.
		// Ids that are both a field and a click target are found once, then cast.
		target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
		// The description string goes into the exception message when the id is absent, naming
		// both the field and the click method that need it.
		view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
		// Checks that the found view is an ImageView; another class throws, with the id's name and
		// the field description in the message.
		target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
		// Kept here so unbind can still detach this listener after it has already nulled the
		// activity's ivRight field.
		viewIvRight = view;
		// Each click target gets its own listener instance. ButterKnife's debouncing listener lets
		// one click through and ignores further ones until the main thread has run again, so a
		// quick double tap calls onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// Uses the captured constructor parameter, not this.target, which unbind sets to
				// null; unbind removes these listeners, so none of them runs after the binder is
				// cleared.
				target.onViewClicked(p0);
			}
		});
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.layEdit = Utils.findRequiredViewAsType(source, R.id.lay_edit, "field 'layEdit'", RelativeLayout.class);
		target.rvTpye = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvTpye'", RecyclerView.class);
		// The four edge-alignment controls repeat the same find, cast, store and listen steps, and
		// all of them go to the same onViewClicked.
		view = Utils.findRequiredView(source, R.id.tv_align_left, "field 'tvAlignLeft' and method 'onViewClicked'");
		target.tvAlignLeft = Utils.castView(view, R.id.tv_align_left, "field 'tvAlignLeft'", TextView.class);
		viewTvAlignLeft = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_align_right, "field 'tvAlignRight' and method 'onViewClicked'");
		target.tvAlignRight = Utils.castView(view, R.id.tv_align_right, "field 'tvAlignRight'", TextView.class);
		viewTvAlignRight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_align_top, "field 'tvAlignTop' and method 'onViewClicked'");
		target.tvAlignTop = Utils.castView(view, R.id.tv_align_top, "field 'tvAlignTop'", TextView.class);
		viewTvAlignTop = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_align_bottom, "field 'tvAlignBottom' and method 'onViewClicked'");
		target.tvAlignBottom = Utils.castView(view, R.id.tv_align_bottom, "field 'tvAlignBottom'", TextView.class);
		viewTvAlignBottom = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// These ids are fields only: they are found and type-checked but get no listener, so their
		// clicks are not routed here.
		target.rvBottomHor = Utils.findRequiredViewAsType(source, R.id.rv_bottom_hor, "field 'rvBottomHor'", RecyclerView.class);
		target.rvBottomVer = Utils.findRequiredViewAsType(source, R.id.rv_bottom_ver, "field 'rvBottomVer'", RecyclerView.class);
		target.rvBottomGrid = Utils.findRequiredViewAsType(source, R.id.rv_bottom_grid, "field 'rvBottomGrid'", RecyclerView.class);
		// WheelView comes from the printer library; a view of any other class at wv_sort throws
		// here.
		target.wvSort = Utils.findRequiredViewAsType(source, R.id.wv_sort, "field 'wvSort'", WheelView.class);
		target.layLineStyle = Utils.findRequiredViewAsType(source, R.id.lay_line_style, "field 'layLineStyle'", LinearLayout.class);
		target.layLinewidth = Utils.findRequiredViewAsType(source, R.id.lay_line_width, "field 'layLinewidth'", LinearLayout.class);
		target.layFrameStyle = Utils.findRequiredViewAsType(source, R.id.lay_frame_style, "field 'layFrameStyle'", LinearLayout.class);
		target.layFrameRadius = Utils.findRequiredViewAsType(source, R.id.lay_frame_radius, "field 'layFrameRadius'", LinearLayout.class);
		// tvSoild and tvDotted are both fields and click targets, so each is found once, cast,
		// then stored and given a listener.
		view = Utils.findRequiredView(source, R.id.tv_soild, "field 'tvSoild' and method 'onViewClicked'");
		target.tvSoild = Utils.castView(view, R.id.tv_soild, "field 'tvSoild'", TextView.class);
		viewTvSoild = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_dotted, "field 'tvDotted' and method 'onViewClicked'");
		target.tvDotted = Utils.castView(view, R.id.tv_dotted, "field 'tvDotted'", TextView.class);
		viewTvDotted = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The checkbox and the three EditTexts are bound without listeners; any reaction to their
		// input has to be set up by the activity itself.
		target.cbStrokeStyle = Utils.findRequiredViewAsType(source, R.id.cb_stroke_style, "field 'cbStrokeStyle'", CheckBox.class);
		target.edtWidth = Utils.findRequiredViewAsType(source, R.id.edt_width, "field 'edtWidth'", EditText.class);
		target.edtStrokeWidth = Utils.findRequiredViewAsType(source, R.id.edt_stroke_width, "field 'edtStrokeWidth'", EditText.class);
		target.edtRadiusWidth = Utils.findRequiredViewAsType(source, R.id.edt_radius_width, "field 'edtRadiusWidth'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tv_locked, "field 'tvLocked' and method 'onViewClicked'");
		target.tvLocked = Utils.castView(view, R.id.tv_locked, "field 'tvLocked'", TextView.class);
		viewTvLocked = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
		target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
		viewTvRight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The field name mMode differs from the id tv_mode; the description strings use the field
		// name, so an error message names mMode.
		view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mMode' and method 'onViewClicked'");
		target.mMode = Utils.castView(view, R.id.tv_mode, "field 'mMode'", TextView.class);
		viewTvMode = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The last four fields take no listener; mTitle_bar must be a LinearLayout, or the cast
		// throws.
		target.LayTemplateDragview = Utils.findRequiredViewAsType(source, R.id.lay_template_dragview, "field 'LayTemplateDragview'", LinearLayout.class);
		target.mEd_level_offset = Utils.findRequiredViewAsType(source, R.id.ed_level_offset, "field 'mEd_level_offset'", EditText.class);
		target.mEd_lable_divide_size = Utils.findRequiredViewAsType(source, R.id.ed_lable_divide_size, "field 'mEd_lable_divide_size'", EditText.class);
		target.mTitle_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitle_bar'", LinearLayout.class);
		// The remaining ids are click targets only.
		view = Utils.findRequiredView(source, R.id.lay_stroke_reduce, "method 'onViewClicked'");
		viewLayStrokeReduce = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lay_stroke_plus, "method 'onViewClicked'");
		viewLayStrokePlus = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lay_radius_reduce, "method 'onViewClicked'");
		viewLayRadiusReduce = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lay_radius_plus, "method 'onViewClicked'");
		viewLayRadiusPlus = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_align_ver, "method 'onViewClicked'");
		viewTvAlignVer = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_align_hor, "method 'onViewClicked'");
		viewTvAlignHor = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lay_reduce, "method 'onViewClicked'");
		viewLayReduce = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.lay_plus, "method 'onViewClicked'");
		viewLayPlus = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
		viewTvDelete = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_rotate, "method 'onViewClicked'");
		viewTvRotate = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The left title-bar control is wired like the others and reaches onViewClicked, not
		// BaseHomeActivity's onClick.
		view = Utils.findRequiredView(source, R.id.lay_left, "method 'onViewClicked'");
		viewLayLeft = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	/**
	 * Marked CallSuper, so an override must call through. It releases every view reference the
	 * binding gave the activity and removes the 21 listeners, each of which holds the activity.
	 */
	@Override
	@CallSuper
	public void unbind() {
		// A local copy keeps the activity reachable for the nulling below after the field itself
		// is cleared.
		TemplateEditActivity target = this.target;
		// A second unbind throws, because target is cleared first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Each field set in the constructor is nulled here in the same order; a field added to the
		// constructor needs a matching line here, or the activity keeps the old view.
		target.ivLeft = null;
		target.ivRight = null;
		target.tvTitle = null;
		target.layEdit = null;
		target.rvTpye = null;
		target.tvAlignLeft = null;
		target.tvAlignRight = null;
		target.tvAlignTop = null;
		target.tvAlignBottom = null;
		target.rvBottomHor = null;
		target.rvBottomVer = null;
		target.rvBottomGrid = null;
		target.wvSort = null;
		target.layLineStyle = null;
		target.layLinewidth = null;
		target.layFrameStyle = null;
		target.layFrameRadius = null;
		target.tvSoild = null;
		target.tvDotted = null;
		target.cbStrokeStyle = null;
		target.edtWidth = null;
		target.edtStrokeWidth = null;
		target.edtRadiusWidth = null;
		target.tvLocked = null;
		target.tvRight = null;
		target.mMode = null;
		target.LayTemplateDragview = null;
		target.mEd_level_offset = null;
		target.mEd_lable_divide_size = null;
		target.mTitle_bar = null;

		// Listeners are removed through this binder's stored views, because the activity fields
		// were nulled above and the 11 click-only ids never had a field.
		viewIvRight.setOnClickListener(null);
		viewIvRight = null;
		viewTvAlignLeft.setOnClickListener(null);
		viewTvAlignLeft = null;
		viewTvAlignRight.setOnClickListener(null);
		viewTvAlignRight = null;
		viewTvAlignTop.setOnClickListener(null);
		viewTvAlignTop = null;
		viewTvAlignBottom.setOnClickListener(null);
		viewTvAlignBottom = null;
		viewTvSoild.setOnClickListener(null);
		viewTvSoild = null;
		viewTvDotted.setOnClickListener(null);
		viewTvDotted = null;
		viewTvLocked.setOnClickListener(null);
		viewTvLocked = null;
		viewTvRight.setOnClickListener(null);
		viewTvRight = null;
		viewTvMode.setOnClickListener(null);
		viewTvMode = null;
		viewLayStrokeReduce.setOnClickListener(null);
		viewLayStrokeReduce = null;
		viewLayStrokePlus.setOnClickListener(null);
		viewLayStrokePlus = null;
		viewLayRadiusReduce.setOnClickListener(null);
		viewLayRadiusReduce = null;
		viewLayRadiusPlus.setOnClickListener(null);
		viewLayRadiusPlus = null;
		viewTvAlignVer.setOnClickListener(null);
		viewTvAlignVer = null;
		viewTvAlignHor.setOnClickListener(null);
		viewTvAlignHor = null;
		viewLayReduce.setOnClickListener(null);
		viewLayReduce = null;
		viewLayPlus.setOnClickListener(null);
		viewLayPlus = null;
		viewTvDelete.setOnClickListener(null);
		viewTvDelete = null;
		viewTvRotate.setOnClickListener(null);
		viewTvRotate = null;
		viewLayLeft.setOnClickListener(null);
		viewLayLeft = null;
	}
}
