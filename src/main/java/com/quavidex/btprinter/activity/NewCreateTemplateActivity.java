/*
 * Collects the settings for a new label template from a form, checks them, and opens
 * TemplateEditActivity with a TemplateBean holding the values. initAllMembersData pads the title
 * bar, wires the radio groups and the switch in initUI, and registers a receiver. The radio group
 * and switch listeners keep pager_type, tail_direction and isCable_lable in step with the form,
 * and the create click reads those fields. The height and gap button shows a loading dialog and
 * sends a command through SPPManager. The dialog closes when a broadcast fills the height and gap
 * fields, or after a ten second timeout. onDestroy unregisters the receiver and clears the dialog
 * and the handler.
 */
package com.quavidex.btprinter.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.db.TemplateManager;
import com.quavidex.btprinter.dialog.MyLoadingDialog;
import com.quavidex.btprinter.model.TemplateBean;
import com.quavidex.btprinter.util.Constants;
import com.quavidex.btprinter.util.SPPManager;
import com.quavidex.btprinter.util.ToastUI;
import com.quavidex.btprinter.weight.SwitchView;

import java.io.UnsupportedEncodingException;

public class NewCreateTemplateActivity extends BaseHomeActivity {

	private static final String TAG = NewCreateTemplateActivity.class.getSimpleName();

	/**
	 * These are the values given to setPaperType by the paper type radio group. The fourth is 4,
	 * so any code that reads the bean must compare against these constants rather than assume a
	 * run from 0 to 3.
	 */
	public static final int PAGER_TYPE_ONE = 0;
	public static final int PAGER_TYPE_TWO = 1;
	public static final int PAGER_TYPE_THREE = 2;
	public static final int PAGER_TYPE_FOUR = 4;

	/**
	 * These direction codes go into the bean only when the cable label switch is on.
	 */
	public static final int TAIL_DIRECTION_UP = 0;
	public static final int TAIL_DIRECTION_DOWN = 1;
	public static final int TAIL_DIRECTION_LEFT = 2;
	public static final int TAIL_DIRECTION_RIGHT =3;

	/**
	 * This row holds the gap field and is visible only for the first paper type.
	 */
	@BindView(R.id.rl_lable_divide)
	RelativeLayout mRl_lable_divide;

	@BindView(R.id.tv_left)
	TextView mTv_left;
	@BindView(R.id.tv_right)
	TextView mTv_right;
	@BindView(R.id.title_bar)
	RelativeLayout mTitle_bar;
	@BindView(R.id.tv_title)
	TextView mTv_title;
	@BindView(R.id.ed_lable_name)
	EditText mEd_lable_name;
	@BindView(R.id.ed_lable_width)
	EditText mEd_lable_width;
	@BindView(R.id.ed_lable_height)
	EditText mEd_lable_height;

	@BindView(R.id.rg_papertype)
	RadioGroup mRg_papertype;

	@BindView(R.id.sv_sync)
	SwitchView mSv_sync;
	@BindView(R.id.rg_tail_direction)
	RadioGroup mRg_tail_direction;

	@BindView(R.id.ed_tail_length)
	EditText mEd_tail_length;

	@BindView(R.id.rl_tail_length)
	RelativeLayout mRl_tail_length;
	@BindView(R.id.rl_tail_direction)
	RelativeLayout mRl_tail_direction;


	@BindView(R.id.ed_level_offset)
	EditText mEd_level_offset;//水平偏移值

	@BindView(R.id.ed_lable_divide_size)
	EditText mEd_lable_divide_size;//分隔值

	/**
	 * This is form state that the listeners mirror. isCable_lable starts as true here, but initUI
	 * sets it to false so it matches the switch, which starts off.
	 */
	public int pager_type = PAGER_TYPE_ONE;
	public boolean isCable_lable = true;
	public int tail_direction = TAIL_DIRECTION_UP;

	/**
	 * Both values are parsed again on each create click from the offset and gap fields, and become
	 * 0 when a field is empty.
	 */
	int level_offset = 0;

	float lable_divide_size = 0;

	/**
	 * It is kept so that onDestroy unregisters the same instance that registerReceiver added.
	 */
	private MyReceive myReceive;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_new_create_template;
	}

	@Override
	protected void initAllMembersData(Bundle savedInstanceState) {

		// Pads the top of the title bar by the amount createStatusView returns, which pushes the
		// title content down.
		mTitle_bar.setPadding(0, createStatusView(this), 0, 0);

		initUI();
		registerReceiver();
	}

	/**
	 * This is non-null only while a height and gap request is waiting. showDialog and
	 * dismissDialog check for null to tell whether a dialog is open.
	 */
	private Dialog loadingDialog;

	/**
	 * This is a message code, not a time. The ten second delay is set in showDialog.
	 */
	private static final int OVERTIME = 20;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == OVERTIME) {
				dismissDialog();
			}
		}
	};

	/**
	 * Handles the broadcast carrying label height and gap, both as whole-number strings in the
	 * intent extras.
	 */
	class MyReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.ACTION_SPP_GAIN_LABLE_HEIGHT_GAP)) {
				String height = intent.getStringExtra(Constants.ACTION_SPP_GAIN_LABLE_HEIGHT);
				String gap = intent.getStringExtra(Constants.ACTION_SPP_GAIN_LABLE_GAP);

				// Each unit counts as 0.125 in the field. A height extra of "240" shows as 30.0
				// and a gap of "16" shows as 2.0. The create click later reads this text with
				// Float.valueOf.
				mEd_lable_height.setText(""+Integer.valueOf(height)*0.125);
				mEd_lable_divide_size.setText(""+Integer.valueOf(gap)*0.125);

				// Cancels the pending timeout once the values arrive, so it does not fire later.
				dismissDialog();
				mHandler.removeMessages(OVERTIME);
			}
		}
	}

	private void registerReceiver() {
		myReceive = new MyReceive();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.ACTION_SPP_GAIN_LABLE_HEIGHT_GAP);
		this.registerReceiver(myReceive, intentFilter);
	}

	private void initUI() {
		mTv_left.setText(R.string.cancel);
		mTv_right.setText(R.string.create);
		mTv_title.setText(R.string.newcreatatemplate_title);


		// Only the first paper type shows the gap row. The other types hide it, but a value
		// already typed there is still read on create.
		mRg_papertype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId){
					case R.id.rb_papertype1:
						pager_type = PAGER_TYPE_ONE;
						mRl_lable_divide.setVisibility(View.VISIBLE);
						break;
					case R.id.rb_papertype2:
						pager_type = PAGER_TYPE_TWO;
						mRl_lable_divide.setVisibility(View.GONE);
						break;
					case R.id.rb_papertype3:
						pager_type = PAGER_TYPE_THREE;
						mRl_lable_divide.setVisibility(View.GONE);
						break;
					case R.id.rb_papertype4:
						pager_type = PAGER_TYPE_FOUR;
						mRl_lable_divide.setVisibility(View.GONE);
						break;

					default:
						break;
				}
			}
		});

		// Keeps the switch state, isCable_lable and the two tail rows matching. The tail fields
		// only reach the bean when the switch is on.
		mSv_sync.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(SwitchView view) {
				mSv_sync.setOpened(true);
				isCable_lable = true;
				mRl_tail_length.setVisibility(View.VISIBLE);
				mRl_tail_direction.setVisibility(View.VISIBLE);
			}

			@Override
			public void toggleToOff(SwitchView view) {
				mSv_sync.setOpened(false);
				isCable_lable = false;
				mRl_tail_length.setVisibility(View.GONE);
				mRl_tail_direction.setVisibility(View.GONE);
			}
		});

		// Starts with the switch off and the tail rows hidden, which overrides the field's initial
		// value of true.
		mSv_sync.setOpened(false);
		isCable_lable = false;
		mRl_tail_length.setVisibility(View.GONE);
		mRl_tail_direction.setVisibility(View.GONE);

		// Maps each direction button to its code. Until a button is checked, tail_direction stays
		// TAIL_DIRECTION_UP.
		mRg_tail_direction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId){
					case R.id.rg_tail_direction_up:
						tail_direction =	TAIL_DIRECTION_UP;
						break;
					case R.id.rg_tail_direction_down:
						tail_direction =	TAIL_DIRECTION_DOWN;
						break;
					case R.id.rg_tail_direction_left:
						tail_direction =	TAIL_DIRECTION_LEFT;
						break;
					case R.id.rg_tail_direction_right:
						tail_direction =	TAIL_DIRECTION_RIGHT;
						break;
					default:
						break;
				}
			}
		});

	}

	/**
	 * The binding class routes cancel, create and the height and gap button here, and the view id
	 * picks the branch.
	 */
	@OnClick({R.id.lay_left, R.id.lay_right,R.id.btn_gainheightand})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lay_left://取消
				finish();
				break;
			case R.id.lay_right://创建
				Log.e(TAG,"pager_type=="+pager_type);
				Log.e(TAG,"tail_direction=="+tail_direction);
				Log.e(TAG,"isCable_lable=="+isCable_lable);

				// The name must be non-empty and must not already exist according to
				// TemplateManager.queryTemplateExit. Both checks run before any number is parsed.
				String templateName = mEd_lable_name.getText().toString();
				if (templateName.length() == 0) {

					ToastUI.showLong(R.string.lable_name_is_not_empty);
					return;
				}
				boolean nameExists = TemplateManager.queryTemplateExit(templateName);
				if (nameExists) {

					ToastUI.showLong(R.string.lable_name_is_exit);
					return;
				}

				// An empty width, height or tail length falls back to the text "40", "30" or "0".
				// The defaults then go through the same float parsing as typed values.
				String lable_width = mEd_lable_width.getText().toString();
				if(TextUtils.isEmpty(lable_width)){
					lable_width = "40";
				}

				String lable_height = mEd_lable_height.getText().toString();
				if(TextUtils.isEmpty(lable_height)){
					lable_height = "30";
				}

				String tail_length = mEd_tail_length.getText().toString();
				if(TextUtils.isEmpty(tail_length)){
					tail_length = "0";
				}
				String level_offsets = mEd_level_offset.getText().toString();
				if(TextUtils.isEmpty(level_offsets)){
					level_offset = 0;
				}else{
					// The horizontal offset is parsed as a whole number, while the gap below is
					// parsed as a float.
					level_offset = Integer.valueOf(level_offsets);
				}

				String lable_divide_sizes =mEd_lable_divide_size.getText().toString();
				if(TextUtils.isEmpty(lable_divide_sizes)){
					lable_divide_size = 0;
				}else{
					lable_divide_size =Float.valueOf (lable_divide_sizes)+0.00f;
				}

				float templateSizeWidth = Float.valueOf(lable_width);
				float templateSizeHeight = Float.valueOf(lable_height);

				// Width and height must each lie between 0 and 500 inclusive. For example, 40 by
				// 30 passes, while 600 by 30 shows the too-large toast and leaves the user on the
				// form.
				if (templateSizeWidth < 0 || templateSizeWidth > 500 || templateSizeHeight < 0 || templateSizeHeight > 500) {
					ToastUI.showLong(R.string.lable_too_larger);
					return;
				}

				Intent intent = new Intent(this, TemplateEditActivity.class);
				TemplateBean templateBean = new TemplateBean();
				templateBean.setName(templateName);
				templateBean.setWidth(templateSizeWidth);
				templateBean.setHeight(templateSizeHeight);
				templateBean.setPaperType(pager_type);
				templateBean.setCable(isCable_lable);
				templateBean.setPrinthorizonOffset(level_offset);
				templateBean.setLableDivideSize(lable_divide_size);
				// Direction and tail length are set only for cable labels. Otherwise the bean
				// keeps whatever values it already holds for them.
				if (isCable_lable) {
					templateBean.setDirection(tail_direction);
					templateBean.setDirectionLength(Float.valueOf(tail_length));
				}

				// Tells the edit screen to start as a new template, with the bean passed under
				// ACTION_TEMPLATE_INFO. This screen then finishes, so pressing back from the
				// editor does not return to the form.
				intent.putExtra(Constants.ACTION_START_TYPE, Constants.ACTION_CREATE_TEMPLATE);

				intent.putExtra(Constants.ACTION_TEMPLATE_INFO, templateBean);
				startActivity(intent);
				finish();
				break;
			// The dialog is shown first, which arms the timeout, and then the text AUTOP with CR
			// LF is sent, encoded as GBK. If the encoding fails, the exception is only printed and
			// the dialog waits for the timeout.
			case R.id.btn_gainheightand:
				try {
					showDialog();
					SPPManager.getInstance().sendData("AUTOP\r\n".getBytes("gbk"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Does nothing when no dialog is open, so the receiver, the timeout and onDestroy can each
	 * call it in any order.
	 */
	private void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Does nothing while a dialog is already open, so repeated clicks neither stack dialogs nor
	 * restart the timer. Otherwise it posts OVERTIME with a delay of 1000 * 10, that is 10000 ms.
	 */
	private void showDialog() {
		if (loadingDialog == null) {
			loadingDialog = MyLoadingDialog.createLoadingDialog(NewCreateTemplateActivity.this, null);
			loadingDialog.show();
			mHandler.removeMessages(OVERTIME);
			mHandler.sendEmptyMessageDelayed(OVERTIME, 1000 * 10);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the instance that registerReceiver stored.
		unregisterReceiver(myReceive);
		// Dropping pending messages stops the timeout from touching the dialog after the activity
		// is gone, so an open dialog is closed here.
		dismissDialog();
		mHandler.removeCallbacksAndMessages(null);
	}


}
