/*
 * Screen for laying out a printable label template: it sizes a DragView canvas to the template's
 * aspect ratio, adds barcode, QR, text, picture, line, frame, date and logo elements, edits the
 * selected element's properties, and saves or prints the result. A tap in the type bar creates an
 * element through createTemplate, and a selection change in the DragView calls updateUI, which
 * fills the horizontal tab bar for that element type. A tab tap opens one editor (wheel, grid or
 * vertical list) through a show* method, and a wheel pick is routed by element type and current
 * tab to a set* method. Saving writes the template and its element details through TemplateManager
 * and the DragView, stores a preview bitmap, and posts a success event that this screen also
 * receives to reload its bean. Printing needs a live SPP connection; the screen first tries the
 * stored device and otherwise opens the connect screen.
 */
package com.quavidex.btprinter.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.adapter.ChoseWheelAdapter;
import com.quavidex.btprinter.adapter.DateOffsetAdapter;
import com.quavidex.btprinter.adapter.DistanceAdapter;
import com.quavidex.btprinter.adapter.FontStyleAdapter;
import com.quavidex.btprinter.adapter.ScaleAdapter;
import com.quavidex.btprinter.adapter.SpacingAdapter;
import com.quavidex.btprinter.adapter.TemplateBottomAdapter;
import com.quavidex.btprinter.adapter.TemplateTypeAdapter;
import com.quavidex.btprinter.db.TemplateDetailManager;
import com.quavidex.btprinter.db.TemplateManager;
import com.quavidex.btprinter.listener.DragViewLinstener;
import com.quavidex.btprinter.listener.RefreshActionLinstener;
import com.quavidex.btprinter.listener.RefreshTypeLinstener;
import com.quavidex.btprinter.model.DeviceScanBean;
import com.quavidex.btprinter.model.TemplateBean;
import com.quavidex.btprinter.model.TemplateDetailBean;
import com.quavidex.btprinter.util.AppUtils;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.quavidex.btprinter.util.Constants;
import com.quavidex.btprinter.util.SPPManager;
import com.quavidex.btprinter.util.SaveImageUtils;
import com.quavidex.btprinter.util.SharePreferecnceUtils;
import com.quavidex.btprinter.util.TemplateUtils;
import com.quavidex.btprinter.util.ToastUI;
import com.quavidex.btprinter.util.UriUtils;
import com.quavidex.btprinter.util.WeightUtils;
import com.quavidex.btprinter.weight.DragView;
import com.quavidex.btprinter.weight.MoveLayout;
import com.quavidex.btprinter.weight.floatingeditor.EditorCallback;
import com.quavidex.btprinter.weight.floatingeditor.EditorHolder;
import com.quavidex.btprinter.weight.floatingeditor.FloatEditorActivity;
import com.quavidex.libbtprinter.wheelview.listener.OnItemSelectedListener;
import com.quavidex.libbtprinter.wheelview.view.WheelView;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模版编辑界面
 */
public class TemplateEditActivity extends BaseHomeActivity {

	private static final String TAG = "TemplateEditActivity";
	@BindView(R.id.iv_left)
	ImageView ivLeft;

	@BindView(R.id.iv_right)
	ImageView ivRight;

	@BindView(R.id.tv_title)
	TextView tvTitle;

	@BindView(R.id.lay_edit)
	RelativeLayout layEdit;

	@BindView(R.id.rv_type)
	RecyclerView rvTpye;

	@BindView(R.id.tv_align_left)
	TextView tvAlignLeft;

	@BindView(R.id.tv_align_right)
	TextView tvAlignRight;

	@BindView(R.id.tv_align_top)
	TextView tvAlignTop;

	@BindView(R.id.tv_align_bottom)
	TextView tvAlignBottom;

	@BindView(R.id.rv_bottom_hor)
	RecyclerView rvBottomHor;

	@BindView(R.id.rv_bottom_ver)
	RecyclerView rvBottomVer;

	@BindView(R.id.rv_bottom_grid)
	RecyclerView rvBottomGrid;

	@BindView(R.id.wv_sort)
	WheelView wvSort;

	@BindView(R.id.lay_line_style)
	LinearLayout layLineStyle;

	@BindView(R.id.lay_line_width)
	LinearLayout layLinewidth;

	@BindView(R.id.lay_frame_style)
	LinearLayout layFrameStyle;

	@BindView(R.id.lay_frame_radius)
	LinearLayout layFrameRadius;

	@BindView(R.id.tv_soild)
	TextView tvSoild;

	@BindView(R.id.tv_dotted)
	TextView tvDotted;

	@BindView(R.id.cb_stroke_style)
	CheckBox cbStrokeStyle;

	@BindView(R.id.edt_width)
	EditText edtWidth;

	@BindView(R.id.edt_stroke_width)
	EditText edtStrokeWidth;

	@BindView(R.id.edt_radius_width)
	EditText edtRadiusWidth;

	@BindView(R.id.tv_locked)
	TextView tvLocked;

	@BindView(R.id.tv_right)
	TextView tvRight;

	@BindView(R.id.tv_mode)
	TextView mMode;

	@BindView(R.id.lay_template_dragview)
	LinearLayout LayTemplateDragview;

	@BindView(R.id.ed_level_offset)
	EditText mEd_level_offset;

	@BindView(R.id.ed_lable_divide_size)
	EditText mEd_lable_divide_size;

	@BindView(R.id.title_bar)
	LinearLayout mTitle_bar;


	/**
	 * Canvas inflated in initDragView that holds every template element; most handlers read the
	 * current selection from it, so it must exist before any click or wheel callback runs.
	 */
	private DragView mDragView;

	private DistanceAdapter mDistanceAdapter;

	private TemplateTypeAdapter mTypeAdapter;

	private TemplateBottomAdapter mBottomAdapter;

	private DateOffsetAdapter mDateAdapter;

	private ScaleAdapter mScaleAdapter;

	private SpacingAdapter mSpacingAdapter;

	private FontStyleAdapter mFontStyleAdapter;

	/**
	 * Adapter currently attached to wvSort; each show* wheel method replaces it, and
	 * setDateParmaeter reads the picked date or time string back from it, so it must be the one
	 * built by showDateFormat or showTimeFormat when those tabs are active.
	 */
	private ChoseWheelAdapter mWheelApapter;

	/**
	 * Screen density rounded in initDragView; it scales the 336 by 241 base box for the canvas.
	 */
	private float desityInt;

	private TemplateBean templateBean;

	/**
	 * Font size labels shared by showFontSize and the text and date setters, so a wheel index maps
	 * straight to the same entry in this list.
	 */
	private ArrayList<String> fontSizes = new ArrayList<String>();

	private String[] styles;

	private String[] distances;

	private String[] spacing;

	private String[] scale;

	private String[] dateOffset;

	private final static int TYPE_CREATE_TEMPLETE = 0; // 创建模板
	private final static int TYPE_EDIT_TEMPLETE = 1; // 编辑已有模板

	/**
	 * Switched to TYPE_EDIT_TEMPLETE only when the start intent asks to edit a stored template.
	 */
	private int isTypeTemplate = TYPE_CREATE_TEMPLETE;

	/**
	 * Non-null while the leave-without-saving prompt is open; isSave uses this to avoid stacking a
	 * second prompt.
	 */
	private PopupWindow mPopWindow;

	/**
	 * Posts mRunnable after an auto-connect attempt; onDestroy clears its queue so the runnable
	 * cannot run after the screen is gone.
	 */
	private Handler handler = new Handler();
	/**
	 * Runs 3 seconds after an auto-connect attempt from the print icon: if the link is up by then
	 * it saves and opens printing, otherwise it sends the user to the connect screen with the same
	 * request code that onActivityResult answers by saving and printing.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (SPPManager.getInstance().isConnected()) {
				saveTemplate(true);
				// 跳转打印界面
			}else {
				// 没有连接设备则自动弹出连接设备界面
				Intent intent = new Intent(TemplateEditActivity.this, ConnectDeviceActivity.class);
				intent.putExtra(Constants.ENTER_CONNECT_STATUS, Constants.template_edit_to_print);
				startActivityForResult(intent, Constants.template_edit_to_print);
			}
		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_template_edit;
	}

	@Override
	protected void initAllMembersData(Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroy; onEvent needs it to receive the
		// save-success messages this screen posts itself.
		EventBus.getDefault().register(this);
		// Pushes the title bar down by the height that createStatusView returns.
		mTitle_bar.setPadding(
				0,
				createStatusView(this),
				0, 0);

		// The resource arrays are loaded before initUI and the adapters that use them; the
		// template_type array becomes the element type bar.
		String[] mType = getResources().getStringArray(R.array.template_type);
		styles = getResources().getStringArray(R.array.font_style);
		distances = getResources().getStringArray(R.array.type_distance);
		spacing = getResources().getStringArray(R.array.font_spacing);
		scale = getResources().getStringArray(R.array.pic_scale);
		dateOffset = getResources().getStringArray(R.array.date_offset);
		Collections.addAll(fontSizes, getResources().getStringArray(R.array.font_size));
		// Order matters: initUI builds the adapters that initData fills, and initDragView needs
		// the bound layout views; register runs last to set the print icon from the current
		// connection state.
		initUI();
		// Align buttons start hidden; the tv_mode toggle shows them only in multiple-selection
		// mode.
		updateAlign(false);
		initData(mType);
		initDragView();
		register();
	}

	/**
	 * Sets the title bar texts and icons and wires the type bar and bottom tab bar adapters to
	 * their listeners; the vertical and grid lists get layout managers here but their adapters
	 * only when a tab needs them.
	 */
	private void initUI() {
		tvTitle.setText(R.string.title_template);

		ivLeft.setImageResource(R.mipmap.ic_back);
		ivRight.setImageResource(R.mipmap.main_print_no_connect);
		tvRight.setText(R.string.template_save);

		mTypeAdapter = new TemplateTypeAdapter(this);
		mTypeAdapter.setOnRefreshTypeListener(getRefreshLinstener());
		rvTpye.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		rvTpye.setAdapter(mTypeAdapter);

		mBottomAdapter = new TemplateBottomAdapter(this);
		mBottomAdapter.setRefreshActionListener(getBottomListener());
		rvBottomHor.setAdapter(mBottomAdapter);
		rvBottomHor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		rvBottomVer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		rvBottomGrid.setLayoutManager(new GridLayoutManager(this, 2));
	}

	/**
	 * Reads the template from the intent, fits a canvas of the template's aspect ratio into a
	 * density-scaled box, adds it to the edit area, and, when editing, rebuilds the stored
	 * elements in it.
	 */
	private void initDragView() {
		templateBean = getIntent().getParcelableExtra(Constants.ACTION_TEMPLATE_INFO);
		int width = (int) templateBean.getWidth();
		int height = (int) templateBean.getHeight();
		DisplayMetrics dm = AppUtils.getScreeMessage(this);
		float scale = dm.density;
		desityInt = 0;
		logShow("widthPixels===" + dm.widthPixels);
		logShow("heightPixels===" + dm.heightPixels);
		logShow("density fist===" + dm.density);
		// Rounds the density only when its fraction is above one half: density 2.75 gives 27.5,
		// remainder 7.5, so 3; density 1.5 gives remainder 5, not above 5, so it stays 1.5;
		// density 1.3 stays 1.3.
		scale = (scale * 10);
		if (scale % 10 > 5) {
			int temp = (int) (scale / 10) + 1;
			desityInt = temp;
		} else {
			desityInt = (scale / 10);
		}
		logShow("density second===" + desityInt);
		// Base canvas box in pixels; with a rounded density of 3 it is 1008 by 723.
		float pixWidth = 336 * desityInt;
		float pixHeight = 241 * desityInt;
		// The application keeps a flag for the 1.5 case, which the rounding above leaves
		// unchanged.
		if (desityInt == 1.5) {
			BTPrinterApplication.getInstance().setOnePointFive(true);
		} else {
			BTPrinterApplication.getInstance().setOnePointFive(false);
		}
		// 根据比例算出放大缩小系数
		if ((float) width / (float) height > pixWidth / pixHeight) {
			// A template wider than the box ratio fills the box width: 50 by 30 in a 1008 by 723
			// box gives ratio 1.667 against 1.394, so scale 1008 / 50 = 20.16 and height 30 * 1008
			// / 50 = 604.8.
			scale = pixWidth / width;
			pixHeight = height * pixWidth / width;
		} else {
			// A taller template fills the box height instead: 40 by 60 gives scale 723 / 60 =
			// 12.05 and width 40 * 723 / 60 = 482.
			scale = pixHeight / height;
			pixWidth = width * pixHeight / height;
		}
		View dragView = LayoutInflater.from(this).inflate(R.layout.layout_drag_view, null);
		mDragView = dragView.findViewById(R.id.dv_template);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDragView.getLayoutParams();
		logShow("rootWidth: " + pixWidth);
		logShow("rootHeight: " + pixHeight);
		layoutParams.height = (int) pixHeight;
		layoutParams.width = (int) pixWidth;
		mDragView.setLayoutParams(layoutParams);
		// 编辑区高度不够时加高
		if (pixHeight > 265 * dm.density) {
			// Tall canvases grow the edit area to the canvas height plus 20 dp of margin so the
			// canvas is not clipped.
			LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) layEdit.getLayoutParams();
			editParams.height = (int) (pixHeight + 20 * dm.density);
		}
		layEdit.addView(dragView);
		// The same factor goes to the canvas and the bean, so element positions in template units
		// convert to pixels the same way on screen and when saved.
		mDragView.setScale(scale);// 放大缩小系数
		mDragView.setName(templateBean.getName());
		templateBean.setScale(scale);

		mDragView.setDragViewListener(getDragViewListener());
		// A tap on empty canvas clears the selection with -1, the index that initBottomLayout maps
		// to the template settings panel, and re-applies the current selection mode.
		mDragView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDragView.clearBackground(-1);
				mDragView.onChosedChange(-1);
				mDragView.setModeSingle(mDragView.isModeSingle());
			}
		});
		// Only the edit start type loads stored element details, looked up by the template's mode
		// and name; a new template starts empty.
		String oper = getIntent().getStringExtra(Constants.ACTION_START_TYPE);
		if (Constants.ACTION_EDIT_TEMPLATE.equals(oper)) {
			List<TemplateDetailBean> datas = TemplateDetailManager
					.queryTemplateDetail(templateBean.getMode(), templateBean.getName());
			logShow("template: " + datas.size());
			mDragView.createAllView(datas);
			isTypeTemplate = TYPE_EDIT_TEMPLETE;
		}
		// Fills the title and the two template-wide fields (label gap and horizontal print offset)
		// that saveTemplate reads back.
		if (templateBean != null) {
			if (!TextUtils.isEmpty(templateBean.getName())) {
				tvTitle.setText(templateBean.getName());
			}
			mEd_lable_divide_size.setText("" + templateBean.getLableDivideSize());
			mEd_level_offset.setText("" + templateBean.getPrinthorizonOffset());
		}
	}

	/**
	 * Fills the element type bar with the labels from the template_type array.
	 */
	private void initData(String[] mData) {
		mTypeAdapter.setData(Arrays.asList(mData));
	}

	/**
	 * Bridges canvas events to the activity: a double click opens the content editor, a selection
	 * change rebuilds the bottom bar, and a drag end refreshes the distance grid if it has been
	 * shown.
	 */
	@NonNull
	private DragViewLinstener getDragViewListener() {
		return new DragViewLinstener() {

			@Override
			public void onDoubleClick(int identity) {
				// 根据类型弹出对话框
				String preInfo = "";
				// Pre-fills the editor with the selected element's current content: barcode text,
				// QR text, or otherwise the text string.
				if (mDragView.getChosedType() == MoveLayout.TEMPLATE_BAR) {
					preInfo = mDragView.getBarcodeText();
				} else if (mDragView.getChosedType() == MoveLayout.TEMPLATE_QR) {
					preInfo = mDragView.getQrcodeText();
				} else {
					preInfo = mDragView.getTextFont();
				}
				// The selected element type is passed as the editor's index, and
				// editorCallback.onSubmit uses that index to decide which content setter receives
				// the result.
				FloatEditorActivity.openEditor(TemplateEditActivity.this, editorCallback,
						new EditorHolder(R.layout.layout_edittext_info, 0, R.id.tv_edit_done, R.id.edt_info),
						mDragView.getChosedType(), preInfo);
			}

			@Override
			public void onChosedChange() {
				// The new selection type drives the tab bar; -1 shows the template settings
				// instead.
				int chosedType = mDragView.getChosedType();
				logShow("onChosedChange: " + chosedType);
				updateUI(chosedType);
			}

			@Override
			public void onTouchEnd() {
				// The distance adapter exists only after showDistance has run, hence the null
				// check.
				if (mDistanceAdapter != null) {
					mDistanceAdapter.notifyDataSetChanged();
				}
			}
		};
	}

	/**
	 * Receives text from the floating editor; index 0 is barcode, 1 is QR and 2 is text, matching
	 * the element type passed in onDoubleClick; other indexes are ignored.
	 */
	EditorCallback editorCallback = new EditorCallback() {
		@Override
		public void onAttached(ViewGroup parent) {

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onSubmit(String content, int index) {
			if (index == 0) { // 条形码
				mDragView.setBarcodeText(content);
			} else if (index == 1) { // 二维码
				mDragView.setQrcodeText(content);
			} else if (index == 2) { // 文本
				mDragView.setTextFont(content);
			}
		}
	};

	@NonNull
	private RefreshTypeLinstener getRefreshLinstener() {
		return new RefreshTypeLinstener() {
			@Override
			public void onRefreshTypeLinstener(int position) {
				// 根据点击的情况，创建不同的view到dragview
				createTemplate(position);
				// Picture (3) and logo (7) first open another screen, and the element is created
				// only in onActivityResult, so the bottom bar is not switched yet for them.
				if (position != 3 && position != 7) {
					// 更新底部布局
					updateUI(position);
				}
			}
		};
	}

	/**
	 * Creates the element for the tapped type at a small inset from the top-left corner, sized as
	 * fractions of the template; picture and logo are delegated to other screens.
	 */
	private void createTemplate(int position) {
		logShow("width: " + templateBean.getWidth());
		logShow("height: " + templateBean.getHeight());
		// The start inset is one fortieth of each side: a 50 by 30 template places elements at
		// 1.25, 0.75.
		float startX = templateBean.getWidth() / 40;
		float startY = templateBean.getHeight() / 40;
		switch (position) {
			case 0:
				// Barcodes take two thirds of the width and three fifths of the height: 33.3 by 18
				// for a 50 by 30 template.
				mDragView.createNewBarcode(templateBean.getName(), startX, startY, templateBean.getWidth() * 2.0f / 3.0f,
						templateBean.getHeight() * 3.f / 5.0f);
				break;
			case 1:
				// QR codes are square, three sevenths of the template width on both sides.
				mDragView.createNewQrcode(templateBean.getName(), startX, startY, templateBean.getWidth() * 3.0f / 7.0f,
						templateBean.getWidth() * 3.0f / 7.0f);
				break;
			case 2:
				// Text and date are six sevenths of the width with height 0.
				mDragView.createNewText(templateBean.getName(), startX, startY, templateBean.getWidth() * 6.f / 7.0f, 0);
				break;
			case 3:
				// Opens the image picker; the picked image arrives in onActivityResult under
				// request code 1003.
				selectFromAlbum();
				break;
			case 4:
				mDragView.createNewLine(templateBean.getName(), startX, startY, templateBean.getWidth() * 3.0f / 7.0f,
						templateBean.getWidth() * 1.0f / 6.0f);
				break;
			case 5:
				mDragView.createNewFrame(templateBean.getName(), startX, startY, templateBean.getWidth() * 3.0f / 7.0f,
						templateBean.getWidth() * 2.0f / 7.0f);
				break;
			case 6:
				mDragView.createNewDate(templateBean.getName(), startX, startY, templateBean.getWidth() * 6.0f / 7.0f,
						0);
				break;
			case 7:
				// The logo screen answers with RESULT_LOGOBACKIMAGE, handled in onActivityResult.
				startActivity(LogoSignActivity.class, Constants.REQUEST_LOGOBACKIMAGE);
				break;
		}
	}

	/**
	 * Request code 1003 here must match the branch in onActivityResult that creates the picture
	 * element.
	 */
	private void selectFromAlbum() {
		Intent pictureIntent = new Intent(Intent.ACTION_PICK);
		pictureIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(pictureIntent, 1003);
	}

	/**
	 * Starts the class for a result under the given request code.
	 */
	private void startActivity(Class cls, int code) {
		startActivityForResult(new Intent(this, cls), code);
	}

	/**
	 * The lock label shows the action available, so a locked element shows the unlock text; then
	 * the type bar highlight and bottom bar follow the selection.
	 */
	private void updateUI(int chosedType) {
		if (mDragView.getLocked()) {
			tvLocked.setText(R.string.normal_unlock);
		} else {
			tvLocked.setText(R.string.normal_locked);
		}
		mTypeAdapter.setChosedType(chosedType);
		initBottomLayout(chosedType);
	}

	/**
	 * Enables and shows the four edge-align buttons together, or disables and removes them from
	 * layout.
	 */
	private void updateAlign(boolean enable) {
		tvAlignLeft.setEnabled(enable);
		tvAlignRight.setEnabled(enable);
		tvAlignTop.setEnabled(enable);
		tvAlignBottom.setEnabled(enable);
		if (enable) {
			tvAlignLeft.setVisibility(View.VISIBLE);
			tvAlignRight.setVisibility(View.VISIBLE);
			tvAlignTop.setVisibility(View.VISIBLE);
			tvAlignBottom.setVisibility(View.VISIBLE);
		} else {
			tvAlignLeft.setVisibility(View.GONE);
			tvAlignRight.setVisibility(View.GONE);
			tvAlignTop.setVisibility(View.GONE);
			tvAlignBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles every toolbar, style and align button; property edits apply to the DragView's
	 * current selection and then refresh the matching panel.
	 */
	@OnClick({ R.id.lay_stroke_reduce, R.id.lay_stroke_plus, R.id.lay_radius_reduce, R.id.lay_radius_plus,
			R.id.tv_right, R.id.tv_align_left, R.id.tv_align_right, R.id.tv_align_top, R.id.tv_align_bottom,
			R.id.tv_align_ver, R.id.tv_align_hor, R.id.tv_locked, R.id.tv_dotted, R.id.tv_soild, R.id.lay_reduce,
			R.id.lay_plus, R.id.tv_delete, R.id.tv_rotate, R.id.lay_left , R.id.tv_mode, R.id.iv_right})
	public void onViewClicked(View view) {
		float width;
		int type;

		switch (view.getId()) {
			case R.id.lay_stroke_reduce:
				type = mDragView.getChosedType();
				// Stroke and radius buttons act only when type 5 is selected, the frame position
				// in the legend above initBottomLayout; the step is 0.1 per tap.
				if (type == 5) {
					width = mDragView.getFrameLineWidth();
					width -= 0.1f;
					mDragView.setFrameLineWidth(width);
					showFrameStyle();
				}
				break;
			case R.id.lay_stroke_plus:
				type = mDragView.getChosedType();
				if (type == 5) {
					width = mDragView.getFrameLineWidth();
					width += 0.1f;
					mDragView.setFrameLineWidth(width);
					showFrameStyle();
				}
				break;
			case R.id.lay_radius_reduce:
				type = mDragView.getChosedType();
				if (type == 5) {
					float radius = mDragView.getRadius();
					radius = radius - 0.1f;
					mDragView.setRadius(radius);
					showFrameStyle();
				}
				break;
			case R.id.lay_radius_plus:
				type = mDragView.getChosedType();
				if (type == 5) {
					float radius = mDragView.getRadius();
					radius = radius + 0.1f;
					mDragView.setRadius(radius);
					showFrameStyle();
				}
				break;
			case R.id.lay_reduce:
				type = mDragView.getChosedType();
				// Line width buttons act only for type 4, the line position, with a step of 1 per
				// tap.
				if (type == 4) {
					width = mDragView.getLineWidth();
					width -= 1;
					mDragView.setLineWidth(width);
					showLineStyle();
				}

				break;
			case R.id.lay_plus:
				type = mDragView.getChosedType();
				if (type == 4) {
					width = mDragView.getLineWidth();
					width += 1;
					mDragView.setLineWidth(width);
					showLineStyle();
				}
				break;
			case R.id.tv_delete:
				mDragView.deleteView();
				break;
			case R.id.tv_mode:
				// Toggles the label between the single and multiple texts and swaps the top icon;
				// bounds are set because setCompoundDrawables draws with the drawable's bounds as
				// given.
				if (mMode.getText().toString().equals(getString(R.string.normal_single))) {
					mMode.setText(getString(R.string.normal_multiple));
					Drawable drawable = getResources().getDrawable(R.drawable.ic_template_mul);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mMode.setCompoundDrawables(null, drawable, null, null);
				} else if (mMode.getText().toString().equals(getString(R.string.normal_multiple))) {
					mMode.setText(getString(R.string.normal_single));
					Drawable drawable = getResources().getDrawable(R.drawable.ic_template_single);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					mMode.setCompoundDrawables(null, drawable, null, null);
				}
				// The label text is the source of truth for the mode: single selection in the
				// DragView, align buttons only in multiple mode.
				mDragView.setModeSingle(mMode.getText().toString().equals(getString(R.string.normal_single)));
				updateAlign(mMode.getText().toString().equals(getString(R.string.normal_multiple)));
				break;
			case R.id.tv_rotate:
				mDragView.setViewRotate();
				break;
			case R.id.tv_soild:
				mDragView.setSoildLine(true);
				updateLineStype(true);
				break;
			case R.id.tv_dotted:
				mDragView.setSoildLine(false);
				updateLineStype(false);
				break;
			case R.id.tv_locked:
				// Flips the lock of the selection, then updateUI relabels the lock button.
				if (mDragView.getLocked()) {
					mDragView.setLocked(false);
				} else {
					mDragView.setLocked(true);
				}
				updateUI(mDragView.getChosedType());
				break;
			case R.id.tv_align_bottom:
				mDragView.alignBottom();
				break;
			case R.id.tv_align_top:
				mDragView.alignTop();
				break;
			case R.id.tv_align_right:
				mDragView.alignRight();
				break;
			case R.id.tv_align_left:
				mDragView.alignLeft();
				break;
			case R.id.tv_align_hor:
				mDragView.alignHorizontal();
				break;
			case R.id.tv_align_ver:
				mDragView.alignVertical();
				break;
			case R.id.lay_left:
				isSave();
				break;
			case R.id.tv_right:

				saveTemplate(false);

				break;
			case R.id.iv_right:
				// With a live link the template is saved and the print screen opens right away.
				if (SPPManager.getInstance().isConnected()) {
					saveTemplate(true);
				}else {
					// A stored device, read as JSON into DeviceScanBean, allows an automatic
					// reconnect; without one the connect screen opens.
					String connectData = SharePreferecnceUtils.getConectDevice();
					if (!TextUtils.isEmpty(connectData)){  // 自动连接
						long currentTime = System.currentTimeMillis();
						// Taps within 3000 ms of the last attempt are ignored: a tap at 0 ms
						// starts a connect, one at 2000 ms does nothing, one at 3500 ms retries.
						if (currentTime - lastTime > 3000){
							ToastUI.showShort(R.string.connectting);
							DeviceScanBean deviceScanBean = new Gson().fromJson(connectData, DeviceScanBean.class);
							SPPManager.getInstance().connect(deviceScanBean.getBluetoothDevice());
							// mRunnable checks the link after the same 3 second wait and either
							// prints or falls back to the connect screen.
							handler.postDelayed(mRunnable, 3000);
							lastTime = System.currentTimeMillis();
						}
					}else{
						// 没有连接设备则自动弹出连接设备界面
						Intent intent = new Intent(this, ConnectDeviceActivity.class);
						intent.putExtra(Constants.ENTER_CONNECT_STATUS, Constants.template_edit_to_print);
						startActivityForResult(intent, Constants.template_edit_to_print);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Time of the last automatic connect attempt, used for the 3 second gate on the print icon.
	 */
	private long lastTime = 0;

	/**
	 * Collects the canvas elements and template fields, writes them only when they differ from the
	 * stored copy, then either opens printing or closes the screen; the success event is posted in
	 * both cases.
	 */
	@SuppressLint("CheckResult")
	private void saveTemplate(final boolean isPrint) {
		// Refreshes the element measurements before they are read into detail beans.
		mDragView.initAllMmLength();
		// Inserted ahead so the query below reads back a stored row to compare against.
		TemplateManager.insertTemplate(templateBean); // 提前插入

		// 获取dragview中所有templabelBean信息
		List<TemplateDetailBean> detaiBean = mDragView.getNewTemplateDetail(templateBean);
		// 数据存入templateBean中
		String levelOffset = mEd_level_offset.getText().toString();
		// An empty field stores 0; text that is not a whole number makes Integer.valueOf throw.
		if (TextUtils.isEmpty(levelOffset)) {
			templateBean.setPrinthorizonOffset(0);
		} else {
			// The gap field is parsed as a float, so values like 2.5 are kept; empty stores 0.
			templateBean.setPrinthorizonOffset(Integer.valueOf(levelOffset));
		}

		String divideSize = mEd_lable_divide_size.getText().toString();
		if (TextUtils.isEmpty(divideSize)) {
			templateBean.setLableDivideSize(0);
		} else {
			templateBean.setLableDivideSize(Float.valueOf(divideSize));
		}

		TemplateBean oldBean = TemplateManager.queryTemplate(templateBean.getMode(), templateBean.getName());
		// A save happens when the stored template's string form differs from the edited one or the
		// canvas reports changed elements.
		boolean needSave = mDragView.needSave(templateBean, detaiBean);
		// 对比参数是否不同
		if (!oldBean.toString().equals(templateBean.toString()) || needSave) {
			templateBean.setCreateTime(System.currentTimeMillis() + "");
			// 保存成bitmap
			Bitmap bitmap = mDragView.convertViewToBitmap();
			// A fresh preview bitmap is written under the template's name and mode; its path is
			// stored only when non-empty, so a failed write keeps the previous path.
			String bitmapUrl = SaveImageUtils.saveTemplateBitmap(this, templateBean.getName(),
					templateBean.getMode(), bitmap);
			mDragView.save(templateBean);
			logShow("bitmapUrl: " + bitmapUrl);
			if (!TextUtils.isEmpty(bitmapUrl)) {
				templateBean.setBitmapUrl(bitmapUrl);
			}
			TemplateManager.insertTemplate(templateBean);
		}

		// For printing the screen stays open underneath the print screen; a plain save finishes
		// it.
		if (isPrint) {
			// 跳转打印界面
			Intent intent = new Intent(TemplateEditActivity.this, PrinterTemplateActivity.class);
			intent.putExtra(Constants.ACTION_TEMPLATE_INFO, templateBean);
			startActivity(intent);
		}

		// This screen is itself subscribed, so onEvent reloads templateBean from storage.
		EventBus.getDefault().post(Constants.EVNBUS_MSG_CREATE_SUCCESS);
		if (!isPrint) {
			finish();
		}
	}

	/**
	 * Creates the element picked on another screen, or resumes printing after the connect screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.REQUEST_LOGOBACKIMAGE) { // 增加logo
			if (resultCode == Constants.RESULT_LOGOBACKIMAGE) {
				// The logo command comes from the result extra, default 0, and the logo gets the
				// square QR sizing; showDistance then shows the position grid for it.
				int cmd = data.getIntExtra(Constants.ACTION_LOGOBACKIMAGE, 0);
				float startX = templateBean.getWidth() / 40;
				float startY = templateBean.getHeight() / 40;
				mDragView.createNewLogo(templateBean.getName(), startX, startY, templateBean.getWidth() * 3.0f / 7.0f,
						templateBean.getWidth() * 3.0f / 7.0f, cmd);
				showDistance();
			}
		} else if (requestCode == 1003) {
			// A cancelled pick leaves no data, so nothing is created; the URI is turned into a
			// file path for the picture element.
			if (data != null && data.getData() != null) {
				String path = UriUtils.formatUri(this, data.getData());
				float startX = templateBean.getWidth() / 40;
				float startY = templateBean.getHeight() / 40;
				mDragView.createNewPic(templateBean.getName(), startX, startY, templateBean.getWidth() * 3.0f / 7.0f,
						templateBean.getWidth() * 3.0f / 7.0f, path);
				showDistance();
			}
		}else if (requestCode == Constants.template_edit_to_print ){ // 连接返回重新连接设备打印时
			// Runs for any result code from the connect screen, so returning without connecting
			// still saves and opens the print screen.
			saveTemplate(true);  // 存储并跳转到打印页面
		}
	}

	/**
	 * Hides every editor panel; the horizontal tab bar is left as is.
	 */
	private void initBottomBar() {
		wvSort.setVisibility(View.GONE);
		rvBottomGrid.setVisibility(View.GONE);
		rvBottomVer.setVisibility(View.GONE);
		layLineStyle.setVisibility(View.GONE);
		layFrameStyle.setVisibility(View.GONE);
		LayTemplateDragview.setVisibility(View.GONE);
	}

	/**
	 * 0 - 条形码;1 - 二维码;2 -文本;3 - 图片；4-连线；5-连框；6 - 日期；7-logo；
	 */
	private void initBottomLayout(int position) {
		// Rebuilds the tab bar for the element type, resetting to the first tab; -1 shows the
		// template settings panel with no tab bar, and any other value leaves all panels hidden.
		initBottomBar();
		rvBottomHor.setVisibility(View.GONE);
		List<String> mDatas = new ArrayList<>();
		if (position == 0) {
			rvBottomHor.setVisibility(View.VISIBLE);
			Collections.addAll(mDatas, getResources().getStringArray(R.array.template_bar));
			mBottomAdapter.setData(mDatas);
			mBottomAdapter.setCurPosition(0);// 设置位置重新计算
		} else if (position == 1) {
			rvBottomHor.setVisibility(View.VISIBLE);
			Collections.addAll(mDatas, getResources().getStringArray(R.array.template_qr));
			mBottomAdapter.setData(mDatas);
			mBottomAdapter.setCurPosition(0);// 设置位置重新计算
		} else if (position == 2) {
			rvBottomHor.setVisibility(View.VISIBLE);
			Collections.addAll(mDatas, getResources().getStringArray(R.array.template_text));
			mBottomAdapter.setData(mDatas);
			mBottomAdapter.setCurPosition(0);// 设置位置重新计算
		} else if (position == 3 || position == 7) {
			rvBottomHor.setVisibility(View.VISIBLE);
			Collections.addAll(mDatas, getResources().getStringArray(R.array.template_pic));
			mBottomAdapter.setData(mDatas);
			mBottomAdapter.setCurPosition(0);// 设置位置重新计算
		} else if (position == 4) {
			rvBottomHor.setVisibility(View.VISIBLE);
			Collections.addAll(mDatas, getResources().getStringArray(R.array.template_line));
			mBottomAdapter.setData(mDatas);
			mBottomAdapter.setCurPosition(0);// 设置位置重新计算
		} else if (position == 5) {
			rvBottomHor.setVisibility(View.VISIBLE);
			Collections.addAll(mDatas, getResources().getStringArray(R.array.template_frame));
			mBottomAdapter.setData(mDatas);
			mBottomAdapter.setCurPosition(0);// 设置位置重新计算
		} else if (position == 6) {
			rvBottomHor.setVisibility(View.VISIBLE);
			Collections.addAll(mDatas, getResources().getStringArray(R.array.template_data));
			mBottomAdapter.setData(mDatas);
			mBottomAdapter.setCurPosition(0);// 设置位置重新计算
		} else if (position == -1) {
			LayTemplateDragview.setVisibility(View.VISIBLE);
		}
		// The wheel settings and listener are re-applied on every selection change, whether or not
		// the wheel is visible.
		wvSort.setCyclic(false);
		wvSort.setItemsVisible(7);
		wvSort.setTextSize(14);
		wvSort.setOnItemSelectedListener(getWVSelectedListener());
	}

	/**
	 * On a tab tap, hides all panels and opens the editor for that tab, chosen by the selected
	 * element's type; logos share the picture tabs.
	 */
	@NonNull
	private RefreshActionLinstener getBottomListener() {
		return new RefreshActionLinstener() {
			@Override
			public void onRefreshActionLinstener(int chosed, boolean toFragment) {
				logShow("chosed: " + chosed);
				initBottomBar();
				if (mDragView.getChosedType() == MoveLayout.TEMPLATE_BAR) { // 条形码
					showBarcode(chosed);
				} else if (mDragView.getChosedType() == MoveLayout.TEMPLATE_QR) { // 二维码
					showQrcode(chosed);
				} else if (mDragView.getChosedType() == MoveLayout.TEMPLATE_TEXT) { // 文本
					showText(chosed);
				} else if (mDragView.getChosedType() == MoveLayout.TEMPLATE_PIC || mDragView.getChosedType() == MoveLayout.TEMPLATE_LOGO) {
					showPic(chosed);
				} else if (mDragView.getChosedType() == MoveLayout.TEMPLATE_LINE) { // 连线
					showLine(chosed);
				} else if (mDragView.getChosedType() == MoveLayout.TEMPLATE_FRAME) { // 连接框线
					showFrame(chosed);
				} else if (mDragView.getChosedType() == MoveLayout.TEMPLATE_DATE) { // 日期
					showDate(chosed);
				}
			}
		};
	}

	/**
	 * On a wheel pick, routes the index by selected element type; each setter then uses the
	 * current tab to know what the wheel lists.
	 */
	@NonNull
	private OnItemSelectedListener getWVSelectedListener() {
		return new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				logShow("index: " + index);
				if (mDragView.getChosedType() == MoveLayout.TEMPLATE_BAR) { // 条形码
					setBarcodeParameter(index);
				} else if (mDragView.getChosedType() == MoveLayout.TEMPLATE_QR) { // 二维码
					setQrcodeParameter(index);
				} else if (mDragView.getChosedType() == MoveLayout.TEMPLATE_TEXT) { // 文本
					setTextParmaeter(index);
				} else if (mDragView.getChosedType() == MoveLayout.TEMPLATE_PIC) {
					setPicParmaeter(index);
				} else if (mDragView.getChosedType() == MoveLayout.TEMPLATE_FRAME) { // 连接框线
					setFrameParmater(index);
				} else if (mDragView.getChosedType() == MoveLayout.TEMPLATE_DATE) { // 日期格式
					setDateParmaeter(index);
				}
			}
		};
	}

	/**
	 * Frame tab 1 lists the draw types, so the index becomes the draw type.
	 */
	private void setFrameParmater(int index) {
		if (mBottomAdapter.getChosedTab() == 1) {
			mDragView.setDrawType(index);
		}
	}

	/**
	 * Date tab numbers match showDate: 0 font size, 4 date format, 5 time format, 6 alignment; the
	 * format strings are read from the wheel adapter that showDateFormat or showTimeFormat built.
	 */
	private void setDateParmaeter(int index) {
		if (mBottomAdapter.getChosedTab() == 0) {
			mDragView.setTextFontSize(fontSizes.get(index));
		} else if (mBottomAdapter.getChosedTab() == 4) {
			if (mWheelApapter != null) {
				mDragView.setDateFormat((String) mWheelApapter.getItem(index));
			}
		} else if (mBottomAdapter.getChosedTab() == 5) {
			if (mWheelApapter != null) {
				mDragView.setTimeFormat((String) mWheelApapter.getItem(index));
			}
		} else if (mBottomAdapter.getChosedTab() == 6) {
			mDragView.setTextAlign(index);
		}
	}

	/**
	 * Barcode tabs 0, 3 and 4 use the wheel (format, text layout, alignment), matching
	 * showBarcode.
	 */
	private void setBarcodeParameter(int index) {
		if (mBottomAdapter.getChosedTab() == 0) {
			mDragView.setBarcodeFormat(index);
		} else if (mBottomAdapter.getChosedTab() == 3) {
			mDragView.setLayoutText(index);
		} else if (mBottomAdapter.getChosedTab() == 4) {
			mDragView.setTextAlign(index);
		}
	}

	/**
	 * QR tab 1 sets the quiet-zone value and tab 2 the error level, matching showQrcode.
	 */
	private void setQrcodeParameter(int index) {
		if (mBottomAdapter.getChosedTab() == 1) {
			mDragView.setWhite(index);
		} else if (mBottomAdapter.getChosedTab() == 2) {
			mDragView.setErrorLevel(index);
		}

	}

	/**
	 * Text tab 0 picks from fontSizes and tab 4 the alignment, matching showText.
	 */
	private void setTextParmaeter(int index) {
		if (mBottomAdapter.getChosedTab() == 0) {
			mDragView.setTextFontSize(fontSizes.get(index));
		} else if (mBottomAdapter.getChosedTab() == 4) {
			mDragView.setTextAlign(index);
		}
	}

	/**
	 * Picture tab 1 sets the picture type from showPicType's list.
	 */
	private void setPicParmaeter(int index) {
		if (mBottomAdapter.getChosedTab() == 1) {
			mDragView.setPicType(index);
		}
	}

	/**
	 * Barcode tabs: 0 mode, 1 distance, 2 style, 3 text layout, 4 alignment; other indexes hide
	 * the wheel.
	 */
	private void showBarcode(int whichSelected) {
		if (whichSelected == 0) {
			showBarcodeMode();
		} else if (whichSelected == 1) { // 距离
			showDistance();
		} else if (whichSelected == 2) { // 风格
			showFontStyle();
		} else if (whichSelected == 3) { // 文本
			showLayoutText();
		} else if (whichSelected == 4) {
			showTextAlign();
		} else {
			wvSort.setVisibility(View.GONE);
		}
	}

	private void showQrcode(int whichSelected) {
		if (whichSelected == 0) { // 距离
			showDistance();
		} else if (whichSelected == 1) {
			showQrcodeWhite();
		} else if (whichSelected == 2) {
			showErrorLevel();
		}
	}

	private void showText(int whichSelected) {
		if (whichSelected == 0) { // 字体大小
			showFontSize();
		} else if (whichSelected == 1) { // 间距
			showTextSpacing();
		} else if (whichSelected == 2) { // 风格
			showFontStyle();
		} else if (whichSelected == 3) { // 距离
			showDistance();
		} else if (whichSelected == 4) {
			showTextAlign();
		}
	}

	private void showPic(int whichSelected) {
		if (whichSelected == 0) { // 距离
			showDistance();
		} else if (whichSelected == 1) { // 图片类型
			showPicType();
		} else if (whichSelected == 2) { // 缩放
			showPicscale();
		}
	}

	private void showLine(int whichSelected) {
		if (whichSelected == 0) { // 距离
			showDistance();
		} else if (whichSelected == 1) { // 线条样式
			showLineStyle();
		}

	}

	private void showFrame(int whichSelected) {
		if (whichSelected == 0) { // 距离
			showDistance();
		} else if (whichSelected == 1) { // 框线类型
			showFrameDrawType();
		} else if (whichSelected == 2) { // 框线样式
			showFrameStyle();
		}
	}

	private void showDate(int whichSelected) {
		if (whichSelected == 0) { // 字体大小
			showFontSize();
		} else if (whichSelected == 1) { // 字体风格
			showFontStyle();
		} else if (whichSelected == 2) { // 距离
			showDistance();
		} else if (whichSelected == 3) { // 日期偏移
			showDateOffset();
		} else if (whichSelected == 4) {
			showDateFormat();
		} else if (whichSelected == 5) {
			showTimeFormat();
		} else if (whichSelected == 6) {
			showTextAlign();
		}
	}

	/**
	 * A solid line hides the width row but keeps its space (INVISIBLE); dotted shows it, and the
	 * two buttons mirror the choice.
	 */
	private void updateLineStype(boolean isSoild) {
		if (isSoild) {
			layLinewidth.setVisibility(View.INVISIBLE);
		} else {
			layLinewidth.setVisibility(View.VISIBLE);
		}
		tvSoild.setSelected(isSoild);
		tvDotted.setSelected(!isSoild);
	}

	/**
	 * The width field is made read-only so the value changes only through the plus and minus
	 * buttons; it shows the line width converted by WeightUtils.getDistance into the distance_unit
	 * format.
	 */
	private void showLineStyle() {
		layLineStyle.setVisibility(View.VISIBLE);
		updateLineStype(mDragView.getSoildLine());
		edtWidth.setEnabled(false);
		edtWidth.setFocusable(false);
		edtWidth.setKeyListener(null);
		float frameLineWidth = mDragView.getLineWidth();
		edtWidth.setText(String.format(getResources().getString(R.string.distance_unit),
				WeightUtils.getDistance(frameLineWidth) + ""));
	}

	/**
	 * Shows the frame stroke panel; the radius row appears only when draw type is 1, and both
	 * fields are read-only displays updated by the step buttons.
	 */
	private void showFrameStyle() {
		layFrameStyle.setVisibility(View.VISIBLE);
		if (mDragView.getDrawType() == 1) {
			layFrameRadius.setVisibility(View.VISIBLE);
		} else {
			layFrameRadius.setVisibility(View.GONE);
		}

		cbStrokeStyle.setChecked(mDragView.getPaintStyle());
		edtStrokeWidth.setEnabled(false);
		edtStrokeWidth.setFocusable(false);
		edtStrokeWidth.setKeyListener(null);
		float frameLineWidth = mDragView.getFrameLineWidth();
		logShow("width: " + WeightUtils.getDistance(frameLineWidth));
		edtStrokeWidth.setText(String.format(getResources().getString(R.string.distance_unit),
				WeightUtils.getDistance(frameLineWidth) + ""));

		edtRadiusWidth.setEnabled(false);
		edtRadiusWidth.setFocusable(false);
		edtRadiusWidth.setKeyListener(null);
		float radius = mDragView.getRadius();
		logShow("radius: " + WeightUtils.getDistance(radius));
		edtRadiusWidth.setText(String.format(getResources().getString(R.string.distance_unit),
				WeightUtils.getDistance(radius) + ""));
		// Set again on every call; the checkbox state becomes the frame's paint style.
		cbStrokeStyle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDragView.setPaintStyle(cbStrokeStyle.isChecked());
			}
		});
	}

	/**
	 * Lists the frame draw types and preselects the current one by index.
	 */
	private void showFrameDrawType() {
		wvSort.setVisibility(View.VISIBLE);
		String[] items = getResources().getStringArray(R.array.draw_type);
		List<String> mDatas = new ArrayList<>();
		Collections.addAll(mDatas, items);
		mWheelApapter = new ChoseWheelAdapter(mDatas);
		wvSort.setAdapter(mWheelApapter);
		int drawType = mDragView.getDrawType();
		wvSort.setCurrentItem(drawType);
	}

	/**
	 * Each call makes a new offset adapter over the date_offset labels.
	 */
	private void showDateOffset() {
		rvBottomVer.setVisibility(View.VISIBLE);
		mDateAdapter = new DateOffsetAdapter(this);
		rvBottomVer.setAdapter(mDateAdapter);
		mDateAdapter.setData(AppUtils.getList(dateOffset));
	}

	/**
	 * Chinese locales get their own date format list; the current format is preselected by a
	 * case-insensitive match, and with no match the wheel keeps its default position.
	 */
	private void showDateFormat() {
		wvSort.setVisibility(View.VISIBLE);
		String[] items;
		if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
			items = getResources().getStringArray(R.array.date_format_cn);
		} else {
			items = getResources().getStringArray(R.array.date_format_en);
		}
		List<String> mDatas = new ArrayList<>();
		Collections.addAll(mDatas, items);
		mWheelApapter = new ChoseWheelAdapter(mDatas);
		wvSort.setAdapter(mWheelApapter);
		String format = mDragView.getDateFormat();
		for (int i = 0; i < mDatas.size(); i++) {
			if (format.equalsIgnoreCase(mDatas.get(i))) {
				wvSort.setCurrentItem(i);
				break;
			}
		}
	}

	/**
	 * Lists time formats and preselects the current one by case-insensitive text match.
	 */
	private void showTimeFormat() {
		wvSort.setVisibility(View.VISIBLE);
		String[] items = getResources().getStringArray(R.array.time_format);
		List<String> mDatas = new ArrayList<>();
		Collections.addAll(mDatas, items);
		mWheelApapter = new ChoseWheelAdapter(mDatas);
		wvSort.setAdapter(mWheelApapter);
		String format = mDragView.getTimeFormat();
		for (int i = 0; i < mDatas.size(); i++) {
			if (format.equalsIgnoreCase(mDatas.get(i))) {
				wvSort.setCurrentItem(i);
				break;
			}
		}
	}

	/**
	 * Shows the scale choices from pic_scale in the grid.
	 */
	private void showPicscale() {
		rvBottomGrid.setVisibility(View.VISIBLE);
		mScaleAdapter = new ScaleAdapter(this);
		rvBottomGrid.setAdapter(mScaleAdapter);
		mScaleAdapter.setData(AppUtils.getList(scale));
	}

	/**
	 * Lists picture types and preselects the current type by index.
	 */
	private void showPicType() {
		wvSort.setVisibility(View.VISIBLE);
		String[] items = getResources().getStringArray(R.array.pic_type);
		List<String> mDatas = new ArrayList<>();
		Collections.addAll(mDatas, items);
		mWheelApapter = new ChoseWheelAdapter(mDatas);
		wvSort.setAdapter(mWheelApapter);
		int picType = mDragView.getPicType();
		logShow("value: " + picType);
		wvSort.setCurrentItem(picType);
	}

	/**
	 * Lists the QR quiet-zone options and preselects the current value by index.
	 */
	private void showQrcodeWhite() {
		wvSort.setVisibility(View.VISIBLE);
		String[] items = getResources().getStringArray(R.array.qr_white);
		List<String> mDatas = new ArrayList<>();
		Collections.addAll(mDatas, items);
		mWheelApapter = new ChoseWheelAdapter(mDatas);
		wvSort.setAdapter(mWheelApapter);
		int white = mDragView.getWhite();
		logShow("value: " + white);
		wvSort.setCurrentItem(white);
	}

	/**
	 * Shows the text spacing choices from font_spacing in the vertical list.
	 */
	private void showTextSpacing() {
		rvBottomVer.setVisibility(View.VISIBLE);
		mSpacingAdapter = new SpacingAdapter(this);
		rvBottomVer.setAdapter(mSpacingAdapter);
		mSpacingAdapter.setData(AppUtils.getList(spacing));
	}

	/**
	 * Shows the position grid; its numbers are refreshed 100 ms later on the main thread, once the
	 * canvas has recomputed the selection's measurements.
	 */
	private void showDistance() {

		Observable.timer(100, TimeUnit.MILLISECONDS) // 延迟100毫秒刷新
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
						mDragView.initMmLength();
						mDistanceAdapter.notifyDataSetChanged();
					}
				});

		// The adapter is assigned synchronously here, before the timer fires, so the callback
		// above finds it set.
		rvBottomGrid.setVisibility(View.VISIBLE);
		mDistanceAdapter = new DistanceAdapter(this);
		rvBottomGrid.setAdapter(mDistanceAdapter);
		mDistanceAdapter.setData(AppUtils.getList(distances));
	}

	/**
	 * Lists QR error levels and preselects the current level by index.
	 */
	private void showErrorLevel() {
		wvSort.setVisibility(View.VISIBLE);
		String[] items = getResources().getStringArray(R.array.qr_error_level);
		List<String> mDatas = new ArrayList<>();
		Collections.addAll(mDatas, items);
		mWheelApapter = new ChoseWheelAdapter(mDatas);
		wvSort.setAdapter(mWheelApapter);
		int errorLevel = mDragView.getErrorLevel();
		logShow("value: " + errorLevel);
		wvSort.setCurrentItem(errorLevel);
	}

	/**
	 * Lists text alignments and preselects the current one by index; shared by barcode, text and
	 * date.
	 */
	private void showTextAlign() {
		wvSort.setVisibility(View.VISIBLE);
		String[] items = getResources().getStringArray(R.array.text_align);
		List<String> mDatas = new ArrayList<>();
		Collections.addAll(mDatas, items);
		mWheelApapter = new ChoseWheelAdapter(mDatas);
		wvSort.setAdapter(mWheelApapter);
		int textAlign = mDragView.getTextAlign();
		logShow("align: " + textAlign);
		wvSort.setCurrentItem(textAlign);
	}

	/**
	 * Picks the bar_has_text list for the text-under-barcode choices and preselects the current
	 * layout by index.
	 */
	private void showLayoutText() {
		wvSort.setVisibility(View.VISIBLE);
		String[] items;
		if (mDragView.getBarcodeFormat() == TemplateUtils.getBarcodeFormatIndex(BarcodeFormat.CODE_128) ||
				mDragView.getBarcodeFormat() == TemplateUtils.getBarcodeFormatIndex(BarcodeFormat.CODE_39) ||
				mDragView.getBarcodeFormat() == TemplateUtils.getBarcodeFormatIndex(BarcodeFormat.ITF)) {
			items = getResources().getStringArray(R.array.bar_has_text);
		} else {
			items = getResources().getStringArray(R.array.bar_has_text);
		}

		List<String> mDatas = new ArrayList<>();
		Collections.addAll(mDatas, items);
		mWheelApapter = new ChoseWheelAdapter(mDatas);
		wvSort.setAdapter(mWheelApapter);
		int layoutText = mDragView.getLayoutText();
		logShow("layout: " + layoutText);
		wvSort.setCurrentItem(layoutText);
	}

	/**
	 * Shows the font style choices from font_style in the grid.
	 */
	private void showFontStyle() {
		rvBottomGrid.setVisibility(View.VISIBLE);
		mFontStyleAdapter = new FontStyleAdapter(this);
		rvBottomGrid.setAdapter(mFontStyleAdapter);
		mFontStyleAdapter.setData(AppUtils.getList(styles));
	}

	/**
	 * Uses fontSizes itself as the wheel data so setter indexes line up; the current size is
	 * preselected by case-insensitive match.
	 */
	private void showFontSize() {
		wvSort.setVisibility(View.VISIBLE);
		mWheelApapter = new ChoseWheelAdapter(fontSizes);
		wvSort.setAdapter(mWheelApapter);
		String fontSize = mDragView.getTextFontSize();
		for (int i = 0; i < fontSizes.size(); i++) {
			if (fontSize.equalsIgnoreCase(fontSizes.get(i))) {
				wvSort.setCurrentItem(i);
				break;
			}
		}
	}

	/**
	 * Lists barcode formats and preselects the current format by index.
	 */
	private void showBarcodeMode() {
		wvSort.setVisibility(View.VISIBLE);
		String[] items = getResources().getStringArray(R.array.code_mode);
		List<String> mDatas = new ArrayList<>();
		Collections.addAll(mDatas, items);
		mWheelApapter = new ChoseWheelAdapter(mDatas);
		wvSort.setAdapter(mWheelApapter);
		int barcodeFormat = mDragView.getBarcodeFormat();
		logShow("barcodeFormat: " + barcodeFormat);
		wvSort.setCurrentItem(barcodeFormat);
	}

	/**
	 * Exposes the canvas to other components.
	 */
	public DragView getDragView() {
		return mDragView;
	}

	/**
	 * All debug output goes through Log.e under TAG.
	 */
	private void logShow(String message) {
		Log.e(TAG, message);
	}

	/**
	 * Binds the annotated views and click handlers after the base setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	/**
	 * Leaves directly when the canvas has no changes; otherwise shows a save prompt with
	 * keep-editing, leave and save choices.
	 */
	public void isSave() {

		List<TemplateDetailBean> datas = mDragView.getNewTemplateDetail(templateBean);
		if (mDragView.needSave(templateBean, datas)) {
			// A prompt already on screen is not replaced, so repeated back presses do nothing
			// until it is closed.
			if (mPopWindow == null) {
				View popView = getLayoutInflater().inflate(R.layout.activity_popwindow_issavetemplate, null);
				mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				mPopWindow.showAtLocation(mTitle_bar, Gravity.CENTER, 0, 0);
				TextView tvTitle = popView.findViewById(R.id.tv_pop_title);
				if (templateBean != null) {
					if (!TextUtils.isEmpty(templateBean.getName())) {
						tvTitle.setText(templateBean.getName());
					}
				}
				// Keep editing closes the prompt and clears the field so the next back press can
				// show it again.
				popView.findViewById(R.id.tv_think).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mPopWindow != null) {
							mPopWindow.dismiss();
							mPopWindow = null;
						}
					}
				});
				// Leave closes the screen without saving.
				popView.findViewById(R.id.tv_nosave).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
				// Save goes through saveTemplate without printing, which finishes the screen.
				popView.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						saveTemplate(false);
					}
				});
			}

		} else {
			finish();
		}
	}

	/**
	 * Back key presses go through isSave instead of closing the screen directly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			isSave();
			return true;
		}
		// Other keys are reported as unhandled without calling the base class.
		return false;
	}

	/**
	 * Listens for SPP connect and disconnect broadcasts to keep the print icon current, then sets
	 * the icon from the present state.
	 */
	private void register() {

		myReceive = new MyReceive();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.ACTION_SPPCONNECT);
		intentFilter.addAction(Constants.ACTION_SPPDISCONNECT);
		registerReceiver(myReceive, intentFilter);

		if (SPPManager.getInstance().isConnected()) {
			ivRight.setImageResource(R.mipmap.main_print_connect);
		} else {
			ivRight.setImageResource(R.mipmap.main_print_no_connect);
		}
	}

	private MyReceive myReceive;

	/**
	 * Undoes what initAllMembersData registered and drops pending reconnect checks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceive);
		EventBus.getDefault().unregister(this);
		if (mPopWindow != null) {
			mPopWindow.dismiss();
		}
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	/**
	 * Swaps the print icon between connected and not connected on the SPP broadcasts.
	 */
	class MyReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (Constants.ACTION_SPPCONNECT.equals(action)) { // 蓝牙连接成功
					ivRight.setImageResource(R.mipmap.main_print_connect);
				} else if (Constants.ACTION_SPPDISCONNECT.equals(action)) { // 蓝牙断开连接
					ivRight.setImageResource(R.mipmap.main_print_no_connect);
				}
			}
		}
	}

	/**
	 * Both save-success messages reload the template from storage by mode and name, so later saves
	 * compare against the stored values.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String msg) {
		if (Constants.EVNBUS_MSG_CREATE_SUCCESS.equals(msg) || Constants.EVNBUS_MSG_PRINT_CREATE_SUCCESS.equals(msg)) {
			templateBean = TemplateManager.queryTemplate(templateBean.getMode(), templateBean.getName());
		}
	}
}
