/*
 * Makes one element of a print template editor that can be moved and resized. It is a
 * RelativeLayout that keeps the element's settings (barcode, QR, text, line, picture and date
 * options) in plain fields, and it lets the user drag the element or stretch its right or bottom
 * edge inside a DragView. On touch-down it copies the current bounds into the ori fields,
 * recomputes the minimum size for the element type and picks a drag mode. Each move adds the raw
 * pointer delta, mapped through the rotation, to those bounds, clamps them against the parent and
 * writes them back as layout params. Rotation is kept in a field and applied in onDraw, which also
 * recenters the element once after setViewRotation if the turned box would leave the canvas. Every
 * touch event is passed to a MoveViewListener, so other elements can follow the same drag through
 * onTouchEventOtheer.
 */
package com.quavidex.btprinter.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.listener.DoubleClick;
import com.quavidex.btprinter.listener.MoveViewListener;
import com.quavidex.btprinter.manager.BarcodeManager;
import com.quavidex.btprinter.model.TemplateDetailBean;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.quavidex.btprinter.util.SaveImageUtils;
import com.quavidex.btprinter.util.TemplateUtils;

/**
 * <p>功能：模版编辑子view<p>
 */
public class MoveLayout extends RelativeLayout {

    private static final String TAG = MoveLayout.class.getSimpleName();
    /**
     * 模版标签
     */
    public static final int TEMPLATE_ROOT = -1;//Template根目录

    /**
     * Element type codes stored in chosedType. They decide the minimum-size formula on touch-down,
     * whether a double click reaches the listener (bar, QR and text only), and whether the height
     * stays wrap-content (text and date).
     */
    public static final int TEMPLATE_BAR = 0;//模版一维条形码
    public static final int TEMPLATE_QR = 1;//模版二维条形码
    public static final int TEMPLATE_TEXT = 2;//模版文本框
    public static final int TEMPLATE_PIC = 3;//模版图片
    public static final int TEMPLATE_LINE = 4;//模版线条

    public static final int TEMPLATE_FRAME = 5;//模版矩形
    public static final int TEMPLATE_DATE = 6;//模版日期/时间/时间戳
    public static final int TEMPLATE_LOGO = 7;//模版fontawesome
    public static final int TEMPLATE_EXCEL = 8;//模版excel


    /**
     * 拖动方向
     */
    private static final int TOP = 21;
    /**
     * Drag modes kept in dragDirection. getDirection only ever returns RIGHT, BOTTOM or CENTER;
     * onTouchEventOtheer accepts whatever mode the caller passes.
     */
    private static final int BOTTOM = 23;
    private static final int RIGHT = 24;
    private static final int LEFT = 22;
    private static final int CENTER = 25;

    /**
     * 布局（文字）位置
     */
    public static final int LAYOUT_TEXT_NULL = 0;//无文字
    /**
     * Where the text sits relative to the element's main content. New elements start with text
     * below.
     */
    public static final int LAYOUT_TEXT_TOP = 1;//上
    public static final int LAYOUT_TEXT_BOTTOM = 2;//下（默认）

    /**
     * 文字对齐
     */
    public static final int ALIGN_LEFT = Gravity.LEFT;
    /**
     * These are the android Gravity flags themselves, so layoutAlign holds a Gravity value.
     */
    public static final int ALIGN_CENTER = Gravity.CENTER;
    public static final int ALIGN_RIGHT = Gravity.RIGHT;

    /**
     * 二维码空白至
     */
    public static final int QR_WHITE_0 = 0;
    public static final int QR_WHITE_2 = 2;
    public static final int QR_WHITE_4 = 4;

    private String templateName = null;//模板名称
    //记录滑动时x/y的坐标变化
    private int lastY;
    /**
     * Raw screen coordinates of the previous touch event. Each move uses only the change since the
     * last event, so the deltas add up step by step.
     */
    private int lastX;
    //记录拉伸方向
    private int dragDirection = 0;

    /**
     * Index passed back in every listener callback so the listener can tell which element sent the
     * event.
     */
    private int identity = 0;//判断当前控件在模块界面的位置。0~~~N
    /**
     * Minimum height and width. Every touch-down recomputes them for the element type; right() and
     * bottom() never let the bounds shrink below them.
     */
    private int minHeight = 0;//高的最小值,不能再小了
    private int minWidth = 0;//宽的最小值,最窄
    /**
     * Both are set to magin_template_all in init and are not changed later in this class. The
     * clamping code lets the frame go half of this amount past the parent's edges.
     */
    private int minLeft = 0;//左边最小宽度
    private int minTop = 0;//上边最小高度
    /**
     * 对齐处理
     */
    private int oriLeft;
    /**
     * Working bounds in parent coordinates. They are copied from the real bounds on touch-down,
     * changed by right, bottom and center during a move, then clamped and applied as layout
     * params.
     */
    private int oriRight;
    private int oriTop;
    private int oriBottom;

    /**
     * Set when the user drags a locked element by more than 2 px. On touch-up it triggers
     * onViewLocked once and is then cleared.
     */
    private boolean showLocked = false;
    private boolean locked = false;//是否锁定

    private int textLayout = LAYOUT_TEXT_BOTTOM;//布局内文字显示（默认下）
    private String contentString;// 文本内容
    private int barcodeFormat = 0;//条形码类型
    private boolean isShowContent = true;//是否显示条形码内容
    /**
     * Font size is kept as a decimal string, not a number.
     */
    private String fontSize = "9.0";//字体大小 默认：9.0
    private int layoutAlign = ALIGN_CENTER;//布局内文字显示对齐
    private boolean blod = false;//加粗
    private boolean italic = false;//斜体
    private boolean underline = false;//下划线
    private boolean strikethru = false;//删除线
    private float textLineSpacing = 0f;//文字行间距
    private float textLetterSpacing = 0f;//文字字母距
    private int errorLevel = 0;//qr错误等级
    /**
     * Holds one of the QR_WHITE_ values. The default is no white margin.
     */
    private int white = QR_WHITE_0;//qr空白边距
    private int picType = 0;//图片类型 0为灰度 1为二值化
    private boolean picScale = false;//是否压缩到mini模版框 false 纵横比 true 充满模版框
    private boolean isSoildLine = true;//是否实线
    private float lineWidth;//线宽
    private int drawType = 0;//0表示线条，1表示矩形，2表示圆角矩形
    private boolean paintStyle = false;// true填充，false描边
    /**
     * Degrees. setViewRotation keeps it on multiples of 90, but setEditViewRotation copies any
     * value the bean holds. onDraw applies it as the view's rotation property.
     */
    private float rotation;//旋转角度
    private float radius;//圆角半径
    private int resId;//fontawesome 编码
    private String uri;//图片路径
    private String dateFormat;
    private String timeFormat;
    private int dateOffset;
    private int chosedType;

    /**
     * QRcode 相关
     */
    private boolean isRotation;//是否旋转
    /**
     * qr_unit_width_first, together with qrVersion, feeds the QR minimum-size formula in
     * onTouchEvent.
     */
    private int qr_unit_width;
    private int qr_unit_width_first;
    private int qrVersion;//二维码尺寸

    /**
     * 设置距离TemplateView 的左边/上边距离
     */
    private int qr_distance_width_wihte;
    private int qr_distance_height_wihte;

    private int barcodeMinWidth;

    //mm级别Left/Top
    private float mmLeft, mmTop;
    //mm level wifth/height
    private float mmWidth, mmHeight;
    //    edit （旋转）左右/上下 距离
    private float editWidth, editHeight;

    /**
     * Used only to read dimension resources.
     */
    private Context mContext;
    private MoveViewListener mListener = null;
    /**
     * The canvas that holds this element. onDraw, the barcode and QR minimum sizes and
     * getBarcodeMinWidth all read it, so it must be set through setDragView before any of them
     * run.
     */
    private DragView dragView;

    public MoveLayout(Context context) {
        // All three constructors end in the full one, so init runs exactly once for each instance.
        this(context, null);
    }

    public MoveLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * 设置模板小大
     */

    private void init() {
        // All four limits come from the same dimension. Touch-down later replaces minWidth and
        // minHeight with type-specific values.
        minWidth = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
        minHeight = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
        minLeft = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
        minTop = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
        // A ViewGroup skips onDraw by default. Turning that off is needed because onDraw is where
        // rotation and pivot are applied.
        setWillNotDraw(false);
        // Setting a click listener also makes the view clickable. That makes super.onTouchEvent
        // return true for ACTION_DOWN, so MOVE and UP events keep arriving at this view.
        setOnClickListener(new DoubleClick.onDoubleClickListener() {
            @Override
            protected void onDoubleClick(View v) {
                // Double clicks on picture, line, frame, date, icon and spreadsheet elements are
                // ignored.
                if (mListener != null && (chosedType == TEMPLATE_BAR || chosedType == TEMPLATE_QR || chosedType == TEMPLATE_TEXT)) {
                    mListener.onDoubleClick(v, identity);
                }
            }
        });
    }

    /**
     * 旋转View;
     */
    public void setViewRotation() {
        // Advances the angle one step. Java's % keeps the sign, so a stored value of -90 stays -90
        // here, fails every match below and ends up at 90 (for a barcode, at 0).
        rotation %= 360;
        // A barcode alternates between 0 and 270. Any angle other than exactly 0, such as 90, goes
        // to 0.
        if (chosedType == TEMPLATE_BAR) {//条形码只在0和270之间切换
            if (rotation == 0) {
                rotation = 270;
            } else {
                rotation = 0;
            }
        } else {
            // Other types step 0 to 90 to 180 to 270 and back to 0. An angle not on the cycle,
            // such as 45, jumps to 90.
            if (rotation == 270) {
                rotation = 0;
            } else if (rotation == 180) {
                rotation = 270;
            } else if (rotation == 90) {
                rotation = 180;
            } else {
                rotation = 90;
            }
        }
        // One-shot flag read by the next onDraw, which runs the out-of-bounds recentering for this
        // new angle. invalidate schedules that draw.
        isRotation = true;
        invalidate();
    }

    public int getQr_distance_width_wihte() {
        return qr_distance_width_wihte;
    }

    public void setQr_distance_height_wihte(int qr_distance_height_wihte) {
        this.qr_distance_height_wihte = qr_distance_height_wihte;
    }

    public void setQr_distance_width_wihte(int qr_distance_width_wihte) {
        this.qr_distance_width_wihte = qr_distance_width_wihte;
    }

    public int getQr_distance_height_wihte() {
        return qr_distance_height_wihte;
    }

    /**
     * 加载模板时的 view旋转
     *
     * @param bean
     * @param paramsWidth
     * @param paramsLeft
     * @param paramsRight
     */
    public void setEditViewRotation(TemplateDetailBean bean, float paramsWidth, int paramsLeft, int paramsRight) {
        // These sizes are used as the rotation pivot only until the view has been laid out.
        // Example: mmWidth 20, paramsWidth 8 and paramsLeft 10 give 20 × 8 + 10 = 170, so the
        // pivot x is 85.
        editWidth = bean.getMmWidth() * paramsWidth + paramsLeft;
        editHeight = bean.getMmHeight() * paramsWidth + paramsRight;
        // Copied unchanged, so a template can bring in angles outside 0, 90, 180 and 270.
        rotation = bean.getRotation();
        this.invalidate();
    }


    public float getViewRotation() {
        return rotation;
    }

    /**
     * Runs on every draw: it sets the pivot to the element's centre and applies the stored angle.
     * Only after setViewRotation has set isRotation does it also check that the turned element
     * still fits in dragView, and recenters it if not.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 旋转console
         * 1、当模块未确定长宽时，按编辑尺寸设置旋转中心
         * 2、当模块长宽已经确定，实时判断视图在模版边界为旋转大小
         */
        if (getWidth() == 0 && getHeight() == 0) {
            // Before the first layout, width and height are both 0, so the centre comes from the
            // template sizes given to setEditViewRotation.
            setPivotX(editWidth / 2);
            setPivotY(editHeight / 2);
        } else {
            setPivotX(getWidth() / 2);
            setPivotY(getHeight() / 2);
        }
        // setRotation only turns the drawing. The layout box keeps its unrotated left, top, width
        // and height, which is why the bound checks below have to work out the visible edges
        // themselves.
        setRotation(rotation);

        if (isRotation) {//允许旋转时，设置旋转边界
            // The flag is cleared before any relayout, so the check runs once for each
            // setViewRotation call.
            isRotation = false;
            int left = getLeft();
            int top = getTop();
            int width = getWidth();
            int height = getHeight();
            // Extra distance that each visible edge must keep from the canvas border.
            int marginValue = TemplateUtils.paramsRight;
            // Visible edges of a view turned a quarter turn. For left 100, width 200 and height
            // 50, the visible left edge is 100 + 100 - 25 = 175 and the right edge is 225; the
            // content lies half the margin (-marginValue) inside each edge.
            if (rotation != 0 && rotation != 180) {

                /**
                 * 防止控件旋转超出边界进行重置位置到View中心位置
                 */
                if (left + width / 2 + height / 2 + marginValue > dragView.getWidth() ||
                        top + height / 2 + width / 2 + marginValue > dragView.getHeight() ||
                        left + width / 2 - height / 2 - marginValue < 0 ||
                        top + height / 2 - width / 2 - marginValue < 0
                        ) {
                    // Text and date elements keep a wrap-content height so their text decides it.
                    // Other types keep their current width and height.
                    RelativeLayout.LayoutParams layoutParams = null;
                    if (chosedType == TEMPLATE_TEXT || chosedType == TEMPLATE_DATE) {//对文字控件进行默认处理
                        layoutParams = new RelativeLayout.LayoutParams(getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(getWidth(), getHeight());
                    }
                    // Centres the unrotated box in the canvas. With a 400 × 300 canvas and a 200 ×
                    // 50 element the margins become 100 and 125. Only the left and top margins
                    // carry the position; the large negative right and bottom margins are the same
                    // ones used after every drag.
                    layoutParams.setMargins((dragView.getWidth() - width) / 2, (dragView.getHeight() - height) / 2, -1000, -1000);
                    setLayoutParams(layoutParams);
                }
            } else {//竖直排列不用考虑x边界
                /**
                 * 防止控件旋转超出边界进行重置位置到View中心位置
                 */
                if (left + width + marginValue > dragView.getWidth() ||
                        top + height + marginValue > dragView.getHeight() ||
                        left - marginValue < 0 ||
                        top - marginValue < 0
                        ) {
                    // Same recentering as for a quarter turn. At 0 or 180 degrees the visible box
                    // equals the layout box, so the edges were compared directly.
                    RelativeLayout.LayoutParams layoutParams = null;
                    if (chosedType == TEMPLATE_TEXT || chosedType == TEMPLATE_DATE) {//对文字控件进行默认处理
                        layoutParams = new RelativeLayout.LayoutParams(getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(getWidth(), getHeight());
                    }
                    layoutParams.setMargins((dragView.getWidth() - width) / 2, (dragView.getHeight() - height) / 2, -1000, -1000);
                    setLayoutParams(layoutParams);
                }
            }

        }
    }

    /**
     * Handles this element's own gesture. Down takes a snapshot and picks the mode, move changes
     * and applies the bounds, up relayouts and reports. Every event, locked or not, is then passed
     * to the listener along with the mode and angle, so the listener can replay it on other
     * elements.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starting bounds in parent coordinates. The move steps change these copies, not
                // the live bounds.
                oriLeft = getLeft();
                oriRight = getRight();
                oriTop = getTop();
                oriBottom = getBottom();
                logShow("oriLeft: " + oriLeft);
                logShow("oriRight: " + oriRight);
                logShow("oriTop: " + oriTop);
                logShow("oriBottom: " + oriBottom);

                // Assumes child 0 holds a TextView with id tv_detail, which is the barcode
                // caption.
                if (chosedType == TEMPLATE_BAR) {
                    int textview_length = ((TextView) getChildAt(0).findViewById(R.id.tv_detail)).getWidth();
                    // The caption width plus 40, or the barcode's own width from BarcodeManager,
                    // whichever is larger. The template margin is then added on top.
                    int contentWidth = Math.max(textview_length + 40, BarcodeManager.initWidth(dragView, this));
                    int magin_template = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
                    minWidth = contentWidth + magin_template;
                    logShow("minWidth: " + minWidth);

                    // Truncated after the multiply, so a scale of 2.5 gives 25.
                    int img_height = (int) (dragView.getScale() * 10);
                    // Minimum height is the scale-derived strip plus the bar_height_mim dimension
                    // plus the caption height.
                    int text_height = ((TextView) getChildAt(0).findViewById(R.id.tv_detail)).getHeight();
                    int barcode_min_height = (int) mContext.getResources().getDimension(R.dimen.bar_height_mim);
                    minHeight = img_height + barcode_min_height + text_height;
                } else if (chosedType == TEMPLATE_QR) {
                    int version = getQrVersion();
                    int zoom = getQr_unit_width_first();
                    int magin_template = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
                    // A QR code of version v has (v - 1) × 4 + 21 modules per side, and each
                    // module takes zoom / 8 units times the canvas scale. Example: version 2, zoom
                    // 8, scale 2 gives 25 × 8 × 0.125 × 2 = 50, plus the margin. The result is
                    // square because width and height share this formula.
                    minWidth = ((int) (((version - 1) * 4 + 21) * zoom * 0.125 * getDragView().getScale()) + magin_template);
                    minHeight = ((int) (((version - 1) * 4 + 21) * zoom * 0.125 * getDragView().getScale()) + magin_template);
                    logShow(" minWidth: " + minWidth);
                } else {
                    // Other types only need to be a little wider than the template margin.
                    minWidth = (int) mContext.getResources().getDimension(R.dimen.magin_template_all) + 3;
                    minHeight = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
                }
                // Raw screen coordinates are used because the view moves during the drag.
                // Coordinates local to the view would shift with it.
                lastY = (int) event.getRawY();
                lastX = (int) event.getRawX();
                // Mode detection uses coordinates local to this view, from getX and getY.
                dragDirection = getDirection((int) event.getX(), (int) event.getY());
                if (mListener != null) {
                    // The listener is told first to clear any background layout, then that this
                    // element is now the selected one.
                    mListener.onDeleteBackgroundLayout(identity);
                    mListener.onChosedChange(identity);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Asks for a fresh measure and layout pass after the last layout param change.
                requestLayout();
                // A locked element that was dragged reports that once when the finger lifts.
                if (showLocked && mListener != null) {
                    mListener.onViewLocked();
                    showLocked = false;
                }
                if (mListener != null) {
                    mListener.onTouchEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Change since the previous event. lastX and lastY move forward every time, so
                // each offset is a single step.
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                int offsetX = rawX - lastX;
                int offsetY = rawY - lastY;
                lastX = rawX;
                lastY = rawY;
                // Normalised so that 450 compares as 90. Negative angles stay negative and fall to
                // the unrotated mapping.
                rotation %= 360;

                // Screen movement is mapped onto the element's own axes. At 90 degrees its right
                // edge points down the screen, so dragging 10 px down widens it by 10. At 270 the
                // same drag narrows it. Angles that are not on the quarter turns use the unrotated
                // mapping.
                switch (dragDirection) {
                    case RIGHT:
                        if (rotation == 90) {
                            right(offsetY);
                        } else if (rotation == 270) {
                            right(-offsetY);
                        } else if (rotation == 0) {
                            right(offsetX);
                        } else if (rotation == 180) {
                            right(-offsetX);
                        } else {
                            right(offsetX);
                        }
                        break;
                    // At 90 degrees the element's bottom faces screen-left, so moving left (a
                    // negative offsetX) makes it taller.
                    case BOTTOM:
                        if (rotation == 90) {
                            bottom(-offsetX);
                        } else if (rotation == 270) {
                            bottom(offsetX);
                        } else if (rotation == 0) {
                            bottom(offsetY);
                        } else if (rotation == 180) {
                            bottom(-offsetY);
                        } else {
                            bottom(offsetY);
                        }
                        break;
                    case CENTER:
                        // Moving the whole element: all four bounds shift by the same delta.
                        center(offsetX, offsetY);
                        break;
                }
                // A locked element still goes through the mode functions, but its bounds are never
                // applied. Moves of 2 px or less count as jitter and do not set showLocked.
                if (locked) {
                    if (Math.abs(offsetX) > 2 || Math.abs(offsetY) > 2) showLocked = true;
                } else {
                    /**
                     * 设置模版最大值
                     */
                    ViewGroup parentView = (ViewGroup) getParent();
                    // Size of the container the element sits in. This assumes the parent is a
                    // ViewGroup.
                    int width = parentView.getWidth();
                    int height = parentView.getHeight();

                    // Unrotated: the right and bottom edges may go half a margin past the parent.
                    // For a 400 px wide parent and minLeft 20, oriRight is capped at 410.
                    if (rotation == 0 || rotation == 180) {
                        if (oriRight > width + (minLeft / 2)) {
                            oriRight = width + (minLeft / 2);
                        }
                        if (oriBottom > height + (minTop / 2)) {
                            oriBottom = height + (minTop / 2);
                        }

                    } else {//没有移动至中心，判断长宽互换后的左边
                        //确定是否超出右边框
                        if (getWidth() > getHeight()) {
                            // Turned a quarter, the visible box is the layout box rotated about
                            // its centre, so the visible right edge sits |w - h| / 2 inside the
                            // layout right edge. Example: w 200, h 50, minTop 20, parent 400 × 300
                            // gives a right cap of 400 + (150 + 20) / 2 = 485 and a bottom cap of
                            // 300 - (150 - 20) / 2 = 235.
                            if (oriRight > width + (Math.abs(getWidth() - getHeight()) + minTop) / 2) {
                                oriRight = width + (Math.abs(getWidth() - getHeight()) + minTop) / 2;
                            }
                            if (oriBottom > height - (Math.abs(getWidth() - getHeight()) - minTop) / 2) {
                                oriBottom = height - (Math.abs(getWidth() - getHeight()) - minTop) / 2;
                            }
                        } else {
                            // Taller than wide: the shifts swap, so the right cap moves inward by
                            // the difference and the bottom cap moves outward.
                            if (oriRight > width - (Math.abs(getWidth() - getHeight()) - minTop) / 2) {
                                oriRight = width - (Math.abs(getWidth() - getHeight()) - minTop) / 2;
                            }
                            if (oriBottom > height + (Math.abs(getWidth() - getHeight()) + minTop) / 2) {
                                oriBottom = height + (Math.abs(getWidth() - getHeight()) + minTop) / 2;
                            }
                        }
                    }
                    RelativeLayout.LayoutParams layoutParams;
                    // During a move the size stays fixed. When one edge hits its limit, the
                    // opposite edge is recomputed from the current width or height. The left and
                    // top checks win over the right and bottom ones because of the else-if order.
                    if (dragDirection == CENTER) {//对齐至中间位置
                        if (rotation == 0 || rotation == 180) {
                            // Example: minLeft 20 and oriLeft -30 give oriLeft -10 and oriRight =
                            // -10 + width.
                            if (oriLeft < -minLeft / 2) {
                                oriLeft = -minLeft / 2;
                                oriRight = oriLeft + getWidth();
                            } else if (oriRight >= minLeft / 2 + width) {
                                oriRight = width + minLeft / 2;
                                oriLeft = oriRight - getWidth();
                            }
                            if (oriTop < -minTop / 2) {
                                oriTop = -minTop / 2;
                                oriBottom = oriTop + getHeight();
                            } else if (oriBottom >= minTop / 2 + height) {
                                oriBottom = height + minTop / 2;
                                oriTop = oriBottom - getHeight();
                            }
                        } else if (rotation == 90 || rotation == 270) {
                            // Same limits for a quarter turn, with each bound shifted by half the
                            // width-height difference so that the visible box, not the layout box,
                            // stays inside the parent.
                            if (getWidth() >= getHeight()) {
                                //容易出现**左边出现白边情况
                                if (oriLeft < -(Math.abs(getWidth() - getHeight()) + minLeft) / 2) {
                                    oriLeft = -(Math.abs(getWidth() - getHeight()) + minLeft) / 2;
                                    oriRight = oriLeft + getWidth();
                                } else if (oriRight >= width + (Math.abs(getWidth() - getHeight()) + minLeft) / 2) {
                                    oriRight = width + (Math.abs(getWidth() - getHeight()) + minLeft) / 2;
                                    oriLeft = oriRight - getWidth();
                                }
                                if (oriTop < (Math.abs(getWidth() - getHeight()) - minTop) / 2) {
                                    oriTop = (Math.abs(getWidth() - getHeight()) - minTop) / 2;
                                    oriBottom = oriTop + getHeight();
                                } else if (oriBottom >= height - (Math.abs(getWidth() - getHeight()) - minTop) / 2) {
                                    oriBottom = height - (Math.abs(getWidth() - getHeight()) - minTop) / 2;
                                    oriTop = oriBottom - getHeight();
                                }
                            } else {//保证再打印纸的边框内进行移动
                                if (oriLeft < (Math.abs(getWidth() - getHeight()) - minLeft) / 2) {
                                    oriLeft = (Math.abs(getWidth() - getHeight()) - minLeft) / 2;
                                    oriRight = oriLeft + getWidth();
                                } else if (oriRight >= width - (Math.abs(getWidth() - getHeight()) - minLeft) / 2) {
                                    oriRight = width - (Math.abs(getWidth() - getHeight()) - minLeft) / 2;
                                    oriLeft = oriRight - getWidth();
                                }
                                if (oriTop < -(Math.abs(getWidth() - getHeight()) + minTop) / 2) {
                                    oriTop = -(Math.abs(getWidth() - getHeight()) + minTop) / 2;
                                    oriBottom = oriTop + getHeight();
                                } else if (oriBottom >= height + (Math.abs(getWidth() - getHeight()) + minTop) / 2) {
                                    oriBottom = height + (Math.abs(getWidth() - getHeight()) + minTop) / 2;
                                    oriTop = oriBottom - getHeight();
                                }
                            }
                        }
                    }

                    if (dragDirection == CENTER) {//进行模板吸附
                        if (chosedType == TEMPLATE_TEXT || chosedType == TEMPLATE_DATE) {//对文字控件进行默认处理
                            // Text and date keep a wrap-content height, which is why getDirection
                            // never offers BOTTOM for them.
                            layoutParams = new RelativeLayout.LayoutParams(oriRight - oriLeft, LinearLayout.LayoutParams.WRAP_CONTENT);
                        } else {
                            layoutParams = new RelativeLayout.LayoutParams(oriRight - oriLeft, oriBottom - oriTop);
                        }
                    } else {
                        if (chosedType == TEMPLATE_TEXT || chosedType == TEMPLATE_DATE) {
                            layoutParams = new RelativeLayout.LayoutParams(oriRight - oriLeft, LinearLayout.LayoutParams.WRAP_CONTENT);
                        } else {
                            layoutParams = new RelativeLayout.LayoutParams(oriRight - oriLeft, oriBottom - oriTop);
                        }
                    }

                    /**
                     * 记录位置
                     */

                    layoutParams.setMargins(oriLeft, oriTop, -1000, -1000);

                    // Only the left and top margins carry the position. Applying the params makes
                    // the parent lay the element out again at the clamped bounds.
                    setLayoutParams(layoutParams);

                }
                break;
        }
        // Sent for every action, with this element's mode and angle, so the listener can call
        // onTouchEventOtheer on other elements.
        if (mListener != null) {
            mListener.onTouchEvent(identity, event, dragDirection, rotation);
        }
        // Lets the base class run click handling, which is what drives the double-click listener.
        return super.onTouchEvent(event);
    }

    private void logShow(String s) {
        // Logs at error level so the messages show under default log filters.
        Log.e(TAG, s);

    }

    private void center(int x, int y) {
        // Starts from the live bounds, not the ori copies, so a move cannot add up drift from
        // earlier clamping.
        int left = getLeft() + x;
        int top = getTop() + y;
        int right = getRight() + x;
        int bottom = getBottom() + y;
        /**
         * 设置模板移动时的位置
         */
        oriLeft = left;
        oriTop = top;
        oriRight = right;
        oriBottom = bottom;

    }

    private void top(int y) {
        oriTop += y;
        if (oriTop < 0) {
            oriTop = 0;
        }
        if (oriBottom - oriTop < minHeight) {
            oriTop = oriBottom - minHeight;
        }
    }

    private void bottom(int y) {
        // Only the minimum height is enforced here. The maximum comes from the parent-bound clamp
        // that follows in the move handler.
        oriBottom += y;
        if (oriBottom - oriTop < minHeight) {
            oriBottom = oriTop + minHeight;
        }
    }

    private void right(int x) {

        // Adds the mapped delta, then keeps the width at least minWidth, pushing the right edge
        // out when needed.
        oriRight += x;

        if (chosedType == TEMPLATE_BAR) {
            if (oriRight - oriLeft < minWidth) {
                oriRight = oriLeft + minWidth;
            }
        } else {
            if (oriRight - oriLeft < minWidth) {
                oriRight = oriLeft + minWidth;
            }
        }
    }

    /**
     * 判断点击的坐标是否在view内
     *
     * @param view
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * 根据触摸点判断拖动方向（右边拉伸、下边拉伸或整体移动）
     *
     * @param x
     * @param y
     * @return
     */
    private int getDirection(int x, int y) {
        // x and y are local to this view, so the element's own width (right - left) locates its
        // right edge.
        int left = getLeft();
        int right = getRight();
        int bottom = getBottom();
        int top = getTop();
        // Assumes child 0 holds an ImageView with id img_right, which is the resize handle.
        ImageView imageView = (ImageView) getChildAt(0).findViewById(R.id.img_right);
        // Hit tolerance: half the handle width plus 10 px.
        int MIN = imageView.getWidth() / 2 + 10;//  竖线 (图片宽度的一半)
        // The right handle sits at the middle of the right edge. Example: width 200, height 100,
        // handle 20 wide gives MIN 20, and a touch at (190, 55) is within 10 and 5 of (200, 50),
        // so the mode is RIGHT.
        if (Math.abs(right - left - x) <= MIN && Math.abs((bottom - top) / 2 - y) <= MIN) {
            requestLayout();
            return RIGHT;
        } else if (Math.abs((right - left) / 2 - x) <= MIN && Math.abs(bottom - top - y) <= MIN && chosedType != TEMPLATE_TEXT && chosedType != TEMPLATE_DATE) {//文字单独处理
            // The bottom handle sits at the middle of the bottom edge. It is not offered for text
            // and date, whose height follows their content.
            requestLayout();
            return BOTTOM;
        } else {
            // Any other touch moves the whole element.
            return CENTER;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public int getIdentity() {
        return identity;
    }

    /**
     * Must match the index the listener uses, since every callback reports this value.
     */
    public void setIdentity(int identity) {
        this.identity = identity;
    }

    /**
     * While locked, touches still select the element and reach the listener, but its bounds do not
     * change.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Set this before touches arrive: it controls minimum sizes, handle availability, double-click
     * handling and print offsets.
     */
    public void setChosedType(int chosedType) {
        this.chosedType = chosedType;
    }

    public int getChosedType() {
        return this.chosedType;
    }

    /**
     * 按其他控件的拖动方向和旋转角度同步处理本View
     *
     * @param event
     * @param dragDirection
     * @param dragRotation
     */
    public void onTouchEventOtheer(MotionEvent event, int dragDirection, float dragRotation) {

        // Replays another element's gesture on this one. The mode and angle come from the element
        // being dragged, and no listener callbacks are made on down. Because raw coordinates are
        // screen-absolute, the forwarded events give the same deltas here as on the source
        // element.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oriLeft = getLeft();
                oriRight = getRight();
                oriTop = getTop();
                oriBottom = getBottom();
                // The barcode minimum width matches the own-touch formula. All other types, QR
                // included, fall back to the margin, and the minimum height is always the margin.
                if (chosedType == TEMPLATE_BAR) {
                    int textview_length = ((TextView) getChildAt(0).findViewById(R.id.tv_detail)).getWidth();
                    minWidth = Math.max(textview_length + 40, BarcodeManager.initWidth(dragView, this)) + (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
                    logShow("minWidth: " + minWidth);
                } else {
                    minWidth = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
                }
                minHeight = (int) mContext.getResources().getDimension(R.dimen.magin_template_all);
                lastY = (int) event.getRawY();
                lastX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                requestLayout();//如果Scrollview再次调用layout，请求父View重新执行onMeasure和onlayout
                // Unlike the own-touch path, the locked notice is dropped without calling
                // onViewLocked.
                if (showLocked) {
                    showLocked = false;
                }
                if (mListener != null) {
                    mListener.onTouchEnd();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                int offsetX = rawX - lastX;
                int offsetY = rawY - lastY;
                lastX = rawX;
                lastY = rawY;
                // This element's own angle is normalised here and used in the clamps below, while
                // the offset mapping uses dragRotation from the source element.
                rotation %= 360;

                switch (dragDirection) {
                    case RIGHT:
                        // Offsets are mapped with the source element's angle, so both elements
                        // grow along the same screen direction.
                        if (dragRotation == 90) {
                            right(offsetY);
                        } else if (dragRotation == 270) {
                            right(-offsetY);
                        } else if (dragRotation == 0) {
                            right(offsetX);
                        } else if (dragRotation == 180) {
                            right(-offsetX);
                        } else {
                            right(offsetX);
                        }
                        break;
                    case BOTTOM:
                        logShow("BOTTOM");
                        if (dragRotation == 90) {
                            bottom(-offsetX);
                        } else if (dragRotation == 270) {
                            bottom(offsetX);
                        } else if (dragRotation == 0) {
                            bottom(offsetY);
                        } else if (dragRotation == 180) {
                            bottom(-offsetY);
                        } else {
                            bottom(offsetY);
                        }
                        break;
                    case CENTER:
                        logShow("CENTER");
                        center(offsetX, offsetY);
                        break;
                }
                if (locked) {
                    if (Math.abs(offsetX) > 2 || Math.abs(offsetY) > 2) showLocked = true;
                } else {
                    /**
                     * 设置模版最大值
                     */
                    ViewGroup parentView = (ViewGroup) getParent();

                    int width = parentView.getWidth();
                    int height = parentView.getHeight();


                    // The parent-bound caps use this element's own rotation and size, so each
                    // follower stays inside the canvas by its own visible box.
                    if (rotation == 0 || rotation == 180) {
                        if (oriRight > width + (minLeft / 2)) {
                            oriRight = width + (minLeft / 2);
                        }
                        if (oriBottom > height + (minTop / 2)) {
                            oriBottom = height + (minTop / 2);
                        }

                    } else {//没有移动至中心，判断长宽互换后的左边
                        //确定是否超出右边框
                        if (getWidth() > getHeight()) {
                            if (oriRight > width + (Math.abs(getWidth() - getHeight()) + minTop) / 2) {
                                oriRight = width + (Math.abs(getWidth() - getHeight()) + minTop) / 2;
                            }
                            if (oriBottom > height - (Math.abs(getWidth() - getHeight()) - minTop) / 2) {
                                oriBottom = height - (Math.abs(getWidth() - getHeight()) - minTop) / 2;
                            }
                        } else {
                            if (oriRight > width - (Math.abs(getWidth() - getHeight()) - minTop) / 2) {
                                oriRight = width - (Math.abs(getWidth() - getHeight()) - minTop) / 2;
                            }
                            if (oriBottom > height + (Math.abs(getWidth() - getHeight()) + minTop) / 2) {
                                oriBottom = height + (Math.abs(getWidth() - getHeight()) + minTop) / 2;
                            }
                        }
                    }
                    RelativeLayout.LayoutParams layoutParams;

                    if (dragDirection == CENTER) {//对齐至中间位置
                        if (rotation == 0 || rotation == 180) {
                            if (oriLeft < -minLeft / 2) {
                                oriLeft = -minLeft / 2;
                                oriRight = oriLeft + getWidth();
                            } else if (oriRight >= minLeft / 2 + width) {
                                oriRight = width + minLeft / 2;
                                oriLeft = oriRight - getWidth();
                            }
                            if (oriTop < -minTop / 2) {
                                oriTop = -minTop / 2;
                                oriBottom = oriTop + getHeight();
                            } else if (oriBottom >= minTop / 2 + height) {
                                oriBottom = height + minTop / 2;
                                oriTop = oriBottom - getHeight();
                            }

                        } else if (rotation == 90 || rotation == 270) {
                            if (getWidth() >= getHeight()) {
                                //容易出现**左边出现白边情况
                                if (oriLeft < -(Math.abs(getWidth() - getHeight()) + minLeft) / 2) {
                                    oriLeft = -(Math.abs(getWidth() - getHeight()) + minLeft) / 2;
                                    oriRight = oriLeft + getWidth();
                                } else if (oriRight >= width + (Math.abs(getWidth() - getHeight()) + minLeft) / 2) {
                                    oriRight = width + (Math.abs(getWidth() - getHeight()) + minLeft) / 2;
                                    oriLeft = oriRight - getWidth();
                                }
                                if (oriTop < (Math.abs(getWidth() - getHeight()) - minTop) / 2) {
                                    oriTop = (Math.abs(getWidth() - getHeight()) - minTop) / 2;
                                    oriBottom = oriTop + getHeight();
                                } else if (oriBottom >= height - (Math.abs(getWidth() - getHeight()) - minTop) / 2) {
                                    oriBottom = height - (Math.abs(getWidth() - getHeight()) - minTop) / 2;
                                    oriTop = oriBottom - getHeight();
                                }
                            } else {//保证再打印纸的边框内进行移动
                                if (oriLeft < (Math.abs(getWidth() - getHeight()) - minLeft) / 2) {
                                    oriLeft = (Math.abs(getWidth() - getHeight()) - minLeft) / 2;
                                    oriRight = oriLeft + getWidth();
                                } else if (oriRight >= width - (Math.abs(getWidth() - getHeight()) - minLeft) / 2) {
                                    oriRight = width - (Math.abs(getWidth() - getHeight()) - minLeft) / 2;
                                    oriLeft = oriRight - getWidth();
                                }
                                if (oriTop < -(Math.abs(getWidth() - getHeight()) + minTop) / 2) {
                                    oriTop = -(Math.abs(getWidth() - getHeight()) + minTop) / 2;
                                    oriBottom = oriTop + getHeight();
                                } else if (oriBottom >= height + (Math.abs(getWidth() - getHeight()) + minTop) / 2) {
                                    oriBottom = height + (Math.abs(getWidth() - getHeight()) + minTop) / 2;
                                    oriTop = oriBottom - getHeight();
                                }
                            }
                        }
                    }

                    if (dragDirection == CENTER) {//进行模板吸附
                        if (chosedType == TEMPLATE_TEXT || chosedType == TEMPLATE_DATE) {//对文字控件进行默认处理
                            layoutParams = new RelativeLayout.LayoutParams(oriRight - oriLeft, LinearLayout.LayoutParams.WRAP_CONTENT);
                        } else {
                            layoutParams = new RelativeLayout.LayoutParams(oriRight - oriLeft, oriBottom - oriTop);
                        }
                    } else {
                        if (chosedType == TEMPLATE_TEXT || chosedType == TEMPLATE_DATE) {
                            layoutParams = new RelativeLayout.LayoutParams(oriRight - oriLeft, LinearLayout.LayoutParams.WRAP_CONTENT);
                        } else {
                            layoutParams = new RelativeLayout.LayoutParams(oriRight - oriLeft, oriBottom - oriTop);
                        }
                    }

                    /**
                     * 记录位置
                     */
                    layoutParams.setMargins(oriLeft, oriTop, -1000, -1000);

                    setLayoutParams(layoutParams);

                }
                break;
        }
    }

    /**
     * Holds a single listener and replaces any earlier one. Passing null turns off all callbacks.
     */
    public void setOnDeleteMoveLayout(MoveViewListener mListener) {
        this.mListener = mListener;
    }


    public String getContentString() {
        return contentString;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    /**
     * 条形码(格式)
     */
    public int getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarcodeFormat(int barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public boolean isShowContent() {
        return isShowContent;
    }

    public void setShowContent(boolean showContent) {
        isShowContent = showContent;
    }

    public String getFontSize() {
        return fontSize;
    }

    /**
     * Kept as text, for example the default 9.0.
     */
    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public int getTextLayout() {
        return textLayout;
    }

    public void setTextLayout(int textLayout) {
        this.textLayout = textLayout;
    }

    public int getLayoutAlign() {
        return layoutAlign;
    }

    public void setLayoutAlign(int layoutAlign) {
        // Expects one of the ALIGN_ values, which are Gravity flags.
        this.layoutAlign = layoutAlign;
    }

    public boolean getTextBlod() {
        return blod;
    }

    public void setTextBold(boolean blod) {
        this.blod = blod;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean hasUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean hasStrikethru() {
        return strikethru;
    }

    public void setStrikethru(boolean strikethru) {
        this.strikethru = strikethru;
    }

    public int getErrorLevel() {
        return errorLevel;
    }

    public void setErrorLevel(int errorLevel) {
        // Stored as-is. This class does not check its range.
        this.errorLevel = errorLevel;
    }

    public int getWhite() {
        return white;
    }

    public void setWhite(int white) {
        // Expects one of QR_WHITE_0, QR_WHITE_2 or QR_WHITE_4.
        this.white = white;
    }

    public float getTextLineSpacing() {
        return textLineSpacing;
    }

    public void setTextLineSpacing(float textLineSpacing) {
        this.textLineSpacing = textLineSpacing;
    }

    public float getTextLetterSpacing() {
        return textLetterSpacing;
    }

    public void setTextLetterSpacing(float textLetterSpacing) {
        this.textLetterSpacing = textLetterSpacing;
    }

    public void setPicType(int picType) {
        // 0 means grayscale and 1 means binarised, as the field note says.
        this.picType = picType;
    }

    public boolean isPicScale() {
        return picScale;
    }

    public void setPicScale(boolean picScale) {
        // false keeps the picture's aspect ratio; true fills the frame.
        this.picScale = picScale;
    }

    public int getPicType() {
        return picType;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public int getDateOffset() {
        return dateOffset;
    }

    public void setDateOffset(int dateOffset) {
        // Stored unchanged. Nothing in this class reads it.
        this.dateOffset = dateOffset;
    }

    /**
     * 实线
     */
    public boolean isSoildLine() {
        return isSoildLine;
    }

    public void setSoildLine(boolean soildLine) {
        isSoildLine = soildLine;
    }

    /**
     * 线宽
     */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getDrawType() {
        return drawType;
    }

    /**
     * line type
     *
     * @param drawType
     */
    public void setDrawType(int drawType) {
        this.drawType = drawType;//  0表示线条，1表示矩形，2表示圆角矩形
    }

    public boolean getPaintStyle() {
        return paintStyle;
    }

    public void setPaintStyle(boolean paintStyle) {
        // Only stored here. Other code decides how the shape is drawn.
        this.paintStyle = paintStyle;// true填充，false描边
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        // Corner radius. It is meant for drawType 2 (rounded rectangle).
        this.radius = radius;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        // Holds the icon code for TEMPLATE_LOGO elements.
        this.resId = resId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        // Path of the picture for TEMPLATE_PIC elements, stored as a string.
        this.uri = uri;
    }

    //mm级别Left/Top
    public float getMmLeft() {
        return mmLeft;
    }

    public void setMmLeft(float mmLeft) {
        // The mm fields are stored for other code. Touch handling works only in pixels and does
        // not update them.
        this.mmLeft = mmLeft;
    }

    public float getMmTop() {
        return mmTop;
    }

    public void setMmTop(float mmTop) {
        this.mmTop = mmTop;
    }

    public float getMmWidth() {
        return mmWidth;
    }

    public void setMmWidth(float mmWidth) {
        this.mmWidth = mmWidth;
    }

    public float getMmHeight() {
        return mmHeight;
    }

    public void setMmHeight(float mmHeight) {
        this.mmHeight = mmHeight;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public int getQr_unit_width() {
        return qr_unit_width;
    }

    public void setQr_unit_width(int qr_unit_width) {
        this.qr_unit_width = qr_unit_width;
    }

    public int getQr_unit_width_first() {
        return qr_unit_width_first;
    }

    public void setQr_unit_width_first(int qr_unit_width_first) {
        // Read by the QR minimum-size formula on touch-down.
        this.qr_unit_width_first = qr_unit_width_first;
    }

    /**
     * QrCode 版本
     *
     * @return
     */

    public int getQrVersion() {
        return qrVersion;
    }

    /**
     * Feeds the module count (version - 1) × 4 + 21, so version 1 means 21 modules per side.
     */
    public void setQrVersion(int qrVersion) {
        this.qrVersion = qrVersion;
    }

    /**
     * Left position used for printing, in window coordinates. For a barcode at 0 degrees and for a
     * QR code, it moves from the element's corner to where the drawn content starts, minus half
     * the template margin.
     */
    public float getPrintLeft() {

        int[] location = new int[2];
        getLocationInWindow(location);

        if (chosedType == TEMPLATE_BAR) {
            if (rotation == 0) {
                // getBarcodeStart renders the element to find the first bar, so every call to this
                // branch redraws the view into a bitmap.
                return location[0] + getBarcodeStart() - minLeft / 2;
            } else {
                return location[0];

            }
        } else if (chosedType == TEMPLATE_QR) {
            // Example: window x 120, white offset 16, minLeft 20 gives 120 + 16 - 10 = 126.
            return location[0] + getQr_distance_width_wihte() - minLeft / 2;
        } else {
            return location[0];
        }
    }

    /**
     * Scans a fresh rendering on every call, so the result follows the element's current look.
     */
    public int getBarcodeStart() {//获取条形码头部边距
        return initBarcodeStart();
    }


    /**
     * Top counterpart of getPrintLeft. A rotated barcode subtracts the scanned start offset
     * instead of adding it, and a QR code adds its height offset minus half the margin.
     */
    public float getPrintTop() {

        int[] location = new int[2];
        getLocationInWindow(location);
        if (chosedType == TEMPLATE_BAR) {
            if (rotation == 0) {
                return location[1];
            } else {
                return location[1] - getBarcodeStart();
            }
        } else if (chosedType == TEMPLATE_QR) {
            return location[1] + getQr_distance_height_wihte() - minTop / 2;
        } else {
            return location[1];
        }
    }

    /**
     * How many barcode-width units fit in the usable width, using integer division. Example: width
     * 420, minLeft 20 and an initWidth of 100 give 4. An initWidth of 0 would throw
     * ArithmeticException.
     */
    public int getBarcodeMinWidth() {
        if (chosedType == TEMPLATE_BAR) {
            return (getWidth() - minLeft) / BarcodeManager.initWidth(dragView, this);
        } else {
            return 0;
        }
    }

    public void setBarcodeMinWidth(int barcodeMinWidth) {
        this.barcodeMinWidth = barcodeMinWidth;
    }

    /**
     * 获取动态位置得到偏移条形码像素
     *
     * @return
     */
    private int initBarcodeStart() {
        // Offset in pixels from the element's left edge to the first black pixel on its middle
        // row, read from a rendering of the view. It returns 0 when no drawing cache can be
        // produced or when no black pixel is found.
        setDrawingCacheEnabled(true);
        if (getDrawingCache() == null) return 0;
        buildDrawingCache();
        Bitmap sourceBitmap = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        // The cached rendering is copied into a mutable ARGB_8888 bitmap, filled white, and the
        // rendering is drawn back over it. Transparent areas therefore read as white and do not
        // count as black.
        Bitmap resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        SaveImageUtils.saveTemplateBitmap(BTPrinterApplication.getInstance().getApplicationContext(), "test1", 1, resultBitmap);

        int w = resultBitmap.getWidth();
        int h = resultBitmap.getHeight();

        // Only one row is scanned, at half the height. This assumes the bars cross the middle of
        // the element.
        int middleY = h / 2;//提取中间高度进行比较
        for (int index = 0; index < w; index++) {
            int color = resultBitmap.getPixel(index, middleY);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            // Only pure black counts (all three channels 0). Column 0 is skipped, so a black pixel
            // there never gives a result.
            if (index != 0 && red == 0 && green == 0 && blue == 0) {
                logShow("initBarcodeStart: " + index);
                return index;
            }
        }
        // 0 is also the value when no bar is found, so callers cannot tell that case apart from a
        // bar starting at the left edge.
        return 0;
    }

    /**
     * Must be called before touches, rotation checks or print-width queries, since they all read
     * this canvas.
     */
    public void setDragView(DragView mainView) {
        this.dragView = mainView;
    }

    public DragView getDragView() {
        return dragView;
    }


}
