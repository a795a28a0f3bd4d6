/*
 * Shows print settings for a saved label template and turns its stored elements into one printer
 * command stream sent over the SPP connection. The template arrives as an intent extra, and its
 * density preselects a radio button. Pressing print validates the copy count and shows a loading
 * dialog. A worker thread then builds a header, appends each element's commands in stored order,
 * adds the end command, and sends the bytes. It then saves a mode-1 copy of the template and its
 * elements and posts a success event. The dialog closes on the first ACTION_SPP_GAINDATA broadcast
 * or after a 10-second timeout, whichever comes first.
 */
package com.quavidex.btprinter.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.db.TemplateDetailManager;
import com.quavidex.btprinter.db.TemplateManager;
import com.quavidex.btprinter.dialog.MyLoadingDialog;
import com.quavidex.btprinter.model.TemplateBean;
import com.quavidex.btprinter.model.TemplateDetailBean;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.quavidex.btprinter.util.BarPrinterUtils;
import com.quavidex.btprinter.util.BoxPrinterUtils;
import com.quavidex.btprinter.util.Constants;
import com.quavidex.btprinter.util.LinePrinterUtils;
import com.quavidex.btprinter.util.QRCodePrinterUtils;
import com.quavidex.btprinter.util.SPPManager;
import com.quavidex.btprinter.util.SaveImageUtils;
import com.quavidex.btprinter.util.TextPrinterUtils;
import com.quavidex.btprinter.util.ToastUI;
import com.quavidex.btprinter.weight.MoveLayout;
import com.quavidex.btprinter.weight.SwitchView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 打印模板
 * <p>
 */
public class PrinterTemplateActivity extends BaseHomeActivity {

    private static String TAG = PrinterTemplateActivity.class.getSimpleName();

    @BindView(R.id.sv_sync)
    SwitchView mSv_sync;

    @BindView(R.id.tv_left)
    TextView mTv_left;

    @BindView(R.id.tv_right)
    TextView mTv_right;

    @BindView(R.id.title_bar)
    RelativeLayout mTitle_bar;

    @BindView(R.id.tv_title)
    TextView mTv_title;

    /**
     * Copy count as typed; read and validated only when print is pressed.
     */
    @BindView(R.id.ed_printcopies_distance)
    EditText mEd_printcopies_distance;

    @BindView(R.id.tv_printhorizon_offset_distance)
    TextView mTv_printhorizon_offset_distance;


    /**
     * Shows int_printvertical_offset, which the two vertical offset buttons change.
     */
    @BindView(R.id.tv_printvertical_offset_distance)
    TextView mTv_printvertical_offset_distance;

    @BindView(R.id.rg_printdensity)
    RadioGroup mRg_printdensity;

    private Context context;

    /**
     * Message code for the print timeout; the same code is used to cancel the pending timeout when
     * the printer answers.
     */
    private static final int OVERTIME = 20;// 打印超时消息
    private MyReceiver myReceiver;

    private Dialog loadingDialog;

    private TemplateBean mTemplateBean;
    /**
     * Overwritten from the copies field on each print before the worker thread starts, and then
     * read by that thread.
     */
    int int_printcopies = 1;

    /**
     * Starts at 1 and cannot drop below 1 through the reduce button; it has no upper bound.
     */
    int int_printvertical_offset = 1;

    /**
     * Density levels 0 to 3; each maps to one radio button and is passed unchanged to
     * TextPrinterUtils.desityIndex.
     */
    public static final int PRINTERDESITY_TYPE_DEFAULT = 0;
    public static final int PRINTERDESITY_TYPE_ONE = 1;
    public static final int PRINTERDESITY_TYPE_TWO = 2;
    public static final int PRINTERDESITY_TYPE_THREE = 3;
    /**
     * Tracks the checked density button through the listener set in initUI; it starts at default
     * until a check() call changes it.
     */
    private int printerdesity_type = PRINTERDESITY_TYPE_DEFAULT;
    boolean isAutoDivide = true;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Runs on the main thread, so dismissing the dialog here is allowed even though the
        // timeout is posted with a delay.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OVERTIME: {
                    dismissDialog();
                    break;
                }
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_printer_template;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {

        context = this;
        // initUI runs before initData so the density listener is already attached when initData
        // calls check(). That call then also sets printerdesity_type from the saved template.
        initUI();

        initData();
        // Registered here and unregistered in onDestroy; the receiver is what closes the dialog
        // once the printer sends data back.
        registerMyReceiver();
        if (mTemplateBean != null && !TextUtils.isEmpty(mTemplateBean.getName()))
            mTv_title.setText(mTemplateBean.getName());
    }

    // 注册广播
    private void registerMyReceiver() {
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_SPP_GAINDATA);
        registerReceiver(myReceiver, intentFilter);
    }

    private void initData() {
        // The template must be present in the intent, because the next lines dereference it
        // without a null check.
        mTemplateBean = getIntent().getParcelableExtra(Constants.ACTION_TEMPLATE_INFO);
        Log.e(TAG, "mTemplateBean url==" + mTemplateBean.getBitmapUrl());
        // Values outside 0 to 3 match no case, so no button is checked and printerdesity_type
        // stays at default.
        switch (mTemplateBean.getPrinterDensity()) {
            case PRINTERDESITY_TYPE_DEFAULT:
                mRg_printdensity.check(R.id.rb_printdensity_default);
                break;
            case PRINTERDESITY_TYPE_ONE:
                mRg_printdensity.check(R.id.rb_printdensity_one);
                break;
            case PRINTERDESITY_TYPE_TWO:
                mRg_printdensity.check(R.id.rb_printdensity_two);
                break;
            case PRINTERDESITY_TYPE_THREE:
                mRg_printdensity.check(R.id.rb_printdensity_three);
                break;
            default:
                break;
        }

    }

    private void initUI() {

        // Pads the title bar down by the value createStatusView returns for this activity.
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        mTv_left.setText(R.string.cancel);
        mTv_title.setText(R.string.printertemplate_title);
        mTv_right.setText(R.string.print);
        mSv_sync.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
            }

            @Override
            public void toggleToOff(SwitchView view) {
            }
        });
        //光标移动到最后
        Editable editable = mEd_printcopies_distance.getText();
        // Puts the cursor after any preset text in the copies field so typing appends to it.
        Selection.setSelection(editable, editable.length());

        mRg_printdensity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_printdensity_default:
                        printerdesity_type = PRINTERDESITY_TYPE_DEFAULT;
                        break;
                    case R.id.rb_printdensity_one:
                        printerdesity_type = PRINTERDESITY_TYPE_ONE;
                        break;
                    case R.id.rb_printdensity_two:
                        printerdesity_type = PRINTERDESITY_TYPE_TWO;
                        break;
                    case R.id.rb_printdensity_three:
                        printerdesity_type = PRINTERDESITY_TYPE_THREE;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    @OnClick({R.id.lay_left, R.id.lay_right, R.id.lay_printvertical_offset_reduce, R.id.lay_printvertical_offset_plus,
            R.id.lay_printhorizon_offset_reduce, R.id.lay_printhorizon_offset_plus})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lay_left:
                finish();
                break;

            case R.id.lay_right:
                // The chosen density is written into the bean before validation, so the copy saved
                // after printing carries it.
                mTemplateBean.setPrinterDensity(printerdesity_type);
                String copies = mEd_printcopies_distance.getText().toString();
                if (TextUtils.isEmpty(copies)) {
                    ToastUI.showShort(R.string.inputisnoempty);
                    return;
                }
                // Strips leading zeros but always keeps one character. For example, "007" becomes
                // "7" and "000" becomes "0", which passes the checks below as zero copies.
                while (copies.startsWith("0") && copies.length() > 1) {
                    copies = copies.substring(1, copies.length());
                }
                // The length test runs first and short-circuits, so strings longer than five
                // digits never reach Integer.valueOf. For example, "1024" passes and "1025" is
                // rejected.
                if (copies.length() > 5 || Integer.valueOf(copies) > 1024) {
                    ToastUI.showShort(R.string.printcopiesisnoover);
                    return;
                }
                int_printcopies = Integer.valueOf(copies);
                if (SPPManager.getInstance().isConnected()) {
                    // 打印
                    mHandler.removeMessages(OVERTIME);
                    showDialog(); // 打印超时
                    // Building the commands, reading bitmap files and writing the database all
                    // happen off the UI thread. UI work from here is posted back through
                    // runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Template measurements are scaled by 8 to get the integer values the
                            // command builders take. For example, an offset of 1.5 becomes 12, and
                            // fractions are truncated by the int cast.
                            int printhorizon_offset = (int) (mTemplateBean.getPrinthorizonOffset() * 8);
                            // Header order is start command (offset, two fixed 200 values, scaled
                            // height, copies), then paper width, label gap and density.
                            String header = TextPrinterUtils.startCommand(printhorizon_offset,
                                    200,
                                    200,
                                    (int) (mTemplateBean.getHeight() * 8f), int_printcopies);

                            header += TextPrinterUtils.pagerWidth((int) (mTemplateBean.getWidth() * 8));

                            header += TextPrinterUtils.lableDivideSize((int) (mTemplateBean.getLableDivideSize() * 8));
                            header += TextPrinterUtils.desityIndex(printerdesity_type);

                            Log.e(TAG, "mTemplateBean Width==" + mTemplateBean.getWidth() * 8f + "height==" + mTemplateBean.getHeight()*8f);
                            // Uses the platform default charset, the same as the other non-QR
                            // command strings below.
                            byte[] headerMessage = header.getBytes();
                            // 2:发送模板详情数据
                            // 2.1:查询模板里的扩展
                            List<TemplateDetailBean> templateDetailBeans = TemplateDetailManager.queryTemplateDetail(mTemplateBean.getMode(), mTemplateBean.getName());
                            Log.e(TAG, "templateDetailBeans:" + templateDetailBeans.toString());
                            byte[] commandData = null;
                            // needHeader stays true until the first element that produces output, and only
                            // that element prepends headerMessage. A bitmap element whose file
                            // fails to load leaves needHeader true, so the header goes with the next
                            // element instead.
                            boolean needHeader = true;
                            for (int i = 0; i < templateDetailBeans.size(); i++) {
                                int identity = templateDetailBeans.get(i).getIdentity();
                                float printLeft = templateDetailBeans.get(i).getPrintLeft();
                                float printTop = templateDetailBeans.get(i).getPrintTop();
                                float widthMm = templateDetailBeans.get(i).getMmWidth();
                                float heightMm = templateDetailBeans.get(i).getMmHeight();
                                float rotation = templateDetailBeans.get(i).getRotation();
                                int chosedType = templateDetailBeans.get(i).getChosedType();
                                // Normalizes full turns, so 450 becomes 90. A negative rotation
                                // keeps its sign, since -90 % 360 is -90, and so it takes the
                                // rotated branches below.
                                rotation = rotation % 360;
                                // Picture, logo, text and date elements are all printed from a
                                // bitmap file saved for this template name, mode and element
                                // identity.
                                if (templateDetailBeans.get(i).getChosedType() == MoveLayout.TEMPLATE_PIC ||
                                        templateDetailBeans.get(i).getChosedType() == MoveLayout.TEMPLATE_LOGO ||
                                        templateDetailBeans.get(i).getChosedType() == MoveLayout.TEMPLATE_TEXT || templateDetailBeans.get(i).getChosedType() == MoveLayout.TEMPLATE_DATE) {

                                    String bitmapUrl = SaveImageUtils.getBitmapUrl(PrinterTemplateActivity.this,
                                            mTemplateBean.getName(), mTemplateBean.getMode(), identity);
                                    Bitmap bitmap = getBitmap(bitmapUrl);

                                    if (bitmap != null) {
                                        byte[] bitmapByte = null;
                                        // At 0 or 180 degrees the width and height go in as
                                        // stored. At any other angle they are swapped, so a 30 by
                                        // 10 element turned 90 degrees is sent as 10 by 30.
                                        if (rotation == 0 || rotation == 180) {
                                            bitmapByte = TextPrinterUtils.printTextViewNew(bitmap, widthMm, heightMm,
                                                    (int) (printLeft * 8), (int) (printTop * 8));
                                        } else {
                                            bitmapByte = TextPrinterUtils.printTextViewNew(bitmap, heightMm, widthMm,
                                                    (int) (printLeft * 8), (int) (printTop * 8));
                                        }
                                        if (needHeader) {
                                            bitmapByte = TextPrinterUtils.byteMerger(headerMessage, bitmapByte);
                                            needHeader = false;
                                        } else {
                                            // Unlike the other branches, the bitmap bytes are
                                            // built first and earlier commands are put in front of
                                            // them, which gives the same order.
                                            if (commandData != null)
                                                bitmapByte = TextPrinterUtils.byteMerger(commandData, bitmapByte);
                                        }
                                        // Each bitmap block ends with CRLF before the next element
                                        // is appended.
                                        commandData = TextPrinterUtils.byteMerger(bitmapByte, "\r\n".getBytes());

                                    } else {
                                        // A missing or undecodable file adds nothing to the
                                        // stream; only a toast reports it, and the print continues
                                        // with the other elements.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUI.showShort(R.string.picture_saveerror);
                                            }
                                        });
                                    }
                                } else if (templateDetailBeans.get(i).getChosedType() == MoveLayout.TEMPLATE_BAR) {

                                    int barType = templateDetailBeans.get(i).getBarcodeFormat();
                                    // An empty barcode content is replaced by the bar_tip string,
                                    // so a barcode is still printed.
                                    String contentData = TextUtils.isEmpty(templateDetailBeans.get(i).getContentString())
                                            ? getString(R.string.bar_tip) : templateDetailBeans.get(i).getContentString();
                                    String bar = "";
                                    int textIsVisiable = templateDetailBeans.get(i).getTextLayout();
                                    // Only a rotation of exactly 0 uses direction 0. Every other
                                    // angle, 180 included, uses direction 1.
                                    if (rotation == 0) {
                                        // With LAYOUT_TEXT_NULL the bar uses the full scaled
                                        // height. Otherwise a font command comes first, 4 is taken
                                        // off the height for the text, and barTextIsInVisiable
                                        // follows. For example, 10 mm gives 80 without text and
                                        // (10 - 4) * 8 = 48 with text.
                                        if (textIsVisiable == MoveLayout.LAYOUT_TEXT_NULL) {
                                            bar += BarPrinterUtils.createBar(0, barType,
                                                    (int) templateDetailBeans.get(i).getBarcodeMinWidth(), 1,
                                                    (int) (heightMm* 8),
                                                    (int) (printLeft * 8), (int) (printTop * 8), contentData);
                                        } else {
                                            bar += BarPrinterUtils.barTextFont(2, 0, 8);
                                            bar += BarPrinterUtils.createBar(0, barType,
                                                    (int) templateDetailBeans.get(i).getBarcodeMinWidth(), 1,
                                                    (int) ((heightMm - 4) * 8),
                                                    (int) (printLeft * 8), (int) (printTop * 8), contentData);
                                            bar += BarPrinterUtils.barTextIsInVisiable();
                                        }
                                    } else {
                                        if (textIsVisiable == MoveLayout.LAYOUT_TEXT_NULL) {
                                            bar += BarPrinterUtils.createBar(1, barType,
                                                    (int) templateDetailBeans.get(i).getBarcodeMinWidth(), 1,
                                                    (int) (heightMm* 8),
                                                    (int) (printLeft * 8), (int) (printTop * 8), contentData);
                                        } else {
                                            bar += BarPrinterUtils.barTextFont(2, 0, 8);
                                            bar += BarPrinterUtils.createBar(1, barType,
                                                    (int) templateDetailBeans.get(i).getBarcodeMinWidth(), 1,
                                                    (int) ((heightMm - 4) * 8),
                                                    (int) (printLeft * 8), (int) (printTop * 8), contentData);
                                            bar += BarPrinterUtils.barTextIsInVisiable();
                                        }
                                    }

                                    Log.e(TAG, "getFontSize==" + templateDetailBeans.get(i).getFontSize());
                                    Log.e(TAG, "data==" + bar);
                                    if (needHeader) {
                                        commandData = TextPrinterUtils.byteMerger(headerMessage, bar.getBytes());
                                        needHeader = false;
                                    } else {
                                        if (commandData != null) {
                                            commandData = TextPrinterUtils.byteMerger(commandData, bar.getBytes());
                                        } else {
                                            commandData = bar.getBytes();
                                        }

                                    }
                                } else if (templateDetailBeans.get(i).getChosedType() == MoveLayout.TEMPLATE_QR) {

                                    // An empty QR content is replaced by the qr_tip string.
                                    String contentData = TextUtils.isEmpty(templateDetailBeans.get(i).getContentString())
                                            ? getString(R.string.qr_tip) : templateDetailBeans.get(i).getContentString();

                                    String qr = "";
                                    // Only the position and module width from the element reach
                                    // the QR command; its stored size and rotation are not used.
                                    qr += QRCodePrinterUtils.createQR(0,
                                            (int) (printLeft * 8),
                                            (int) (printTop * 8),
                                            templateDetailBeans.get(i).getQr_unit_width(),
                                            contentData);

                                    Log.e(TAG, "data==" + qr);
                                    // QR text is encoded as UTF-8, which every Java platform
                                    // supports, so these catch blocks are not expected to run. If
                                    // one did, commandData would be left unchanged while
                                    // needHeader is still cleared.
                                    if (needHeader) {
                                        try {
                                            commandData = TextPrinterUtils.byteMerger(headerMessage, qr.getBytes("utf-8"));
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        needHeader = false;
                                    } else {
                                        if (commandData == null) {
                                            try {
                                                commandData = qr.getBytes("utf-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            try {
                                                commandData = TextPrinterUtils.byteMerger(commandData, qr.getBytes("utf-8"));
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else if (templateDetailBeans.get(i).getChosedType() == MoveLayout.TEMPLATE_LINE) {
                                    rotation = rotation % 360;
                                    String line = "";
                                    // At 0 or 180 degrees the line runs right from its origin by
                                    // widthMm; at other angles it runs down. heightMm gives the
                                    // stroke thickness. For example, left 5, top 2, width 20,
                                    // height 0.5 gives (40,16) to (200,16) with thickness 4.
                                    if (rotation == 0 || rotation == 180) {
                                        int x0 = (int) (printLeft * 8);
                                        int y0 = (int) (printTop * 8);
                                        int x1 = (int) ((printLeft + widthMm) * 8);
                                        int y1 = (int) ((printTop) * 8);
                                        int lineWidth = (int) (heightMm * 8);
                                        line += LinePrinterUtils.createLine(x0, y0, x1, y1, lineWidth);
                                    } else {
                                        int x0 = (int) (printLeft * 8);
                                        int y0 = (int) (printTop * 8);
                                        int x1 = (int) ((printLeft) * 8);
                                        int y1 = (int) ((printTop + widthMm) * 8);
                                        int lineWidth = (int) (heightMm * 8);
                                        line += LinePrinterUtils.createLine(x0, y0, x1, y1, lineWidth);
                                    }

                                    if (needHeader) {
                                        commandData = TextPrinterUtils.byteMerger(headerMessage, line.getBytes());
                                        needHeader = false;
                                    } else {
                                        if (commandData != null)
                                            commandData = TextPrinterUtils.byteMerger(commandData, line.getBytes());
                                        else
                                            commandData = line.getBytes();
                                    }
                                } else if (templateDetailBeans.get(i).getChosedType() == MoveLayout.TEMPLATE_FRAME) {
                                    String rectangle = "";
                                    // When isPaintStyle is true the frame is sent as one line
                                    // whose thickness is the element height, using the same
                                    // geometry as the line element.
                                    if (templateDetailBeans.get(i).isPaintStyle()) {
                                        if (rotation == 0 || rotation == 180) {
                                            int x0 = (int) (printLeft * 8);
                                            int y0 = (int) (printTop * 8);
                                            int x1 = (int) ((printLeft + widthMm) * 8);
                                            int y1 = (int) ((printTop) * 8);
                                            int lineWidth = (int) (heightMm * 8);
                                            rectangle += LinePrinterUtils.createLine(x0, y0, x1, y1, lineWidth);
                                        } else {
                                            int x0 = (int) (printLeft * 8);
                                            int y0 = (int) (printTop * 8);
                                            int x1 = (int) (printLeft * 8);
                                            int y1 = (int) ((printTop + widthMm) * 8);
                                            int lineWidth = (int) (heightMm * 8);
                                            rectangle += LinePrinterUtils.createLine(x0, y0, x1, y1, lineWidth);
                                        }
                                    } else {
                                        // An outlined box pulls its far corner in by the stroke
                                        // width minus one. For example, a 20 by 10 box at the
                                        // origin with a 0.25 stroke gives lineWidth 2, x1 = 160 -
                                        // 2 + 1 = 159 and y1 = 80 - 2 + 1 = 79. Rotated boxes swap
                                        // width and height.
                                        int lineWidth = (int) (templateDetailBeans.get(i).getLineWidth() * 8);
                                        if (rotation == 0 || rotation == 180) {
                                            int x0 = (int) (printLeft * 8);
                                            int y0 = (int) (printTop * 8);
                                            int x1 = (int) ((printLeft + widthMm) * 8) - lineWidth + 1;
                                            int y1 = (int) ((printTop + heightMm) * 8) - lineWidth + 1;
                                            rectangle += BoxPrinterUtils.createBox(x0, y0, x1, y1, lineWidth);
                                        } else {
                                            int x0 = (int) (printLeft * 8);
                                            int y0 = (int) (printTop * 8);
                                            int x1 = (int) ((printLeft + heightMm) * 8) - lineWidth + 1;
                                            int y1 = (int) ((printTop + widthMm) * 8) - lineWidth + 1;
                                            rectangle += BoxPrinterUtils.createBox(x0, y0, x1, y1, lineWidth);
                                        }
                                    }
                                    Log.e(TAG, "data==" + rectangle);
                                    if (needHeader) {
                                        commandData = TextPrinterUtils.byteMerger(headerMessage, rectangle.getBytes());
                                        needHeader = false;
                                    } else {
                                        if (commandData != null)
                                            commandData = TextPrinterUtils.byteMerger(commandData, rectangle.getBytes());
                                        else
                                            commandData = rectangle.getBytes();
                                    }
                                }
                            }
                            // The end command is appended once after all elements, and the whole
                            // stream goes out in a single send.
                            commandData = TextPrinterUtils.byteMerger(commandData, TextPrinterUtils.endCommand().getBytes());
                            SPPManager.getInstance().sendDataJust(commandData);

                            // Mode and bitmap path changes are made on the clone instead of
                            // mTemplateBean.
                            TemplateBean mTemplateBeanClone = (TemplateBean) mTemplateBean.clone();
                            // A mode-0 template first has its density updated in its own record.
                            // The clone then becomes mode 1 with its own bitmap path, and the
                            // template bitmap is copied to match.
                            if (mTemplateBeanClone.getMode() == 0) {
                                TemplateManager.updataTemplatePrinterDesity(mTemplateBeanClone);
                                mTemplateBeanClone.setMode(1);
                                String bitmapUrl = SaveImageUtils.getTemplateBitmapUrl(context, mTemplateBeanClone.getName(), mTemplateBeanClone.getMode());
                                mTemplateBeanClone.setBitmapUrl(bitmapUrl);
                                Log.e("jiang", "bitmapUrl: " + bitmapUrl);
                                SaveImageUtils.copyTemplateBitmap(context, mTemplateBeanClone.getName());

                            }
                            Log.e(TAG, "mTemplateBeanClone: " + mTemplateBeanClone.toString());
                            // Deleting any mode-1 template with this name before inserting keeps a
                            // single saved entry per name when the same template is printed again.
                            TemplateManager.deleteTemplate(mTemplateBeanClone.getName(), 1);//如果已存则删除
                            TemplateManager.insertTemplate(mTemplateBeanClone);

                            //添加 子项数据
                            for (TemplateDetailBean template : templateDetailBeans) {
                                TemplateDetailManager.insertTemplateDetail(1, template);
                            }
                            Log.e(TAG, "save template printerdesity_type==" + mTemplateBeanClone.getPrinterDensity());
                            // Posted from the worker thread once sending and saving have finished.
                            EventBus.getDefault().post(Constants.EVNBUS_MSG_PRINT_CREATE_SUCCESS);
                        }
                    }).start();

                } else {
                    Toast.makeText(BTPrinterApplication.getInstance(), R.string.toast_connect_tip, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lay_printvertical_offset_reduce:
                // The reduce button stops at 1; the plus button has no limit.
                if (int_printvertical_offset > 1) {
                    int_printvertical_offset--;
                    mTv_printvertical_offset_distance.setText(String.valueOf(int_printvertical_offset));
                }
                break;
            case R.id.lay_printvertical_offset_plus:
                mTv_printvertical_offset_distance.setText(String.valueOf(++int_printvertical_offset));
                break;
            case R.id.lay_printhorizon_offset_reduce:
                break;
            case R.id.lay_printhorizon_offset_plus:
                break;

        }

    }

    /**
     * Rotates the whole bitmap about its centre into a new bitmap with filtering. Returns null if
     * memory runs out instead of throwing.
     */
    Bitmap adjustPhotoRotation(Bitmap bm, float orientationDegree) {

        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        try {
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);

        } catch (OutOfMemoryError ex) {
        }
        return null;
    }

    /**
     * Returns null when the file does not exist or BitmapFactory cannot decode it. The print loop
     * relies on that null to skip the element and show a toast.
     */
    private Bitmap getBitmap(String bitmapUrl) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(bitmapUrl);
            bitmap = BitmapFactory.decodeStream(fis);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released whether or not decoding succeeded.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private Bitmap getResBitmap(int vector) {
        // Decodes the resource and makes a mutable ARGB_8888 copy so a canvas can draw on it.
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), vector);
        Bitmap newbmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvasTemp = new Canvas(newbmp);
        // Fills the copy with white and draws the original back on top, so transparent pixels end
        // up white.
        canvasTemp.drawColor(Color.WHITE);
        canvasTemp.drawBitmap(bmp, 0, 0, null);

        return newbmp;
    }

    private void showDialog() {
        // A dialog already on screen is reused. Only a newly created dialog gets the 10-second
        // OVERTIME message, which dismisses it if no data arrives.
        if (loadingDialog == null) {
            loadingDialog = MyLoadingDialog.createLoadingDialog(context, null);
            loadingDialog.show();
            mHandler.sendEmptyMessageDelayed(OVERTIME, 10000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initAllMembersData; after this the receiver no longer
        // touches the dialog.
        unregisterReceiver(myReceiver);

        dismissDialog();

        // Clears any pending OVERTIME so the handler does not run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Setting the field to null lets the next showDialog create a new dialog and schedule
            // a new timeout.
            loadingDialog = null;
        }
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Any ACTION_SPP_GAINDATA broadcast counts as the printer's reply. The dialog closes
            // and the pending timeout is cancelled, whatever data came back.
            if (action.equals(Constants.ACTION_SPP_GAINDATA)) {
                // 收到打印数据移除 超时消息
                dismissDialog();
                mHandler.removeMessages(OVERTIME);
            }
        }
    }
}
