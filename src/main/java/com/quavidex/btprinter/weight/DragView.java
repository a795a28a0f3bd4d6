package com.quavidex.btprinter.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.db.TemplateDetailManager;
import com.quavidex.btprinter.listener.DragViewLinstener;
import com.quavidex.btprinter.listener.MoveViewListener;
import com.quavidex.btprinter.manager.BarcodeManager;
import com.quavidex.btprinter.manager.DateManager;
import com.quavidex.btprinter.manager.FrameManager;
import com.quavidex.btprinter.manager.LineManager;
import com.quavidex.btprinter.manager.PicManager;
import com.quavidex.btprinter.manager.QrcodeManager;
import com.quavidex.btprinter.manager.TextManager;
import com.quavidex.btprinter.model.TemplateBean;
import com.quavidex.btprinter.model.TemplateDetailBean;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.quavidex.btprinter.util.SaveImageUtils;
import com.quavidex.btprinter.util.TemplateUtils;
import com.quavidex.btprinter.util.WeightUtils;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing surface of a template. Each element is a MoveLayout child carrying an integer identity
 * and a type code: 0 barcode, 1 QR code, 2 text, 3 picture, 4 line, 5 frame, 6 date, 7 logo.
 * Positions are kept both as pixels in the layout and as mm on the element, with pixels = mm *
 * scale. Selection is a single identity in single mode, or a list of identities in multi mode.
 */
public class DragView extends RelativeLayout implements MoveViewListener {
    private Context mContext;
    private DragViewLinstener listener;
    private static final String TAG = "DragView";
    /**
     * Next identity to hand out. It starts at 0 and only increments, so identities are unique
     * while this view lives and never equal -1, which means "nothing selected".
     */
    private int mLocalIdentity = 0;
    private List<MoveLayout> mMoveLayoutList;
    /**
     * Primary selection: the element that the property getters and setters act on. -1 when nothing
     * is selected.
     */
    private int choseIndentity = 0;
    /**
     * Multi-mode selection. setModeSingle(true) empties it, so group operations such as the align
     * methods do nothing in single mode.
     */
    private List<Integer> choseIndentitys = new ArrayList<Integer>();

    private String name;
    /**
     * Pixels per mm: every mm value is multiplied by it for layout and divided by it when read
     * back.
     */
    private float scale = 1.0f;//缩放参数
    private boolean modeSingle = true;

    public DragView(Context context) {
        super(context);
        init(context, this);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, this);
    }

    public DragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, this);
    }

    /**
     * Returns the live list, so changes made by a caller change the selection.
     */
    public List<Integer> getChoseIndentitys() {
        return choseIndentitys;
    }

    public void setChoseIndentitys(List<Integer> choseIndentitys) {
        this.choseIndentitys = choseIndentitys;
    }

    public boolean isModeSingle() {
        return modeSingle;
    }

    private void init(Context context, DragView dragview) {
        this.mContext = context;
        this.mMoveLayoutList = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @NonNull
    private MoveLayout getEditMoveLayout(String name, float mmLeft, float mmTop, float mmWidth, float mmHeight, boolean wrapHeight) {
        // In multi mode a newly created element replaces the whole selection. mLocalIdentity is
        // the identity the calling create method will assign next, so the list ends up holding
        // exactly the new element. -1 is never added.
        if (!isModeSingle()) {
            choseIndentitys.clear();
            if (mLocalIdentity != -1) {
                choseIndentitys.add(mLocalIdentity);
            }
        }
        Log.e(TAG, "getEditMoveLayout LEFT=" + mmLeft);
        int magin = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
        int marginLeft = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
        MoveLayout moveLayout = new MoveLayout(mContext);
        moveLayout.setDragView(this);
        moveLayout.setMmWidth(mmWidth + marginLeft / scale);
        moveLayout.setMmHeight(mmHeight);
        mmLeft -= marginLeft / 2.0f / scale;
        mmTop -= magin / 2.0f / scale;
        mmWidth += marginLeft / scale;
        mmHeight += magin / scale;
        moveLayout.setTemplateName(name);
        int width = (int) (mmWidth * scale);
        int height = (int) (mmHeight * scale);
        RelativeLayout.LayoutParams lp;
        if (wrapHeight) {
            lp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new RelativeLayout.LayoutParams(width, height);
        }
        // Only left and top place the element inside the RelativeLayout. Right and bottom come
        // from shared TemplateUtils values for every element.
        lp.setMargins((int) (mmLeft * scale), (int) (mmTop * scale), TemplateUtils.paramsRight, TemplateUtils.paramsBottom);
        moveLayout.setLayoutParams(lp);
        return moveLayout;
    }

    @NonNull
    private MoveLayout getInitMoveLayout(String name, float mmLeft, float mmTop, float mmWidth, float mmHeight, boolean wrapHeight) {
        if (!isModeSingle()) {
            choseIndentitys.clear();
            if (mLocalIdentity != -1) {
                choseIndentitys.add(mLocalIdentity);
            }
        }
        MoveLayout moveLayout = new MoveLayout(mContext);
        moveLayout.setDragView(this);
        moveLayout.setTemplateName(name);
        moveLayout.setMmWidth(mmWidth - mmLeft);
        moveLayout.setMmHeight(mmHeight - mmTop);
        int width = (int) ((mmWidth - mmLeft) * scale);
        int height = (int) ((mmHeight - mmTop) * scale);
        RelativeLayout.LayoutParams lp;
        if (wrapHeight) {
            lp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new RelativeLayout.LayoutParams(width, height);
        }
        lp.setMargins((int) (mmLeft * scale), (int) (mmTop * scale), TemplateUtils.paramsRight, TemplateUtils.paramsBottom);
        moveLayout.setLayoutParams(lp);
        return moveLayout;
    }

    private void createEditBarcode(TemplateDetailBean detail) {
        MoveLayout moveLayout = getEditMoveLayout(detail.getName(), detail.getMmLeft(), detail.getMmTop(), detail.getMmWidth(), detail.getMmHeight(), false);
        createBarcode(moveLayout,
                detail.isShowLocked(),
                detail.getContentString(),
                detail.getFontSize(),
                detail.getTextLayout(),
                detail.getBarcodeFormat(),
                detail.getLayoutAlign(),
                detail.isBlod(),
                detail.isUnderline(),
                detail.isItalic(),
                detail.isStrikethru());
    }

    public void createNewBarcode(String name, float left, float top, float width, float height) {
        MoveLayout moveLayout = getInitMoveLayout(name, left, top, width, height, false);
        // Defaults for a new barcode: empty content, font size "6.5", text layout 2, centred, no
        // styling.
        createBarcode(moveLayout, false,
                "",
                "6.5",
                2,
                0,
                Gravity.CENTER,
                false,
                false,
                false,
                false);
    }

    /**
     * Every create method follows the same order. The content layout goes into drag_sub_view, and
     * drag_sub_view must be the first child of the MoveLayout because clearBackground finds it
     * with getChildAt(0). Then the identity is assigned and the element is added both to this view
     * and to mMoveLayoutList. Only then does the manager fill the content and the element get
     * highlighted. clearBackground walks mMoveLayoutList, so highlighting before the list add
     * would miss the new element.
     */
    public void createBarcode(MoveLayout moveLayout, boolean showLocked, String context, String fontSize, int textLayout, int barcodeFormat, int layoutAlign, boolean blod, boolean underline, boolean italic, boolean strikethru) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View templateBar = inflater.inflate(R.layout.layout_template_bar, null);
        View ele = inflater.inflate(R.layout.drag_sub_view, null);
        RelativeLayout layoutMove = (RelativeLayout) ele.findViewById(R.id.lay_move_root);
        LinearLayout.LayoutParams paramsMove = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutMove.addView(templateBar, paramsMove);
        moveLayout.addView(ele);
        moveLayout.setOnDeleteMoveLayout(this);
        // Makes the new element the primary selection; the identity is read before the increment
        // so both refer to the same value.
        choseIndentity = mLocalIdentity;
        moveLayout.setIdentity(mLocalIdentity++);
        this.addView(moveLayout);
        mMoveLayoutList.add(moveLayout);
        BarcodeManager.createCode(this, moveLayout,
                showLocked,
                context,
                fontSize,
                textLayout,
                barcodeFormat,
                layoutAlign,
                blod,
                underline,
                italic,
                strikethru);
        clearBackground(choseIndentity);
        if (listener != null) {
            listener.onChosedChange();
        }
    }

    public void createNewQrcode(String name, float left, float top, float width, float height) {
        MoveLayout moveLayout = getInitMoveLayout(name, left, top, width, height, false);
        createQrcode(moveLayout, false, "", 0, 0);
    }

    private void createEditQrcode(TemplateDetailBean detail) {
        MoveLayout moveLayout = getEditMoveLayout(detail.getName(), detail.getMmLeft(), detail.getMmTop(), detail.getMmWidth(), detail.getMmHeight(), false);
        createQrcodeUnit(moveLayout,
                detail.isShowLocked(),
                detail.getContentString(),
                detail.getErrorLevel(),
                detail.getWhite() / 2,
                detail.getQr_unit_width()
        );
    }

    public void createQrcodeUnit(MoveLayout moveLayout, boolean showLocked, String contentString, int errorLevel, int white, int qr_unit_width) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View templateQrcode = inflater.inflate(R.layout.layout_template_qr, null);
        View ele = inflater.inflate(R.layout.drag_sub_view, null);
        RelativeLayout layoutMove = (RelativeLayout) ele.findViewById(R.id.lay_move_root);
        LinearLayout.LayoutParams paramsMove = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutMove.addView(templateQrcode, paramsMove);
        moveLayout.addView(ele);
        moveLayout.setOnDeleteMoveLayout(this);
        choseIndentity = mLocalIdentity;
        moveLayout.setIdentity(mLocalIdentity++);
        this.addView(moveLayout);
        mMoveLayoutList.add(moveLayout);
        QrcodeManager.createCode(moveLayout, showLocked, contentString, errorLevel, white, qr_unit_width);
        clearBackground(choseIndentity);
        if (listener != null) {
            listener.onChosedChange();
        }
    }


    /**
     * Same as createQrcodeUnit except that no unit width is passed to QrcodeManager.
     */
    public void createQrcode(MoveLayout moveLayout, boolean showLocked, String contentString, int errorLevel, int white) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View templateQrcode = inflater.inflate(R.layout.layout_template_qr, null);
        View ele = inflater.inflate(R.layout.drag_sub_view, null);
        RelativeLayout layoutMove = (RelativeLayout) ele.findViewById(R.id.lay_move_root);
        LinearLayout.LayoutParams paramsMove = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutMove.addView(templateQrcode, paramsMove);
        moveLayout.addView(ele);
        moveLayout.setOnDeleteMoveLayout(this);
        choseIndentity = mLocalIdentity;
        moveLayout.setIdentity(mLocalIdentity++);
        this.addView(moveLayout);
        mMoveLayoutList.add(moveLayout);
        QrcodeManager.createCode(moveLayout, showLocked, contentString, errorLevel, white);
        clearBackground(choseIndentity);
        if (listener != null) {
            listener.onChosedChange();
        }
    }

    public void createNewText(String name, float left, float top, float width, float height) {
        MoveLayout moveLayout = getInitMoveLayout(name, left, top, width, height, true);
        createText(moveLayout, false,
                "",
                "7.5",
                Gravity.LEFT,
                0,
                0,
                false,
                false,
                false,
                false);
    }

    private void createEditText(TemplateDetailBean detail) {
        MoveLayout moveLayout = getEditMoveLayout(detail.getName(), detail.getMmLeft(), detail.getMmTop(), detail.getMmWidth(), detail.getMmHeight(), true);
        createText(moveLayout,
                detail.isShowLocked(),
                detail.getContentString(),
                detail.getFontSize(),
                detail.getLayoutAlign(),
                detail.getTextLetterSpacing(),
                detail.getTextLineSpacing(),
                detail.isBlod(),
                detail.isUnderline(),
                detail.isItalic(),
                detail.isStrikethru()
        );
    }

    public void createText(MoveLayout moveLayout, boolean showLocked, String contentString, String fontSize, int layoutAlign, float textLetterSpacing, float textLineSpacing, boolean blod, boolean underline, boolean italic, boolean strikethru) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View templateText = inflater.inflate(R.layout.layout_template_text, null);
        View ele = inflater.inflate(R.layout.drag_sub_view, null);
        RelativeLayout layoutMove = (RelativeLayout) ele.findViewById(R.id.lay_move_root);
        LinearLayout.LayoutParams paramsMove = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutMove.addView(templateText, paramsMove);
        moveLayout.addView(ele);
        moveLayout.setOnDeleteMoveLayout(this);
        choseIndentity = mLocalIdentity;
        moveLayout.setIdentity(mLocalIdentity++);
        this.addView(moveLayout);
        mMoveLayoutList.add(moveLayout);
        TextManager.createText(this, moveLayout,
                showLocked,
                contentString,
                fontSize,
                layoutAlign,
                textLetterSpacing,
                textLineSpacing,
                blod,
                underline,
                italic,
                strikethru);
        clearBackground(choseIndentity);
        if (listener != null) {
            listener.onChosedChange();
        }
    }

    public void createNewPic(String name, float left, float top, float width, float height, String uri) {
        MoveLayout moveLayout = getInitMoveLayout(name, left, top, width, height, false);
        createPic(moveLayout, false, false, 0, uri);
    }

    private void createEditPic(TemplateDetailBean detail) {
        MoveLayout moveLayout = getEditMoveLayout(detail.getName(), detail.getMmLeft(), detail.getMmTop(), detail.getMmWidth(), detail.getMmHeight(), false);
        createPic(moveLayout,
                detail.isShowLocked(),
                detail.isPicScale(),
                detail.getPicType(),
                detail.getUri()
        );
    }

    private void createPic(MoveLayout moveLayout, boolean showLocked, boolean picScale, int picType, String uri) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View templateImage = inflater.inflate(R.layout.layout_template_iv, null);
        View ele = inflater.inflate(R.layout.drag_sub_view, null);
        RelativeLayout layoutMove = (RelativeLayout) ele.findViewById(R.id.lay_move_root);
        LinearLayout.LayoutParams paramsMove = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutMove.addView(templateImage, paramsMove);
        moveLayout.addView(ele);
        moveLayout.setOnDeleteMoveLayout(this);
        choseIndentity = mLocalIdentity;
        moveLayout.setIdentity(mLocalIdentity++);
        this.addView(moveLayout);
        mMoveLayoutList.add(moveLayout);
        PicManager.createPic(moveLayout, showLocked, picScale, picType, uri);
        clearBackground(choseIndentity);
        if (listener != null) {
            listener.onChosedChange();
        }
    }

    public void createNewLine(String name, float left, float top, float width, float height) {
        MoveLayout moveLayout = getInitMoveLayout(name, left, top, width, height, false);
        createLine(moveLayout, false, true, 0);
    }

    private void createEditLine(TemplateDetailBean detail) {
        MoveLayout moveLayout = getEditMoveLayout(detail.getName(), detail.getMmLeft(), detail.getMmTop(), detail.getMmWidth(), detail.getMmHeight(), false);
        createLine(moveLayout,
                detail.isShowLocked(),
                detail.isSoildLine(),
                detail.getLineWidth()
        );
    }

    private void createLine(MoveLayout moveLayout, boolean showLocked, boolean soildLine, float lineWidth) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View templateLine = inflater.inflate(R.layout.layout_template_line, null);
        View ele = inflater.inflate(R.layout.drag_sub_view, null);
        RelativeLayout layoutMove = (RelativeLayout) ele.findViewById(R.id.lay_move_root);
        LinearLayout.LayoutParams paramsMove = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutMove.addView(templateLine, paramsMove);
        moveLayout.addView(ele);
        moveLayout.setOnDeleteMoveLayout(this);
        choseIndentity = mLocalIdentity;
        moveLayout.setIdentity(mLocalIdentity++);
        this.addView(moveLayout);
        mMoveLayoutList.add(moveLayout);
        LineManager.createLine(this, moveLayout,
                showLocked,
                soildLine,
                lineWidth);
        clearBackground(choseIndentity);
        if (listener != null) {
            listener.onChosedChange();
        }
    }

    public void createNewFrame(String name, float left, float top, float width, float height) {
        MoveLayout moveLayout = getInitMoveLayout(name, left, top, width, height, false);
        createFrame(moveLayout, false, 0.5f, 0.5f, 0, false);
    }

    private void createEditFrame(TemplateDetailBean detail) {
        MoveLayout moveLayout = getEditMoveLayout(detail.getName(), detail.getMmLeft(), detail.getMmTop(), detail.getMmWidth(), detail.getMmHeight(), false);
        createFrame(moveLayout,
                detail.isShowLocked(),
                detail.getLineWidth(),
                detail.getRadius(),
                detail.getDrawType(),
                detail.isPaintStyle()
        );
    }

    private void createFrame(MoveLayout moveLayout, boolean showLocked, float lineWidth, float radius, int drawType, boolean paintStyle) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View templateFrame = inflater.inflate(R.layout.layout_template_frame, null);
        View ele = inflater.inflate(R.layout.drag_sub_view, null);
        RelativeLayout layoutMove = (RelativeLayout) ele.findViewById(R.id.lay_move_root);
        LinearLayout.LayoutParams paramsMove = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutMove.addView(templateFrame, paramsMove);
        moveLayout.addView(ele);
        moveLayout.setOnDeleteMoveLayout(this);
        choseIndentity = mLocalIdentity;
        moveLayout.setIdentity(mLocalIdentity++);
        this.addView(moveLayout);
        mMoveLayoutList.add(moveLayout);
        FrameManager.createFrame(this, moveLayout,
                showLocked,
                lineWidth,
                radius,
                drawType,
                paintStyle
        );
        clearBackground(choseIndentity);
        if (listener != null) {
            listener.onChosedChange();
        }
    }

    public void createNewDate(String name, float left, float top, float width, float height) {
        MoveLayout moveLayout = getInitMoveLayout(name, left, top, width, height, true);
        // The default date format is the same string getDateFormat returns when no date element is
        // selected. The final false marks a new element; createEditDate passes true.
        createDate(moveLayout, false, "yyyy\u5e74MM\u6708dd\u65e5", "", 0, Gravity.LEFT, "", "7.5", false, false, false, false, false);
    }

    private void createEditDate(TemplateDetailBean detail) {
        MoveLayout moveLayout = getEditMoveLayout(detail.getName(), detail.getMmLeft(), detail.getMmTop(), detail.getMmWidth(), detail.getMmHeight(), true);
        createDate(moveLayout,
                detail.isShowLocked(),
                detail.getDateFormat(),
                detail.getTimeFormat(),
                detail.getDateOffset(),
                detail.getLayoutAlign(),
                detail.getContentString(),
                detail.getFontSize(),
                detail.isBlod(),
                detail.isUnderline(),
                detail.isItalic(),
                detail.isStrikethru(),
                true
        );
    }

    private void createDate(MoveLayout moveLayout, boolean showLocked, String dateFormat, String timeFormat, int dateOffset, int layoutAlign, String contentString, String fontSize, boolean blod, boolean underline, boolean italic, boolean strikethru, boolean isEdit) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View templateText = inflater.inflate(R.layout.layout_template_text, null);
        View ele = inflater.inflate(R.layout.drag_sub_view, null);
        RelativeLayout layoutMove = (RelativeLayout) ele.findViewById(R.id.lay_move_root);
        LinearLayout.LayoutParams paramsMove = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutMove.addView(templateText, paramsMove);
        moveLayout.addView(ele);
        moveLayout.setOnDeleteMoveLayout(this);
        choseIndentity = mLocalIdentity;
        moveLayout.setIdentity(mLocalIdentity++);
        this.addView(moveLayout);
        mMoveLayoutList.add(moveLayout);
        DateManager.createDate(this, moveLayout,
                showLocked,
                dateFormat,
                timeFormat,
                dateOffset,
                layoutAlign,
                contentString,
                fontSize,
                blod,
                underline,
                italic,
                strikethru,
                isEdit);
        clearBackground(choseIndentity);
        if (listener != null) {
            listener.onChosedChange();
        }
    }

    public void createNewLogo(String name, float left, float top, float width, float height, int resId) {
        MoveLayout moveLayout = getInitMoveLayout(name, left, top, width, height, false);
        createLogo(moveLayout, false, resId, false);
    }

    private void createEditLogo(TemplateDetailBean detail) {
        MoveLayout moveLayout = getEditMoveLayout(detail.getName(), detail.getMmLeft(), detail.getMmTop(), detail.getMmWidth(), detail.getMmHeight(), false);
        createLogo(moveLayout, detail.isShowLocked(),
                detail.getResId(),
                detail.isPicScale()
        );
    }

    /**
     * Unlike the other creators, the logo needs no manager: type 7, lock state, resource and scale
     * mode are set on the MoveLayout directly, and the image is bound before the view is attached.
     */
    private void createLogo(MoveLayout moveLayout, boolean showLocked, int resId, boolean picScale) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View templateImage = inflater.inflate(R.layout.layout_template_iv, null);
        View ele = inflater.inflate(R.layout.drag_sub_view, null);
        RelativeLayout layoutMove = (RelativeLayout) ele.findViewById(R.id.lay_move_root);
        LinearLayout.LayoutParams paramsMove = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        moveLayout.setLocked(showLocked);
        moveLayout.setResId(resId);
        moveLayout.setChosedType(MoveLayout.TEMPLATE_LOGO);
        moveLayout.setPicScale(picScale);
        ImageView iv_detail = (ImageView) templateImage.findViewById(R.id.iv_detail);
        iv_detail.setImageResource(moveLayout.getResId());
        if (moveLayout.isPicScale()) {
            // FIT_XY stretches the logo to fill the element; FIT_CENTER keeps its aspect ratio
            // inside it.
            iv_detail.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            iv_detail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        layoutMove.addView(templateImage, paramsMove);
        moveLayout.addView(ele);
        moveLayout.setOnDeleteMoveLayout(this);
        choseIndentity = mLocalIdentity;
        moveLayout.setIdentity(mLocalIdentity++);
        this.addView(moveLayout);
        mMoveLayoutList.add(moveLayout);
        clearBackground(choseIndentity);
        if (listener != null) {
            listener.onChosedChange();
        }
    }


    //设置初始左上的长度
    public void initMmLength() {
        MoveLayout view = getMoveView();
        if (view != null) {
            logShow("left: " + view.getLeft() / scale);
            view.setMmLeft(view.getLeft() / scale);
            view.setMmTop(view.getTop() / scale);
            view.setMmWidth(view.getWidth() / scale);
            view.setMmHeight(view.getHeight() / scale);
        }
    }

    //设置初始左上的长度
    public void initAllMmLength() {
        int count = mMoveLayoutList.size();
        for (int i = 0; i < count; i++) {
            MoveLayout view = mMoveLayoutList.get(i);
            view.setMmLeft(view.getLeft() / scale);
            view.setMmTop(view.getTop() / scale);
            view.setMmWidth(view.getWidth() / scale);
            view.setMmHeight(view.getHeight() / scale);
        }
    }

    public void setBarcodeText(String text) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_BAR) {
            BarcodeManager.setBarcodeText(mContext, this, view, text);
        }
    }

    public String getBarcodeText() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_BAR) {
            return BarcodeManager.getBarcodeText(view);
        }
        return "";
    }

    public void setBarcodeFormat(int format) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_BAR) {
            BarcodeManager.setBarcodeFormat(mContext, this, view, format);
        }
    }

    public int getBarcodeFormat() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_BAR) {
            return BarcodeManager.getBarcodeFormat(view);
        }
        return 0;
    }

    public void setBarcodeFontSize(String fontsize) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_BAR) {
            BarcodeManager.setBarcodeFontSize(this, view, fontsize);
        }
    }

    public String getBarcodeFontSize() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_BAR) {
            return BarcodeManager.getBarcodeFontSize(view);
        } else
            return "9.0";
    }

    /**
     * A layout value of 1 is passed on as 2; other values pass through unchanged.
     */
    public void setLayoutText(int layout) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_BAR) {
            if (layout == 1) {
                layout = 2;
            }
            BarcodeManager.setLayoutText(this, view, layout);
        }
    }

    /**
     * Defaults returned when no barcode is selected: 14 for the layout, "9.0" for the font size
     * above.
     */
    public int getLayoutText() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_BAR) {
            return BarcodeManager.getLayoutText(view);
        } else
            return 14;
    }

    /**
     * Text and date alignment also goes through BarcodeManager, so those calls must handle all
     * three types.
     */
    public void setTextAlign(int align) {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_BAR
                || view.getChosedType() == MoveLayout.TEMPLATE_TEXT
                || view.getChosedType() == MoveLayout.TEMPLATE_DATE)) {
            BarcodeManager.setTextAlign(view, align);
        }
    }

    public int getTextAlign() {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_BAR
                || view.getChosedType() == MoveLayout.TEMPLATE_TEXT
                || view.getChosedType() == MoveLayout.TEMPLATE_DATE)
                ) {
            return BarcodeManager.getTextAlign(view);
        } else
            return TemplateUtils.getAlignIndex(Gravity.CENTER);
    }

    /**
     * Bold and italic are written through BarcodeManager for barcodes and through TextManager for
     * text and date. The matching getters read all three types through BarcodeManager.
     */
    public void setTextBold(boolean blod) {
        MoveLayout view = getMoveView();
        if (view != null) {
            if (view.getChosedType() == MoveLayout.TEMPLATE_BAR) {
                BarcodeManager.setTextBold(view, blod);
            } else if (view.getChosedType() == MoveLayout.TEMPLATE_TEXT || view.getChosedType() == MoveLayout.TEMPLATE_DATE) {
                TextManager.setTextBold(view, blod);
            }
        }
    }

    public boolean isTextBold() {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_BAR
                || view.getChosedType() == MoveLayout.TEMPLATE_TEXT
                || view.getChosedType() == MoveLayout.TEMPLATE_DATE)) {
            return BarcodeManager.getTextBold(view);
        } else
            return false;
    }

    public void setTextUnderline(boolean underline) {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_BAR
                || view.getChosedType() == MoveLayout.TEMPLATE_TEXT
                || view.getChosedType() == MoveLayout.TEMPLATE_DATE)) {
            BarcodeManager.setTextUnderline(view, underline);
        }
    }

    public boolean hasTextUnderline() {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_BAR
                || view.getChosedType() == MoveLayout.TEMPLATE_TEXT
                || view.getChosedType() == MoveLayout.TEMPLATE_DATE)) {
            return BarcodeManager.getTextUnderline(view);
        } else
            return false;
    }

    public void setTextItalic(boolean italic) {
        MoveLayout view = getMoveView();
        if (view != null) {
            if (view.getChosedType() == MoveLayout.TEMPLATE_BAR) {
                BarcodeManager.setTextItalic(view, italic);
            } else if (view.getChosedType() == MoveLayout.TEMPLATE_TEXT || view.getChosedType() == MoveLayout.TEMPLATE_DATE) {
                TextManager.setTextItalic(view, italic);
            }
        }
    }

    public boolean isTextItalic() {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_BAR
                || view.getChosedType() == MoveLayout.TEMPLATE_TEXT
                || view.getChosedType() == MoveLayout.TEMPLATE_DATE)) {
            return BarcodeManager.getTextItalic(view);
        } else
            return false;
    }

    public void setTextStrikethru(boolean strikethru) {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_BAR
                || view.getChosedType() == MoveLayout.TEMPLATE_TEXT
                || view.getChosedType() == MoveLayout.TEMPLATE_DATE)) {
            BarcodeManager.setTextStrikethru(view, strikethru);
        }
    }

    public boolean hasTextStrikethru() {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_BAR
                || view.getChosedType() == MoveLayout.TEMPLATE_TEXT
                || view.getChosedType() == MoveLayout.TEMPLATE_DATE)) {
            return BarcodeManager.getTextStrikethru(view);
        } else
            return false;
    }

    public void setQrcodeText(String text) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_QR) {
            QrcodeManager.setQrcodeText(mContext, view, text);
        }
    }

    public String getQrcodeText() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_QR) {
            return QrcodeManager.getQrcodeText(view);
        }
        return "";
    }

    public int getErrorLevel() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_QR) {
            return QrcodeManager.getErrorLevel(view);
        } else
            return QrcodeManager.getLevel(ErrorCorrectionLevel.H);
    }

    public void setErrorLevel(int _correctLevel) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_QR) {
            QrcodeManager.setErrorLevel(view, _correctLevel);
        }
    }

    public int getWhite() {
        MoveLayout moveView = getMoveView();
        if (moveView != null && moveView.getChosedType() == MoveLayout.TEMPLATE_QR) {
            return QrcodeManager.getWhite(moveView);
        }
        return 0;
    }

    public void setWhite(int white) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_QR) {
            QrcodeManager.setWhite(view, white);
        }
    }

    public void setTextFont(String font) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_TEXT) {
            TextManager.setTextFont(view, font);
        }
    }

    public String getTextFont() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_TEXT) {
            return TextManager.getTextFont(view);
        }
        return "";
    }

    public void setTextFontSize(String fontSize) {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_TEXT || view.getChosedType() == MoveLayout.TEMPLATE_DATE)) {
            TextManager.setTextFontSize(this, view, fontSize);
        }
    }

    /**
     * Unlike setTextFontSize, this also reads the font size of a barcode.
     */
    public String getTextFontSize() {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_BAR
                || view.getChosedType() == MoveLayout.TEMPLATE_TEXT
                || view.getChosedType() == MoveLayout.TEMPLATE_DATE)
                ) {
            return TextManager.getTextFontSize(view);
        } else
            return "9.0";
    }

    public void setTextLineSpaceing(float textLineSpacing) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_TEXT) {
            TextManager.setTextLineSpaceing(this, view, textLineSpacing);
        }
    }

    public float getTextLineSpaceing() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_TEXT) {
            return TextManager.getTextLineSpaceing(view);
        } else
            return 14.0f;

    }

    public void setTextLetterSpaceing(float textLetterSpacing) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_TEXT) {
            TextManager.setTextLetterSpaceing(this, view, textLetterSpacing);
        }
    }

    public float getTextLetterSpaceing() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_TEXT) {
            return TextManager.getTextLetterSpaceing(view);
        } else
            return 14.0f;
    }

    public void setPicType(int imageType) {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_PIC
                || view.getChosedType() == MoveLayout.TEMPLATE_LOGO)) {
            PicManager.setPicType(view, imageType);
        }
    }

    public int getPicType() {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_PIC
                || view.getChosedType() == MoveLayout.TEMPLATE_LOGO)) {
            return PicManager.getPicType(view);
        } else
            return 0;
    }

    public void setPicScale(boolean picScale) {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_PIC
                || view.getChosedType() == MoveLayout.TEMPLATE_LOGO)) {
            PicManager.setPicScale(view, picScale);
        }
    }

    public boolean getPicScale() {
        MoveLayout view = getMoveView();
        if (view != null && (view.getChosedType() == MoveLayout.TEMPLATE_PIC
                || view.getChosedType() == MoveLayout.TEMPLATE_LOGO)) {
            return PicManager.getPicScale(view);
        } else
            return false;
    }

    /**
     * Moves only the left edge; top and size keep their current pixel values. Text and date keep a
     * WRAP_CONTENT height so they grow with their text; other types keep their pixel height. The
     * same rule applies in the other three distance setters and in the align helpers.
     */
    public void setLeftDistance(float left) {
        MoveLayout childView = getMoveView();
        if (childView != null) {
            childView.setMmLeft(left);
            RelativeLayout.LayoutParams lp;
            if (childView.getChosedType() == MoveLayout.TEMPLATE_TEXT
                    || childView.getChosedType() == MoveLayout.TEMPLATE_DATE) {
                lp = new RelativeLayout.LayoutParams(childView.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new RelativeLayout.LayoutParams(childView.getWidth(), childView.getHeight());
            }
            lp.setMargins((int) (left * scale), childView.getTop(), TemplateUtils.paramsRight, TemplateUtils.paramsBottom);
            childView.setLayoutParams(lp);
        }
    }

    public float getLeftDistance() {
        MoveLayout view = getMoveView();
        if (view != null) {
            return view.getMmLeft();
        } else
            return 0;
    }

    public void setTopDistance(float top) {
        MoveLayout childView = getMoveView();
        if (childView != null) {
            childView.setMmTop(top);
            RelativeLayout.LayoutParams lp;
            if (childView.getChosedType() == MoveLayout.TEMPLATE_TEXT
                    || childView.getChosedType() == MoveLayout.TEMPLATE_DATE) {
                lp = new RelativeLayout.LayoutParams(childView.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new RelativeLayout.LayoutParams(childView.getWidth(), childView.getHeight());
            }
            lp.setMargins(childView.getLeft(), (int) (top * scale), TemplateUtils.paramsRight, TemplateUtils.paramsBottom);
            childView.setLayoutParams(lp);
        }
    }

    public float getTopDistance() {
        MoveLayout view = getMoveView();
        if (view != null) {
            return view.getMmTop();
        } else
            return 0;
    }

    public void setWidthDistance(float width) {
        MoveLayout childView = getMoveView();
        // Zero or negative widths are ignored without any message; setHeightDistance does the same
        // for heights.
        if (childView != null && width > 0) {
            childView.setMmWidth(width);
            RelativeLayout.LayoutParams lp;
            if (childView.getChosedType() == MoveLayout.TEMPLATE_TEXT
                    || childView.getChosedType() == MoveLayout.TEMPLATE_DATE) {
                lp = new RelativeLayout.LayoutParams((int) (width * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new RelativeLayout.LayoutParams((int) (width * scale), childView.getHeight());
            }
            lp.setMargins(childView.getLeft(), childView.getTop(), TemplateUtils.paramsRight, TemplateUtils.paramsBottom);
            childView.setLayoutParams(lp);
        }
    }

    public float getWidthDistance() {
        MoveLayout view = getMoveView();
        if (view != null) {
            return view.getMmWidth();
        } else
            return 0;
    }

    public void setHeightDistance(float height) {
        MoveLayout childView = getMoveView();
        if (childView != null && height > 0) {
            childView.setMmHeight(height);
            RelativeLayout.LayoutParams lp;
            if (childView.getChosedType() == MoveLayout.TEMPLATE_TEXT
                    || childView.getChosedType() == MoveLayout.TEMPLATE_DATE) {
                // Text and date height always follows their content, so for them only the stored
                // mm height changes here.
                lp = new RelativeLayout.LayoutParams(childView.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new RelativeLayout.LayoutParams(childView.getWidth(), (int) (height * scale));
            }
            lp.setMargins(childView.getLeft(), childView.getTop(), TemplateUtils.paramsRight, TemplateUtils.paramsBottom);
            childView.setLayoutParams(lp);
        }
    }

    public float getHeightDistance() {
        MoveLayout view = getMoveView();
        if (view != null) {
            return view.getMmHeight();
        } else
            return 0;
    }

    public void setSoildLine(boolean sold) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_LINE) {
            LineManager.setSoildLine(view, sold);
        }
    }

    public boolean getSoildLine() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_LINE) {
            return LineManager.getSoildLine(view);
        } else
            return true;
    }

    public void setLineWidth(float lineWidth) {
        MoveLayout view = getMoveView();
        // Line widths of zero or less are ignored.
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_LINE && lineWidth > 0) {
            LineManager.setLineWidth(this, view, lineWidth);
        }
    }

    public float getLineWidth() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_LINE) {
            return LineManager.getLineWidth(view);
        } else
            return 0;

    }

    public void setDrawType(int type) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_FRAME) {
            FrameManager.setDrawType(view, type);
        }
    }

    public int getDrawType() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_FRAME) {
            return FrameManager.getDrawType(view);
        } else
            return 0;
    }

    public void setPaintStyle(boolean useCenter) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_FRAME) {
            FrameManager.setPaintStyle(view, useCenter);
        }
    }

    public boolean getPaintStyle() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_FRAME) {
            return FrameManager.getPaintStyle(view);
        } else
            return false;
    }

    public void setFrameLineWidth(float lineWidth) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_FRAME) {
            // A frame line width is accepted only while, in pixels, it stays below half the
            // shorter side. Otherwise it is ignored without any message. Example: an element of
            // 200x100px at scale 8 accepts widths below 6.25mm, since 100 / 2 = 50px. The halving
            // is integer division, so 101px also gives 50.
            int minWidth = view.getWidth() > view.getHeight() ? view.getHeight() : view.getWidth();
            if (scale * lineWidth < minWidth / 2) {
                FrameManager.setLineWidth(this, view, lineWidth);
            }
        }
    }

    public float getFrameLineWidth() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_FRAME) {
            return FrameManager.getLineWidth(view);
        } else
            return 0;
    }

    public void setRadius(float radius) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_FRAME) {
            int w = view.getWidth();
            int h = view.getHeight();
            int minWidth = w > h ? h : w;
            // Same limit as the frame line width: radius * scale must stay below half the shorter
            // side in pixels.
            if (scale * radius < minWidth / 2) {
                FrameManager.setRadius(this, view, radius);
            }
        }
    }

    public float getRadius() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_FRAME) {
            return FrameManager.getRadius(view);
        } else
            return 0;
    }

    public void setDateOffset(int offset) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_DATE) {
            DateManager.setDateOffset(view, offset);
        }
    }

    public int getDateOffset() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_DATE) {
            return DateManager.getDateOffset(view);
        } else
            return 0;

    }

    public void setDateFormat(String format) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_DATE) {
            DateManager.setDataFormat(view, format);
        }
    }

    public String getDateFormat() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_DATE) {
            return DateManager.getDataFormat(view);
        } else
            return "yyyy\u5e74MM\u6708dd\u65e5";
    }

    public void setTimeFormat(String format) {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_DATE) {
            DateManager.setTimeFormat(view, format);
        }
    }

    public String getTimeFormat() {
        MoveLayout view = getMoveView();
        if (view != null && view.getChosedType() == MoveLayout.TEMPLATE_DATE) {
            return DateManager.getTimeFormat(view);
        } else
            return "";
    }

    @Override
    public void onTouchEnd() {
        initMmLength();
        MoveLayout moveLayout = getMoveView();
        if (moveLayout != null && moveLayout.getChosedType() == MoveLayout.TEMPLATE_BAR) {
            BarcodeManager.changeText(this, moveLayout);
        } else if (moveLayout != null && moveLayout.getChosedType() == MoveLayout.TEMPLATE_QR) {
            QrcodeManager.changeCodeUp(moveLayout);
        }
        if (listener != null) {
            listener.onTouchEnd();
        }
    }

    /**
     * Highlights the element with this identity and shows its resize handle. Its delete button is
     * shown unless it is text or date. Every other element loses its highlight and handles, so -1
     * clears them all.
     */
    public void clearBackground(int identity) {
        int size = mMoveLayoutList.size();
        for (int i = 0; i < size; i++) {
            MoveLayout view = mMoveLayoutList.get(i);
            RelativeLayout layoutMove = (RelativeLayout) view.getChildAt(0).findViewById(R.id.lay_move_root);
            ImageView imgLeftMove = (ImageView) view.getChildAt(0).findViewById(R.id.img_left);
            ImageView imgTopMove = (ImageView) view.getChildAt(0).findViewById(R.id.img_top);
            ImageView imgRightMove = (ImageView) view.getChildAt(0).findViewById(R.id.img_right);
            ImageView imgDeleteMove = (ImageView) view.getChildAt(0).findViewById(R.id.img_button);
            if (view.getIdentity() == identity) {
                layoutMove.setBackground(mContext.getResources().getDrawable(R.drawable.corners_bg));
                imgRightMove.setVisibility(VISIBLE);
                if (view.getChosedType() != MoveLayout.TEMPLATE_TEXT && view.getChosedType() != MoveLayout.TEMPLATE_DATE)
                    imgDeleteMove.setVisibility(VISIBLE);
            } else {
                layoutMove.setBackground(mContext.getResources().getDrawable(R.drawable.corners_bg_null));
                imgRightMove.setVisibility(GONE);
                imgDeleteMove.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onDeleteBackgroundLayout(int identity) {
        if (isModeSingle())
            clearBackground(identity);
        else {
            addChose(identity);
            for (Integer ident : choseIndentitys) {
                clearBackgrounds(ident);
            }
        }
    }

    /**
     * Only switches highlighting on for the given identity; it never clears another element.
     */
    private void clearBackgrounds(int identity) {
        int size = mMoveLayoutList.size();
        for (int i = 0; i < size; i++) {
            MoveLayout view = mMoveLayoutList.get(i);
            RelativeLayout layoutMove = (RelativeLayout) view.getChildAt(0).findViewById(R.id.lay_move_root);
            ImageView imgRightMove = (ImageView) view.getChildAt(0).findViewById(R.id.img_right);
            ImageView imgDeleteMove = (ImageView) view.getChildAt(0).findViewById(R.id.img_button);
            if (view.getIdentity() == identity) {
                layoutMove.setBackground(mContext.getResources().getDrawable(R.drawable.corners_bg));
                imgRightMove.setVisibility(VISIBLE);
                if (view.getChosedType() != MoveLayout.TEMPLATE_TEXT
                        && view.getChosedType() != MoveLayout.TEMPLATE_DATE)
                    imgDeleteMove.setVisibility(VISIBLE);
            }

        }

    }

    @Override
    public void onDoubleClick(View eleView, int identity) {
        if (listener != null) {
            listener.onDoubleClick(identity);
        }
    }

    @Override
    public void onViewLocked() {
        Toast.makeText(mContext, R.string.view_locked, Toast.LENGTH_SHORT).show();
    }

    private void addChose(int identity) {
        boolean isContain = choseIndentitys.contains(identity);
        if (!isContain && identity != -1) {
            choseIndentitys.add(identity);
        }
    }

    @Override
    public void onChosedChange(int identity) {
        if (identity == -1) {
            choseIndentitys.clear();
            choseIndentity = identity;
            if (listener != null) {
                listener.onChosedChange();
            }
        } else {
            if (!isModeSingle())
                addChose(identity);
            if (choseIndentity != identity) {
                if (!isModeSingle()) {
                    if (choseIndentitys.size() == 1) {
                        choseIndentity = identity;
                    }
                } else {
                    choseIndentity = identity;
                }
                if (listener != null) {
                    listener.onChosedChange();
                }
            }
        }

    }

    @Override
    public void onTouchEvent(int identity, MotionEvent ev, int dragDirection, float rotation) {
        if (!isModeSingle()) {
            for (Integer ident : choseIndentitys) {
                if (ident != identity) {
                    MoveLayout moveView = getMoveView(ident);
                    if (moveView != null)
                        moveView.onTouchEventOtheer(ev, dragDirection, rotation);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDragViewListener(DragViewLinstener listener) {
        this.listener = listener;
    }

    public void setViewRotate() {
        int count = mMoveLayoutList.size();
        if (!isModeSingle()) {
            for (Integer ident : choseIndentitys) {
                MoveLayout view = getMoveView(ident);
                if (view != null) {
                    view.setViewRotation();
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                MoveLayout view = mMoveLayoutList.get(i);
                if (view != null && view.getIdentity() == choseIndentity) {
                    view.setViewRotation();
                }
            }
        }
    }

    /**
     * Reports only the primary selection's lock state, also in multi mode; false when nothing is
     * selected.
     */
    public boolean getLocked() {
        int count = mMoveLayoutList.size();
        for (int i = 0; i < count; i++) {
            MoveLayout view = mMoveLayoutList.get(i);
            if (view.getIdentity() == choseIndentity) {
                return view.isLocked();
            }
        }
        return false;
    }

    public void setLocked(boolean locked) {
        int count = mMoveLayoutList.size();
        if (!isModeSingle()) {
            for (Integer ident : choseIndentitys) {
                MoveLayout view = getMoveView(ident);
                if (view != null) {
                    view.setLocked(locked);
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                MoveLayout view = mMoveLayoutList.get(i);
                if (view.getIdentity() == choseIndentity) {
                    view.setLocked(locked);
                }
            }
        }
    }


    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * After removing the primary element, the last element in the list becomes the new selection
     * and is highlighted; with none left the selection is -1. The listener is notified even when
     * nothing was removed.
     */
    public void deleteView() {
        if (isModeSingle()) {
            int count = mMoveLayoutList.size();
            MoveLayout moveLayout = null;
            for (int i = 0; i < count; i++) {
                MoveLayout view = mMoveLayoutList.get(i);
                if (view.getIdentity() == choseIndentity) {
                    moveLayout = view;
                    break;
                }
            }
            if (moveLayout != null) {
                this.removeView(moveLayout);
                mMoveLayoutList.remove(moveLayout);
            }
            count = mMoveLayoutList.size();
            if (count > 0 && count - 1 < count) {
                choseIndentity = mMoveLayoutList.get(count - 1).getIdentity();
                clearBackground(choseIndentity);
            } else {
                choseIndentity = -1;
            }
            if (listener != null) {
                listener.onChosedChange();
            }
        } else {
            deleteViews();
        }
    }

    public void deleteViews() {
        int count = mMoveLayoutList.size();
        // Targets are collected first and removed afterwards, so the list is not changed while it
        // is being scanned.
        List<MoveLayout> delViews = new ArrayList<>();
        delViews.clear();
        for (Integer ident : choseIndentitys) {
            for (int i = 0; i < count; i++) {
                MoveLayout view = mMoveLayoutList.get(i);
                if (view.getIdentity() == ident) {
                    delViews.add(view);
                }
            }
        }
        for (MoveLayout moveLayout : delViews) {
            this.removeView(moveLayout);
            mMoveLayoutList.remove(moveLayout);
        }

        count = mMoveLayoutList.size();
        if (count > 0 && count - 1 < count) {
            choseIndentity = mMoveLayoutList.get(count - 1).getIdentity();
        } else {
            choseIndentity = -1;
        }
        if (listener != null) {
            listener.onChosedChange();
        }
    }

    /**
     * Linear search by identity; null when nothing is selected, since no element ever has identity
     * -1.
     */
    public MoveLayout getMoveView() {
        int count = mMoveLayoutList.size();
        for (int i = 0; i < count; i++) {
            MoveLayout view = mMoveLayoutList.get(i);
            if (view.getIdentity() == choseIndentity) {
                return view;
            }
        }
        return null;
    }

    public MoveLayout getMoveView(int identity) {
        int count = mMoveLayoutList.size();
        for (int i = 0; i < count; i++) {
            MoveLayout view = mMoveLayoutList.get(i);
            if (view.getIdentity() == identity) {
                return view;
            }
        }
        return null;
    }

    /**
     * 获取选择类型
     */
    public int getChosedType() {
        MoveLayout moveView = getMoveView();
        if (moveView != null) {
            return moveView.getChosedType();
        }
        return -1;
    }


    /**
     * 左对齐
     */
    public void alignLeft() {
        // The starting value lies beyond any on-screen left edge, so the first selected element
        // sets the minimum. Each element keeps its width while its left edge moves. Setting the
        // edges moves the view at once. alignLaylout then writes the same bounds into its layout
        // params so the next layout pass keeps them.
        int minLeft = getResources().getDisplayMetrics().widthPixels + 10000;
        for (Integer ident : choseIndentitys) {
            MoveLayout moveView = getMoveView(ident);
            if (moveView != null) {
                int left = moveView.getLeft();
                if (minLeft > left) {
                    minLeft = left;
                }
            }
        }
        //移动
        for (Integer ident : choseIndentitys) {
            MoveLayout moveView = getMoveView(ident);
            if (moveView != null) {
                int dx = moveView.getRight() - moveView.getLeft();
                moveView.setLeft(minLeft);
                moveView.setRight(dx + minLeft);
                alignLaylout(moveView);
            }
        }
    }

    /**
     * 右对齐
     */
    public void alignRight() {
        // Mirror of alignLeft: the largest right edge wins and each element keeps its width.
        int maxRight = -10000;
        for (Integer ident : choseIndentitys) {
            MoveLayout moveView = getMoveView(ident);
            if (moveView != null) {
                int right = moveView.getRight();
                if (maxRight < right) {
                    maxRight = right;
                }
            }
        }
        //移动
        for (Integer ident : choseIndentitys) {
            MoveLayout moveView = getMoveView(ident);
            if (moveView != null) {
                int dx = moveView.getRight() - moveView.getLeft();
                moveView.setRight(maxRight);
                moveView.setLeft(maxRight - dx);
                alignLaylout(moveView);
            }
        }
    }

    /**
     * 顶部对齐
     */
    public void alignTop() {
        int minTop = getResources().getDisplayMetrics().heightPixels + 10000;
        for (Integer ident : choseIndentitys) {
            MoveLayout moveView = getMoveView(ident);
            if (moveView != null) {
                int top = moveView.getTop();
                if (minTop > top) {
                    minTop = top;
                }
            }
        }
        //移动
        for (Integer ident : choseIndentitys) {
            MoveLayout moveView = getMoveView(ident);
            if (moveView != null) {
                int dy = moveView.getBottom() - moveView.getTop();
                moveView.setTop(minTop);
                moveView.setBottom(dy + minTop);
                alignLaylout(moveView);
            }
        }
    }

    /**
     * Copies the element's current pixel bounds into fresh layout params. mm values are not
     * touched here; they are refreshed on the next touch end or save.
     */
    public void alignLaylout(MoveLayout moveView) {
        if (moveView != null) {
            RelativeLayout.LayoutParams lp;
            if (moveView.getChosedType() == MoveLayout.TEMPLATE_TEXT
                    || moveView.getChosedType() == MoveLayout.TEMPLATE_DATE) {
                lp = new RelativeLayout.LayoutParams(moveView.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new RelativeLayout.LayoutParams(moveView.getWidth(), moveView.getHeight());
            }
            lp.setMargins(moveView.getLeft(), moveView.getTop(), TemplateUtils.paramsRight, TemplateUtils.paramsBottom);
            moveView.setLayoutParams(lp);
        }
    }

    /**
     * 底部对齐
     */
    public void alignBottom() {
        // Mirror of alignTop: the largest bottom edge wins and each element keeps its height.
        int maxBottom = -10000;
        for (Integer ident : choseIndentitys) {
            MoveLayout moveView = getMoveView(ident);
            if (moveView != null) {
                int bottom = moveView.getBottom();
                if (maxBottom < bottom) {
                    maxBottom = bottom;
                }
            }
        }
        //移动
        for (Integer ident : choseIndentitys) {
            MoveLayout moveView = getMoveView(ident);
            if (moveView != null) {
                int dy = moveView.getBottom() - moveView.getTop();
                moveView.setBottom(maxBottom);
                moveView.setTop(maxBottom - dy);
                alignLaylout(moveView);
            }
        }
    }

    /**
     * 左右居中
     */
    public void alignVerticals(MoveLayout moveView) {
        if (moveView != null) {
            RelativeLayout.LayoutParams lp;
            if (moveView.getChosedType() == MoveLayout.TEMPLATE_TEXT
                    || moveView.getChosedType() == MoveLayout.TEMPLATE_DATE) {
                lp = new RelativeLayout.LayoutParams(moveView.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new RelativeLayout.LayoutParams(moveView.getWidth(), moveView.getHeight());
            }
            // Centres the element horizontally in this view. Example: a 400px wide view and a
            // 100px element give a left margin of 150.
            lp.setMargins((getWidth() - moveView.getWidth()) / 2, moveView.getTop(), TemplateUtils.paramsRight, TemplateUtils.paramsBottom);
            moveView.setLayoutParams(lp);
        }
    }

    /**
     * 左右居中
     */
    public void alignVertical() {
        if (!isModeSingle()) {
            for (Integer ident : choseIndentitys) {
                MoveLayout moveView = getMoveView(ident);
                alignVerticals(moveView);
            }
        } else {
            alignVerticals(getMoveView());
        }
    }

    /**
     * 上下居中
     */
    public void alignHorizontal() {
        if (!isModeSingle()) {
            for (Integer ident : choseIndentitys) {
                MoveLayout moveView = getMoveView(ident);
                alignHorizontals(moveView);
            }
        } else {
            alignHorizontals(getMoveView());
        }
    }

    public void alignHorizontals(MoveLayout moveView) {
        if (moveView != null) {
            RelativeLayout.LayoutParams lp;
            if (moveView.getChosedType() == MoveLayout.TEMPLATE_TEXT
                    || moveView.getChosedType() == MoveLayout.TEMPLATE_DATE) {
                lp = new RelativeLayout.LayoutParams(moveView.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new RelativeLayout.LayoutParams(moveView.getWidth(), moveView.getHeight());
            }
            // Centres the element vertically in this view, keeping its current left edge.
            lp.setMargins(moveView.getLeft(), (getHeight() - moveView.getHeight()) / 2, TemplateUtils.paramsRight, TemplateUtils.paramsBottom);
            moveView.setLayoutParams(lp);
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public float initFontSize() {
        return WeightUtils.sp2px(14) / 25.5f;
    }

    /**
     * Rebuilds a template from stored beans, creating one element per bean in list order. A bean
     * with a type outside 0 to 7 creates no element.
     */
    public void createAllView(List<TemplateDetailBean> _templateDetailBeans) {
        for (TemplateDetailBean tdb : _templateDetailBeans) {
            if (tdb.getChosedType() == MoveLayout.TEMPLATE_BAR) {
                createEditBarcode(tdb);
            } else if (tdb.getChosedType() == MoveLayout.TEMPLATE_QR) {
                createEditQrcode(tdb);
            } else if (tdb.getChosedType() == MoveLayout.TEMPLATE_TEXT) {
                createEditText(tdb);
            } else if (tdb.getChosedType() == MoveLayout.TEMPLATE_PIC) {
                createEditPic(tdb);
            } else if (tdb.getChosedType() == MoveLayout.TEMPLATE_LINE) {
                createEditLine(tdb);
            } else if (tdb.getChosedType() == MoveLayout.TEMPLATE_FRAME) {
                createEditFrame(tdb);
            } else if (tdb.getChosedType() == MoveLayout.TEMPLATE_DATE) {
                createEditDate(tdb);
            } else if (tdb.getChosedType() == MoveLayout.TEMPLATE_LOGO) {
                createEditLogo(tdb);
            }
            // Applies the stored rotation to the current selection. This is the element just
            // created, because every create method makes its new element the primary selection.
            createEditRotation(tdb);
        }
    }

    private void createEditRotation(TemplateDetailBean tdb) {
        MoveLayout moveView = getMoveView();
        if (moveView != null) {
            int magin = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
            int marginLeft = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
            moveView.setEditViewRotation(tdb, scale, marginLeft, magin);
        }
    }

    @SuppressLint("CheckResult")
    public void save(TemplateBean _templateBean) {
        List<TemplateDetailBean> templateDetailBeans = TemplateDetailManager.queryTemplateDetail(_templateBean.getMode(), _templateBean.getName());
        logShow("templateDetailBeans: " + templateDetailBeans.size());

        List<TemplateDetailBean> templateDetailBeanList = getNewTemplateDetail(_templateBean);

        TemplateDetailManager.deleteTemplateDetail(_templateBean.getMode(), _templateBean.getName());
        for (int i = 0; i < templateDetailBeanList.size(); i++) {
            final TemplateDetailBean templateDetailBean = templateDetailBeanList.get(i);
            if (templateDetailBean.getChosedType() == MoveLayout.TEMPLATE_TEXT
                    || templateDetailBean.getChosedType() == MoveLayout.TEMPLATE_DATE) {//文本/时间
                SaveImageUtils.saveTemplateDetailBitmap(mContext, _templateBean.getName(), _templateBean.getMode(), templateDetailBean.getIdentity(), convertTextViewToBitmap(templateDetailBean.getIdentity()));
            } else if (templateDetailBean.getChosedType() == MoveLayout.TEMPLATE_PIC
                    || templateDetailBean.getChosedType() == MoveLayout.TEMPLATE_LOGO) {//原图/logo
                SaveImageUtils.saveTemplateDetailBitmap(mContext, _templateBean.getName(), _templateBean.getMode(), templateDetailBean.getIdentity(), convertImageViewToBitmap(templateDetailBean.getIdentity()));
            }
            TemplateDetailManager.insertTemplateDetail(_templateBean.getMode(), templateDetailBean);
        }
    }

    @NonNull
    public List<TemplateDetailBean> getNewTemplateDetail(TemplateBean _templateBean) {
        initAllMmLength();
        List<TemplateDetailBean> templateDetailBeanList = new ArrayList<>();
        int count = mMoveLayoutList.size();
        for (int i = 0; i < count; i++) {
            MoveLayout view = mMoveLayoutList.get(i);
            TemplateDetailBean templateDetailBean = new TemplateDetailBean();
            initTemplateBean(view, templateDetailBean, _templateBean.getName());
            templateDetailBeanList.add(templateDetailBean);
        }
        return templateDetailBeanList;
    }

    /**
     * Converts a live element back into a stored bean, reversing what getEditMoveLayout applied on
     * load. Stored mm values are the element's mm values with the touch margin removed, half from
     * each side. So a bean loaded and saved without changes keeps its left, top, width and height
     * up to pixel rounding.
     */
    private void initTemplateBean(MoveLayout view, TemplateDetailBean templateDetailBean, String _templateBeanName) {
        int magin = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
        int marginLeft = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
        templateDetailBean.setIdentity(view.getIdentity());
        templateDetailBean.setName(_templateBeanName);
        templateDetailBean.setChosedType(view.getChosedType());
        templateDetailBean.setShowLocked(view.isLocked());
        if (view.getChosedType() == MoveLayout.TEMPLATE_BAR) {
            // For a barcode, the content saved is the text currently shown in tv_detail, not the
            // element's content string.
            TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            templateDetailBean.setContentString(tv_detail.getText().toString());
        } else {
            templateDetailBean.setContentString(view.getContentString());
        }
        if (view.getChosedType() == MoveLayout.TEMPLATE_QR) {
            templateDetailBean.setQr_unit_width(view.getQr_unit_width());
        }
        // Text and date elements also store their text split at the lines shown on screen. This
        // lets the printed output reproduce the same wrapping. The stored line count must match
        // the number of segments in the joined string.
        if (view.getChosedType() == MoveLayout.TEMPLATE_TEXT
                || view.getChosedType() == MoveLayout.TEMPLATE_DATE) {
            TextView tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            String contentString = view.getContentString();
            // An empty text shows the hint string, so the split is taken over that hint rather
            // than an empty string. Otherwise substring would run past the end.
            if (TextUtils.isEmpty(contentString)) {
                contentString = BTPrinterApplication.getInstance().getString(R.string.template_text_tip);
            }

            StringBuffer countBuffer = new StringBuffer();
            int countLine = tv_detail.getLineCount();
            int start = 0;
            for (int i = 0; i < countLine; i++) {
                int lineEnd = (tv_detail.getLayout().getLineEnd(i) + 1) / 2;
                String str_next = contentString.substring(start, lineEnd);
                // An empty segment is written as a placeholder token, and segments are joined with
                // a separator token with none after the last. A reader must split on the same two
                // tokens.
                if (str_next.length() == 0) {
                    countBuffer.append('&' + "mywhite123");
                } else {
                    countBuffer.append(str_next);
                }

                if (i != countLine - 1) {
                    countBuffer.append('-' + "chip");
                }
                start = lineEnd;
            }
            templateDetailBean.setTextLineCount(countLine);
            templateDetailBean.setTextLineCountContent(countBuffer.toString());
        }
        templateDetailBean.setBarcodeFormat(view.getBarcodeFormat());
        templateDetailBean.setShowContent(view.isShowContent());
        templateDetailBean.setTextLayout(view.getTextLayout());
        templateDetailBean.setFontSize(view.getFontSize());
        templateDetailBean.setLayoutAlign(view.getLayoutAlign());
        templateDetailBean.setBlod(view.getTextBlod());
        templateDetailBean.setItalic(view.isItalic());
        templateDetailBean.setUnderline(view.hasUnderline());
        templateDetailBean.setStrikethru(view.hasStrikethru());
        templateDetailBean.setTextLineSpacing(view.getTextLineSpacing());
        templateDetailBean.setTextLetterSpacing(view.getTextLetterSpacing());
        templateDetailBean.setErrorLevel(view.getErrorLevel());
        templateDetailBean.setWhite(view.getWhite());
        templateDetailBean.setPicType(view.getPicType());
        templateDetailBean.setPicScale(view.isPicScale());
        templateDetailBean.setDateFormat(view.getDateFormat());
        templateDetailBean.setTimeFormat(view.getTimeFormat());
        templateDetailBean.setDateOffset(view.getDateOffset());
        templateDetailBean.setSoildLine(view.isSoildLine());
        templateDetailBean.setLineWidth(view.getLineWidth());
        templateDetailBean.setDrawType(view.getDrawType());
        templateDetailBean.setPaintStyle(view.getPaintStyle());
        templateDetailBean.setRadius(view.getRadius());
        templateDetailBean.setResId(view.getResId());
        // Worked numbers for the inverse: with a margin of 20px at scale 8, an element at 8.75mm
        // left and 32.5mm wide is stored as 10mm left and 30mm wide.
        templateDetailBean.setMmLeft(view.getMmLeft() + marginLeft / 2.0f / scale);
        templateDetailBean.setMmTop(view.getMmTop() + magin / 2.0f / scale);
        templateDetailBean.setMmWidth(view.getMmWidth() - marginLeft / scale);
        templateDetailBean.setMmHeight(view.getMmHeight() - magin / scale);
        templateDetailBean.setUri(view.getUri());
        // The remainder keeps the sign of the angle, so only non-negative multiples of 90 match
        // the branches below. Any other angle leaves both print offsets at 0.
        float rotation = view.getViewRotation() % 360f;
        templateDetailBean.setRotation(rotation);

        int[] position = new int[2];
        // Print offsets are measured from this view's own position in the window, plus 20dp, then
        // divided by scale into mm. For 90, 180 and 270 degrees the element's unrotated height or
        // width is subtracted to move the origin to the corner that ends up top-left after
        // rotation. A barcode at 270 degrees takes neither the 20dp nor the width adjustment.
        getLocationInWindow(position);
        float printLeft = 0;
        float printTop = 0;
        if (rotation == 0) {
            printLeft = view.getPrintLeft() - position[0] + WeightUtils.dp2px(mContext, 20);
            printTop = view.getPrintTop() - position[1] + WeightUtils.dp2px(mContext, 20);
        } else if (rotation == 90) {
            printLeft = view.getPrintLeft() - position[0] + WeightUtils.dp2px(mContext, 20) - view.getHeight();
            printTop = view.getPrintTop() - position[1] + WeightUtils.dp2px(mContext, 20);
        } else if (rotation == 180) {
            printLeft = view.getPrintLeft() - position[0] + WeightUtils.dp2px(mContext, 20) - view.getWidth();
            printTop = view.getPrintTop() - position[1] + WeightUtils.dp2px(mContext, 20) - view.getHeight();
        } else if (rotation == 270) {
            printLeft = view.getPrintLeft() - position[0] + WeightUtils.dp2px(mContext, 20);
            if (view.getChosedType() == MoveLayout.TEMPLATE_BAR) {
                printTop = view.getPrintTop() - position[1];
            } else {
                printTop = view.getPrintTop() - position[1] + WeightUtils.dp2px(mContext, 20) - view.getWidth();
            }
        }
        templateDetailBean.setPrintLeft(printLeft / scale);
        templateDetailBean.setPrintTop(printTop / scale);
        templateDetailBean.setBarcodeMinWidth(view.getBarcodeMinWidth());
    }

    private void initMoveView(MoveLayout moveLayout, TemplateDetailBean templateDetailBean) {
        moveLayout.setTemplateName(templateDetailBean.getName());
        moveLayout.setIdentity(templateDetailBean.getIdentity());
        moveLayout.setChosedType(templateDetailBean.getChosedType());
        moveLayout.setLocked(templateDetailBean.isShowLocked());
        moveLayout.setContentString(templateDetailBean.getContentString());
        moveLayout.setBarcodeFormat(templateDetailBean.getBarcodeFormat());
        moveLayout.setShowContent(templateDetailBean.isSoildLine());
        moveLayout.setTextLayout(templateDetailBean.getTextLayout());
        moveLayout.setFontSize(templateDetailBean.getFontSize());
        moveLayout.setLayoutAlign(templateDetailBean.getLayoutAlign());
        moveLayout.setTextBold(templateDetailBean.isBlod());
        moveLayout.setItalic(templateDetailBean.isItalic());
        moveLayout.setUnderline(templateDetailBean.isUnderline());
        moveLayout.setStrikethru(templateDetailBean.isStrikethru());
        moveLayout.setTextLineSpacing(templateDetailBean.getTextLineSpacing());
        moveLayout.setTextLetterSpacing(templateDetailBean.getTextLetterSpacing());
        moveLayout.setErrorLevel(templateDetailBean.getErrorLevel());
        moveLayout.setWhite(templateDetailBean.getWhite());
        moveLayout.setPicType(templateDetailBean.getPicType());
        moveLayout.setPicScale(templateDetailBean.isPicScale());
        moveLayout.setDateFormat(templateDetailBean.getDateFormat());
        moveLayout.setTimeFormat(templateDetailBean.getTimeFormat());
        moveLayout.setDateOffset(templateDetailBean.getDateOffset());
        moveLayout.setSoildLine(templateDetailBean.isSoildLine());
        moveLayout.setLineWidth(templateDetailBean.getLineWidth());
        moveLayout.setDrawType(templateDetailBean.getDrawType());
        moveLayout.setPaintStyle(templateDetailBean.isPaintStyle());
        moveLayout.setRadius(templateDetailBean.getRadius());
        moveLayout.setResId(templateDetailBean.getResId());
        moveLayout.setMmLeft(templateDetailBean.getMmLeft());
        moveLayout.setMmTop(templateDetailBean.getMmTop());
        moveLayout.setMmWidth(templateDetailBean.getMmWidth());
        moveLayout.setMmHeight(templateDetailBean.getMmHeight());
        moveLayout.setUri(templateDetailBean.getUri());
    }


    /**
     * Clears selection and highlights first so borders and handles are not captured in the picture
     * of the whole template.
     */
    public Bitmap convertViewToBitmap() {
        choseIndentity = -1;
        clearBackground(choseIndentity);
        if (listener != null) {
            listener.onChosedChange();
        }
        buildDrawingCache();
        return getDrawingCache();
    }


    /**
     * Captures the element's text view and rotates the copy by the element's rotation. Returns
     * null when no element has this identity or no drawing cache was produced.
     */
    public Bitmap convertTextViewToBitmap(int identity) {
        logShow("identity: " + identity);
        int count = mMoveLayoutList.size();
        for (int i = 0; i < count; i++) {
            MoveLayout view = mMoveLayoutList.get(i);
            if (view.getIdentity() == identity) {
                TextView textView = (TextView) view.getChildAt(0).findViewById(R.id.tv_detail);
                textView.setDrawingCacheEnabled(true);
                textView.buildDrawingCache();
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.setRotate(view.getViewRotation());
                Bitmap drawingCache = textView.getDrawingCache(true);
                if (drawingCache == null)
                    return null;
                Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, 0, textView.getWidth(), textView.getHeight(), matrix, true);
                textView.setDrawingCacheEnabled(false);
                return bitmap;
            }
        }
        return null;
    }

    public Bitmap convertImageViewToBitmap(int identity) {
        int count = mMoveLayoutList.size();
        for (int i = 0; i < count; i++) {
            MoveLayout view = mMoveLayoutList.get(i);
            if (view.getIdentity() == identity) {
                ImageView iv_detail = (ImageView) view.getChildAt(0).findViewById(R.id.iv_detail);
                iv_detail.setDrawingCacheEnabled(true);
                iv_detail.buildDrawingCache();
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.setRotate(view.getViewRotation());
                Bitmap drawingCache = iv_detail.getDrawingCache(true);
                if (drawingCache == null)
                    return null;
                Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, 0, iv_detail.getWidth(), iv_detail.getHeight(), matrix, true);
                iv_detail.setDrawingCacheEnabled(false);
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Captures the template_self_view container instead of iv_detail, rotated the same way.
     */
    public Bitmap convertImageViewToBitmap(int identity, int i) {
        int count = mMoveLayoutList.size();
        for (int j = 0; j < count; j++) {
            MoveLayout view = mMoveLayoutList.get(j);
            if (view.getIdentity() == identity) {
                LinearLayout selfView = (LinearLayout) view.getChildAt(0).findViewById(R.id.template_self_view);
                selfView.setDrawingCacheEnabled(true);
                selfView.buildDrawingCache();
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.setRotate(view.getViewRotation());
                Bitmap drawingCache = selfView.getDrawingCache(true);
                if (drawingCache == null)
                    return null;
                Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, 0, selfView.getWidth(), selfView.getHeight(), matrix, true);
                selfView.setDrawingCacheEnabled(false);
                return bitmap;
            }
        }
        return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChoseIndentity(int choseIndentity) {
        this.choseIndentity = choseIndentity;
    }

    /**
     * Entering single mode keeps the most recently added multi-selected element as the primary.
     * Entering multi mode starts the list with the current primary, unless nothing is selected.
     * The flag changes last, after the lists are brought in line.
     */
    public void setModeSingle(boolean modeSingle) {
        if (modeSingle) {
            if (choseIndentitys.size() > 0) {
                choseIndentity = choseIndentitys.get(choseIndentitys.size() - 1);
                choseIndentitys.clear();
            }
        } else {
            choseIndentitys.clear();
            if (choseIndentity != -1) {
                choseIndentitys.add(choseIndentity);
            }
        }
        this.modeSingle = modeSingle;
    }

    /**
     * Compares stored and live details position by position, ignoring identities. Any difference
     * in count, in order or in a field reports that a save is needed.
     */
    public boolean needSave(TemplateBean templateBean, List<TemplateDetailBean> templateDetailBeanList) {
        List<TemplateDetailBean> list = TemplateDetailManager.queryTemplateDetail(templateBean.getMode(), templateBean.getName());
        if (list.size() == templateDetailBeanList.size()) {
            for (int i = 0; i < list.size(); i++) {
                TemplateDetailBean bean1 = list.get(i);
                TemplateDetailBean bean2 = templateDetailBeanList.get(i);
                if (!bean1.toStringNoIdentity().equals(bean2.toStringNoIdentity())) {
                    return true;
                }
            }
            return false;
        } else
            return true;
    }
}
