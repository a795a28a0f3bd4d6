/*
 * Configures and redraws barcode elements on a label canvas. Each MoveLayout holds the barcode's
 * settings and contains a text view, a layout and two image views, and DragView supplies the pixel
 * scale. Setters store a value on the MoveLayout and then update its child views; several do this
 * through changeText, which works out a pixel size and hands it to create for an asynchronous
 * render. The text beside the bars is rebuilt from the content with BarcodeCreater.getCheckNum,
 * and sample digits stand in when the content is empty. getImageView picks which of the two image
 * views shows the bars, based on the barcode format and the text layout.
 */
package com.quavidex.btprinter.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.quavidex.btprinter.util.BarcodeCreater;
import com.quavidex.btprinter.util.TemplateUtils;
import com.quavidex.btprinter.weight.DragView;
import com.quavidex.btprinter.weight.MoveLayout;
import com.google.zxing.BarcodeFormat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BarcodeManager {
    private static final String TAG = BarcodeManager.class.getSimpleName();
    /**
     * Right and bottom margins applied when setBarcodeText rebuilds the view's layout params.
     * Being static, they are shared by every barcode view.
     */
    private static int paramsRight, paramsBottom;

    /**
     * 初始化数据
     *
     * @param dragView
     * @param barcodeView
     */
    public static void createCode(DragView dragView, MoveLayout barcodeView, boolean locked,
                                  String content, String fontSize, int layout,
                                  int barcodeFormatIndex, int alignIndex, boolean textBold, boolean underline, boolean italic, boolean strikethru) {
        // Every setting is stored on the view before changeText runs, because changeText and the
        // style setters read their inputs back from the view rather than from these parameters.
        barcodeView.setChosedType(MoveLayout.TEMPLATE_BAR);
        barcodeView.setLocked(locked);
        barcodeView.setContentString(content);
        barcodeView.setFontSize(fontSize);
        barcodeView.setTextLayout(layout);
        barcodeView.setBarcodeFormat(barcodeFormatIndex);
        barcodeView.setLayoutAlign(alignIndex);
        barcodeView.setTextBold(textBold);
        barcodeView.setUnderline(underline);
        barcodeView.setItalic(italic);
        barcodeView.setStrikethru(strikethru);

        // changeText sets the text, with its bold/italic style, and starts the async render. The
        // style setters then apply each flag again, so they must run after it.
        changeText(dragView,barcodeView);
        setTextBold(barcodeView, barcodeView.getTextBlod());
        setTextUnderline(barcodeView, barcodeView.hasUnderline());
        setTextItalic(barcodeView, barcodeView.isItalic());
        setTextStrikethru(barcodeView, barcodeView.hasStrikethru());
        setTextAlign(barcodeView, barcodeView.getLayoutAlign());
    }






    /**
     * Recomputes the shown text, the font size and the target bitmap width, then starts an
     * asynchronous render. The width starts as the view width minus the template margin. It then
     * grows to fit the measured text and is finally raised to at least initWidth.
     */
    public static void changeText(DragView dragView,final MoveLayout barcodeView) {

        // Empty content is swapped for sample digits before getCheckNum builds the display string,
        // so an empty barcode still shows and measures a placeholder.
        String realString=BarcodeCreater.getCheckNum(getContentString(barcodeView.getContentString()), TemplateUtils.getFormat(barcodeView.getBarcodeFormat()));

        LinearLayout ll = (LinearLayout) barcodeView.findViewById(R.id.template_self_view);
        ll.setGravity(barcodeView.getLayoutAlign());

        final TextView detail = (TextView) barcodeView.findViewById(R.id.tv_detail);
        final ImageView ivDetail = getImageView(barcodeView);
        int width = (int) (barcodeView.getWidth() -  BTPrinterApplication.getInstance().getResources().getDimension(R.dimen.magin_template_all));
        int height = ivDetail.getHeight();

        // Before layout, the view or its image can report zero size. In that case both dimensions
        // come from getMmWidth and getMmHeight times the canvas scale, and the width still has the
        // margin taken off.
        if (width==0||height==0){
            width = (int) (barcodeView.getMmWidth() * dragView.getScale()- BTPrinterApplication.getInstance().getResources().getDimension(R.dimen.magin_template_all));
            height = (int) (barcodeView.getMmHeight() * dragView.getScale());
        }

        detail.setText(realString);
        setTextBold(barcodeView, barcodeView.getTextBlod());
        // The font size is divided by 8 and multiplied by the canvas scale. If getFontSize gives
        // 24 and the scale is 8, the text is 24 px.
        detail.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                TemplateUtils.getFontSize(barcodeView.getFontSize()) / 8f * dragView.getScale());

        // detail宽度如果大于图片宽度，显示detail宽度
        detail.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int detailWidth = detail.getMeasuredWidth();
        if (detailWidth > width) {
            width = detailWidth;
        }

        logShow("initWidth: "+initWidth(dragView,barcodeView));

        int initWidth = initWidth(dragView,barcodeView);
        // initWidth acts as a floor. For example, at scale 4 with a getLength of 67 the width is
        // never set below 34 px, however narrow the view or text.
        if (width<initWidth)
            width = initWidth;

        create(dragView,barcodeView,ivDetail,width,height);
    }



    /**
     * Each call starts an independent render on an io thread and applies the result on the main
     * thread. With several renders in flight, only the one started last sets the image.
     */
    private static void create(final DragView dragView,final MoveLayout moveView,final ImageView ivDetail,final int finalWidth,final int finalHeight){
        // A fresh token is tagged on the image to mark this render as the newest. A later call
        // overwrites the tag, so this render's result is ignored when it arrives.
        final Object render = new Object();
        ivDetail.setTag(render);
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                // Runs on an io scheduler thread. A null bitmap is turned into an error so the
                // observer can clear the image instead of showing nothing new.
                Bitmap bm = BarcodeCreater.createBarcode(moveView, finalWidth, finalHeight,initWidth(dragView,moveView));
                if (bm != null) {
                    e.onNext(bm);
                    e.onComplete();
                } else {
                    e.onError(new Throwable("bitmap is null"));
                }
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Bitmap value) {
                        if (ivDetail.getTag() != render)
                            return;
                        logShow("ivDetail: "+ivDetail.getWidth());
                        logShow("moveView: "+moveView.getWidth());
                        // The image view takes the bitmap's own width; the height in its layout
                        // params is left unchanged.
                        ViewGroup.LayoutParams layoutParams=ivDetail.getLayoutParams();
                        layoutParams.width=value.getWidth();
                        ivDetail.setLayoutParams(layoutParams);
                        ivDetail.setImageBitmap(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        logShow("getMessage==" + e.getMessage());
                        // The error is logged for every render, but only the newest render clears
                        // the image, so an older failure cannot blank a newer result.
                        if (ivDetail.getTag() != render)
                            return;
                        ivDetail.setImageBitmap(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }





    /**
     * 输入的字符
     *
     * @param context
     * @param barcodeView
     * @param str
     */
    public static void setBarcodeText(Context context, DragView dragView, MoveLayout barcodeView,
                                      String str) {
        // The raw input is stored as typed. Placeholder substitution happens only when text is
        // rebuilt from the stored content.
        barcodeView.setContentString(str);

        // Unlike changeText, empty content is not replaced by sample digits in realString, so the
        // width below gets no padding; the shown text takes them with its style.
        String realString=BarcodeCreater.getCheckNum(str, TemplateUtils.getFormat(barcodeView.getBarcodeFormat()));

        TextView detail = (TextView) barcodeView.findViewById(R.id.tv_detail);
        detail.setText(realString);
        setTextBold(barcodeView, barcodeView.getTextBlod());
        detail.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int detailWidth = detail.getMeasuredWidth();

        // 按字符平均宽度多留4个字符的宽度
        if (realString.length() != 0)
            detailWidth = detailWidth / realString.length() * (realString.length() + 4);

        int magin = (int) context.getResources().getDimension(R.dimen.magin_template_all);

        // The view is resized to the padded text width plus the template margin, keeping its
        // current height and its left and top position.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(detailWidth + magin,
                barcodeView.getHeight());
        params.setMargins(barcodeView.getLeft(), barcodeView.getTop(), paramsRight,
                paramsBottom);
        barcodeView.setLayoutParams(params);
        // Unlike changeText, this width skips the comparison with initWidth; create still hands
        // initWidth to the renderer.
        create(dragView,barcodeView,getImageView(barcodeView),detailWidth,barcodeView.getHeight());
    }



    /**
     * 获取输入的字符
     *
     * @param barcodeView
     * @return
     */
    public static String getBarcodeText(MoveLayout barcodeView) {
        return barcodeView.getContentString();
    }


    /**
     * 设置条形码类型
     *
     * @param context
     * @param barcodeView
     * @param index
     */
    public static void setBarcodeFormat(Context context, DragView dragView, MoveLayout barcodeView,
                                        int index) {
        // A new format changes what getCheckNum, initWidth and getImageView return, so the text,
        // size and render are all redone.
        barcodeView.setBarcodeFormat(index);
        changeText(dragView,barcodeView);
    }

    private static void setTextView(MoveLayout barcodeView){
        String realString=BarcodeCreater.getCheckNum(getContentString(barcodeView.getContentString()), TemplateUtils.getFormat(barcodeView.getBarcodeFormat()));
        TextView tv = (TextView) barcodeView.findViewById(R.id.tv_detail);
        tv.setText(realString);
    }


    /**
     * 获取条形码类型
     *
     * @param barcodeView
     * @return
     */
    public static int getBarcodeFormat(MoveLayout barcodeView) {
        return barcodeView.getBarcodeFormat();

    }

    /**
     * 设置字体大小
     *
     * @param barcodeView
     * @param fontSize
     */
    public static void setBarcodeFontSize(DragView dragView, MoveLayout barcodeView, String fontSize) {
        barcodeView.setFontSize(fontSize);
        changeText(dragView,barcodeView);
    }

    /**
     * 获取字体大小
     *
     * @param moveLayout
     * @return
     */
    public static String getBarcodeFontSize(MoveLayout moveLayout) {
        return moveLayout.getFontSize();
    }


    /**
     * 设置文字的位置
     *
     * @param barcodeView
     * @param layoutIndex
     */
    public static void setLayoutText(DragView dragView, MoveLayout barcodeView, int layoutIndex) {
        barcodeView.setTextLayout(layoutIndex);
        // Renders synchronously on the calling thread at the view's current size and leaves the
        // image's tag alone. A render from create that is still running can therefore apply its
        // result afterwards. getImageView runs after the render, so it switches visibility for the
        // new layout before the bitmap is set.
        Bitmap bm = BarcodeCreater.createBarcode(barcodeView,barcodeView.getWidth(),barcodeView.getHeight(),initWidth(dragView,barcodeView));
        ImageView ivDetail = getImageView(barcodeView);
        ivDetail.setImageBitmap(bm);
    }

    /**
     * 获取文字的位置类型
     *
     * @param barcodeView
     * @return
     */
    public static int getLayoutText(MoveLayout barcodeView) {
        // A missing view or a non-barcode element reports bottom text.
        if (barcodeView == null || barcodeView.getChosedType() != MoveLayout.TEMPLATE_BAR)
            return MoveLayout.LAYOUT_TEXT_BOTTOM;
        return barcodeView.getTextLayout();
    }

    /**
     * 设置文字/条形码的位置
     *
     * @param barcodeView
     * @param layoutIndex
     */
    public static void setTextAlign(MoveLayout barcodeView, int layoutIndex) {
        TextView detail = (TextView) barcodeView.findViewById(R.id.tv_detail);
        LinearLayout ll = (LinearLayout) barcodeView.findViewById(R.id.template_self_view);

        // Indices 0, 1 and 2 map to center, left and right. Any other value leaves the stored
        // alignment unchanged, and that stored value is still applied as gravity below.
        switch (layoutIndex) {
            case 0:
                barcodeView.setLayoutAlign(Gravity.CENTER);
                break;
            case 1:
                barcodeView.setLayoutAlign(Gravity.LEFT);
                break;
            case 2:
                barcodeView.setLayoutAlign(Gravity.RIGHT);
                break;
        }
        ll.setGravity(barcodeView.getLayoutAlign());
        detail.setGravity(barcodeView.getLayoutAlign());

    }



    public static int getTextAlign(MoveLayout barcodeView) {
        // Converts the stored Gravity constant back into the index that setTextAlign accepts.
        return TemplateUtils.getAlignIndex(barcodeView.getLayoutAlign());
    }


    /**
     * Chooses the image view that will show the bars and, as a side effect, sets which image and
     * text views are visible.
     */
    private static ImageView getImageView(MoveLayout barcodeView) {
        TextView detail = (TextView) barcodeView.findViewById(R.id.tv_detail);
        ImageView ivTop = (ImageView) barcodeView.findViewById(R.id.iv_detail_top);
        ImageView ivBottom = (ImageView) barcodeView.findViewById(R.id.iv_detail_bottom);
        ImageView ivVisible;
        // For CODE_128, CODE_39 and ITF: text on top puts the bars in the bottom image, and text
        // at the bottom keeps them in the top image. Any other layout hides the text and uses the
        // top image.
        if (barcodeView.getBarcodeFormat() == TemplateUtils.getBarcodeFormatIndex(BarcodeFormat.CODE_128)||
                barcodeView.getBarcodeFormat() == TemplateUtils.getBarcodeFormatIndex(BarcodeFormat.CODE_39)||
                barcodeView.getBarcodeFormat() == TemplateUtils.getBarcodeFormatIndex(BarcodeFormat.ITF))  { // code128 / code39 / ITF
            if (barcodeView.getTextLayout() == MoveLayout.LAYOUT_TEXT_TOP) {
                ivTop.setVisibility(View.GONE);
                // The hidden image loses its bitmap as well as its visibility, so it holds no old
                // barcode if the layout later switches back to it.
                ivTop.setImageBitmap(null);
                detail.setVisibility(View.VISIBLE);
                ivVisible = ivBottom;
            } else if (barcodeView.getTextLayout() == MoveLayout.LAYOUT_TEXT_BOTTOM) {
                ivBottom.setVisibility(View.GONE);
                ivBottom.setImageBitmap(null);
                detail.setVisibility(View.VISIBLE);
                ivVisible = ivTop;
            } else {
                ivBottom.setVisibility(View.GONE);
                ivBottom.setImageBitmap(null);
                detail.setVisibility(View.GONE);
                ivVisible = ivTop;
            }
        } else {
            // Other formats always draw in the top image, and their text shows only for the top or
            // bottom layout.
            ivBottom.setVisibility(View.GONE);
            ivBottom.setImageBitmap(null);
            if (barcodeView.getTextLayout() == MoveLayout.LAYOUT_TEXT_BOTTOM || barcodeView.getTextLayout() == MoveLayout.LAYOUT_TEXT_TOP) {
                detail.setVisibility(View.VISIBLE);
            } else {
                detail.setVisibility(View.GONE);
            }
            ivVisible = ivTop;
        }
        ivVisible.setVisibility(View.VISIBLE);
        return ivVisible;
    }

    /**
     * Picks the same image view as getImageView but changes no visibility and clears no bitmaps,
     * so it is only a lookup.
     */
    public static ImageView getVisImageView(MoveLayout barcodeView) {
        ImageView ivTop = (ImageView) barcodeView.findViewById(R.id.iv_detail_top);
        ImageView ivBottom = (ImageView) barcodeView.findViewById(R.id.iv_detail_bottom);
        if (barcodeView.getBarcodeFormat() == TemplateUtils.getBarcodeFormatIndex(BarcodeFormat.CODE_128)||
                barcodeView.getBarcodeFormat() == TemplateUtils.getBarcodeFormatIndex(BarcodeFormat.CODE_39)||
                barcodeView.getBarcodeFormat() == TemplateUtils.getBarcodeFormatIndex(BarcodeFormat.ITF))  {
            if (barcodeView.getTextLayout() == MoveLayout.LAYOUT_TEXT_TOP) {
                return ivBottom;
            } else if (barcodeView.getTextLayout() == MoveLayout.LAYOUT_TEXT_BOTTOM) {
                return ivTop;
            } else {
                return ivTop;
            }
        } else {
            return ivTop;
        }
    }


    public static void setTextBold(MoveLayout barcodeView, boolean textBold) {
        TextView detail = (TextView) barcodeView.findViewById(R.id.tv_detail);
        barcodeView.setTextBold(textBold);

        // The text is rebuilt from the stored content rather than read from the view. Calling this
        // replaces whatever was shown with the content, or the placeholder, passed through
        // getCheckNum.
        String str=BarcodeCreater.getCheckNum(getContentString(barcodeView.getContentString()), TemplateUtils.getFormat(barcodeView.getBarcodeFormat()));

        SpannableString ss = new SpannableString(str);
        // Four cases come from the stored italic flag and the new bold flag: both gives
        // BOLD_ITALIC, italic only gives ITALIC, bold only gives BOLD, and neither gives NORMAL.
        StyleSpan styleSpan = barcodeView.isItalic()&&textBold ? new StyleSpan(Typeface.BOLD_ITALIC) :
                barcodeView.isItalic()&&!textBold? new StyleSpan(Typeface.ITALIC) :
                        !barcodeView.isItalic()&&textBold? new StyleSpan(Typeface.BOLD) : new StyleSpan(Typeface.NORMAL);
        ss.setSpan(styleSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        detail.setText(ss);




    }

    public static boolean getTextBold(MoveLayout barcodeView) {
        return barcodeView.getTextBlod();
    }

    public static void setTextUnderline(MoveLayout barcodeView, boolean underline) {
        TextView detail = (TextView) barcodeView.findViewById(R.id.tv_detail);
        barcodeView.setUnderline(underline);
        // Only the underline bit of the paint flags is set or cleared, so strikethrough and other
        // flags on the view are kept.
        if (underline)
            detail.setPaintFlags(detail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        else
            detail.setPaintFlags(detail.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
    }

    public static boolean getTextUnderline(MoveLayout barcodeView) {
        return barcodeView.hasUnderline();
    }

    public static void setTextItalic(MoveLayout barcodeView, boolean textItalic) {
        TextView detail = (TextView) barcodeView.findViewById(R.id.tv_detail);
        barcodeView.setItalic(textItalic);
        // Mirrors setTextBold with the roles swapped: the stored bold flag and the new italic flag
        // pick the span, and the text is rebuilt the same way.
        String str=BarcodeCreater.getCheckNum(getContentString(barcodeView.getContentString()), TemplateUtils.getFormat(barcodeView.getBarcodeFormat()));
        SpannableString ss = new SpannableString(str);
        StyleSpan styleSpan = barcodeView.getTextBlod()&&textItalic ? new StyleSpan(Typeface.BOLD_ITALIC) :
                barcodeView.getTextBlod()&&!textItalic? new StyleSpan(Typeface.BOLD) :
                        !barcodeView.getTextBlod()&&textItalic? new StyleSpan(Typeface.ITALIC) : new StyleSpan(Typeface.NORMAL);
        ss.setSpan(styleSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        detail.setText(ss);
    }

    public static boolean getTextItalic(MoveLayout barcodeView) {
        return barcodeView.isItalic();
    }

    public static void setTextStrikethru(MoveLayout barcodeView, boolean strikethru) {
        TextView detail = (TextView) barcodeView.findViewById(R.id.tv_detail);
        barcodeView.setStrikethru(strikethru);
        // Only the strikethrough bit changes; the underline bit set by setTextUnderline is kept.
        if (strikethru)
            detail.setPaintFlags(detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        else
            detail.setPaintFlags(detail.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
    }

    public static boolean getTextStrikethru(MoveLayout barcodeView) {
        return barcodeView.hasStrikethru();
    }

    private static String getContentString(String contentString){
        // Null and empty both count as empty, so either yields the sample digits.
        if (TextUtils.isEmpty(contentString))
            return "123456789";
        return contentString;
    }

    public static int initWidth(DragView dragView,MoveLayout view){
        // Rounds half up. At scale 8 with a getLength of 67 the result is 8 × 0.125 × 67 = 67,
        // plus 0.5, truncated to 67; at scale 4 it is 33.5 + 0.5, giving 34.
        return (int)(dragView.getScale()*(8d/64)* BarcodeCreater.getLength(TemplateUtils.getFormat(view.getBarcodeFormat()),view.getContentString())+0.5);
    }

    private static void logShow(String msg){
        // Logs at error level, using the class's simple name as the tag.
        Log.e(TAG,msg);
    }
}
