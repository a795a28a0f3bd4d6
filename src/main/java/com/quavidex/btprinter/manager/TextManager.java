/*
 * Applies and reads the text element settings of a MoveLayout: content, font size, alignment,
 * letter and line spacing, bold, italic, underline and strikethrough. Each setter stores the raw
 * value on the MoveLayout and then updates the child text view tv_detail. Sizes and spacings are
 * multiplied by the DragView's scale, so the stored values do not depend on zoom. createText
 * stores every setting first and then reapplies them through the setters, so the bold and italic
 * style can combine both flags. Empty content is shown as the template tip string, while the
 * stored content stays empty.
 */
package com.quavidex.btprinter.manager;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.quavidex.btprinter.util.TemplateUtils;
import com.quavidex.btprinter.weight.DragView;
import com.quavidex.btprinter.weight.MoveLayout;
import com.quavidex.btprinter.weight.ShangshabanChangeTextSpaceView;

public class TextManager {

    private static final String TAG = "TextManager";

    /**
     * align is an index from 0 to 2. It is stored as given and turned into a Gravity value by
     * setTextAlign at the end.
     */
    public static void createText(DragView dragView, MoveLayout moveView, boolean isLocked,
                                  String content, String fontSize, int align, float letterSpacing,
                                  float lineSpacing, boolean textBlod, boolean textUnderline, boolean textItalic, boolean textStrikethru) {
        moveView.setChosedType(MoveLayout.TEMPLATE_TEXT);
        moveView.setLocked(isLocked);
        moveView.setContentString(content);
        moveView.setFontSize(fontSize);
        moveView.setLayoutAlign(align);
        moveView.setTextLetterSpacing(letterSpacing);
        moveView.setTextLineSpacing(lineSpacing);
        moveView.setTextBold(textBlod);
        moveView.setUnderline(textUnderline);
        moveView.setItalic(textItalic);
        moveView.setStrikethru(textStrikethru);
        TextView tvFont = moveView.findViewById(R.id.tv_detail);
        if (TextUtils.isEmpty(content)) {
            tvFont.setText(R.string.template_text_tip);
        } else {
            tvFont.setText(content);
        }
        // The pixel size is the TemplateUtils value divided by 8, times the current zoom. A value
        // of 64 at scale 1.5 gives 12 px.
        float fontSizeCurrent = TemplateUtils.getFontSize(fontSize) / 8.0f * dragView.getScale();
        tvFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeCurrent);
        setTextLetterSpaceing(dragView, moveView, moveView.getTextLetterSpacing());
        setTextLineSpaceing(dragView, moveView, moveView.getTextLineSpacing());
        // Both bold and italic are already stored at this point, so each call picks the correct
        // combined style.
        setTextBold(moveView, moveView.getTextBlod());
        setTextUnderline(moveView, moveView.hasUnderline());
        setTextItalic(moveView, moveView.isItalic());
        setTextStrikethru(moveView, moveView.hasStrikethru());
        setTextAlign(moveView, moveView.getLayoutAlign());
    }

    /**
     * Sets the text directly, so an empty string is shown empty here rather than as the tip.
     */
    public static void setTextFont(MoveLayout moveView, String fontString) {
        moveView.setContentString(fontString);
        TextView tvFont = moveView.findViewById(R.id.tv_detail);
        tvFont.setText(fontString);
    }

    public static String getTextFont(MoveLayout moveView) {
        return moveView.getContentString();
    }

    public static void setTextFontSize(final DragView dragView, final MoveLayout moveView, String size) {
        moveView.setFontSize(size);
        // 获取标签view，并根据设置的字体大小转换为px单位的大小
        TextView tvFont = moveView.findViewById(R.id.tv_detail);
        tvFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, TemplateUtils.getFontSize(size) / 8.0f * dragView.getScale());
        Log.e("fafafafafa","size=="+size);
        Log.e("fafafafafa","getFontSize=="+TemplateUtils.getFontSize(size));
        // Measures with no size limit to get the single-line width of the text currently shown,
        // before that text is replaced below.
        tvFont.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int toltleWidth = tvFont.getMeasuredWidth();
        String contentString = getContentString(moveView.getContentString());
        tvFont.setText(contentString);
        // The width is the average per-character width times the length plus four spare
        // characters. Integer division comes first, so 205 px over 10 characters gives 20 * 14 =
        // 280.
        final int finalMeasuredWidth = toltleWidth / contentString.length() * (contentString.length() + 4);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalMeasuredWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(moveView.getLeft(), moveView.getTop(), TemplateUtils.paramsRight, -1000);
        moveView.setLayoutParams(layoutParams);
        // 设置布局view大小及位置
        moveView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(moveView.getTop()+moveView.getMeasuredHeight()+TemplateUtils.paramsRight > dragView.getHeight()){
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalMeasuredWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(moveView.getLeft(), dragView.getHeight() - moveView.getMeasuredHeight() - TemplateUtils.paramsRight, TemplateUtils.paramsRight, -1000);
                    moveView.setLayoutParams(layoutParams);
                }else if(moveView.getTop()<0) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalMeasuredWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(moveView.getLeft(), TemplateUtils.paramsRight, TemplateUtils.paramsRight, -1000);
                    moveView.setLayoutParams(layoutParams);
                }
            }
        },1);
    }


    public static String getTextFontSize(MoveLayout moveView) {
        return moveView.getFontSize();
    }

    /**
     * Stores the unscaled spacing and gives the view the zoomed value. tv_detail must be a
     * ShangshabanChangeTextSpaceView for this assignment to work.
     */
    public static void setTextLetterSpaceing(DragView dragView, MoveLayout moveView, float letterSpacing) {
        moveView.setTextLetterSpacing(letterSpacing);
        ShangshabanChangeTextSpaceView tvFont = moveView.findViewById(R.id.tv_detail);
        tvFont.setSpacing(letterSpacing * dragView.getScale());

    }


    public static float getTextLetterSpaceing(MoveLayout moveView) {
        return moveView.getTextLetterSpacing();
    }

    public static void setTextLineSpaceing(DragView dragView, MoveLayout moveView, float lineSpacing) {
        moveView.setTextLineSpacing(lineSpacing);
        TextView tvFont = moveView.findViewById(R.id.tv_detail);
        // Adds zoomed extra pixels between lines, with a multiplier of 1 so the font's own line
        // height is kept.
        tvFont.setLineSpacing(lineSpacing * dragView.getScale(),1f);
    }

    public static float getTextLineSpaceing(MoveLayout moveView) {
        return moveView.getTextLineSpacing();
    }

    /**
     * Combines the new bold flag with the stored italic flag to pick one of four Typeface styles.
     * The text is then set again from the stored content, or from the tip when that content is
     * empty.
     */
    public static void setTextBold(MoveLayout moveView, boolean blod) {
        ShangshabanChangeTextSpaceView tvFont = moveView.findViewById(R.id.tv_detail);
        moveView.setTextBold(blod);
        SpannableString spannableString = new SpannableString(getContentString(moveView.getContentString()));
        StyleSpan styleSpan;
        if (moveView.isItalic() && blod) {
            styleSpan = new StyleSpan(Typeface.BOLD_ITALIC);
        } else if (moveView.isItalic() && !blod) {
            styleSpan = new StyleSpan(Typeface.ITALIC);
        } else if (!moveView.isItalic() && blod) {
            styleSpan = new StyleSpan(Typeface.BOLD);
        } else {
            styleSpan = new StyleSpan(Typeface.NORMAL);
        }
        tvFont.setStyleSpan(styleSpan);
        tvFont.setText(spannableString);
    }


    /**
     * Sets or clears only the underline bit, so strikethrough and other paint flags set earlier
     * are kept.
     */
    private static void setTextUnderline(MoveLayout moveView, boolean hasUnderline) {
        TextView tvFont = moveView.findViewById(R.id.tv_detail);
        moveView.setUnderline(hasUnderline);
        if (hasUnderline) {
            tvFont.setPaintFlags(tvFont.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            tvFont.setPaintFlags(tvFont.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        }
    }


    /**
     * Mirrors setTextBold with the roles swapped: the new italic flag is combined with the stored
     * bold flag.
     */
    public static void setTextItalic(MoveLayout moveView, boolean italic) {
        ShangshabanChangeTextSpaceView tvFont = moveView.findViewById(R.id.tv_detail);
        moveView.setItalic(italic);
        SpannableString spannableString = new SpannableString(getContentString(moveView.getContentString()));
        StyleSpan styleSpan;
        if (moveView.getTextBlod() && italic) {
            styleSpan = new StyleSpan(Typeface.BOLD_ITALIC);
        } else if (moveView.getTextBlod() && !italic) {
            styleSpan = new StyleSpan(Typeface.BOLD);
        } else if (!moveView.getTextBlod() && italic) {
            styleSpan = new StyleSpan(Typeface.ITALIC);
        } else {
            styleSpan = new StyleSpan(Typeface.NORMAL);
        }
        tvFont.setStyleSpan(styleSpan);
        tvFont.setText(spannableString);
    }

    /**
     * Sets or clears only the strikethrough bit, leaving underline and other flags as they were.
     */
    private static void setTextStrikethru(MoveLayout moveView, boolean hasStrikethru) {
        TextView tvFont = moveView.findViewById(R.id.tv_detail);
        moveView.setStrikethru(hasStrikethru);
        if (hasStrikethru) {
            tvFont.setPaintFlags(tvFont.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvFont.setPaintFlags(tvFont.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    /**
     * Null and empty content both become the tip string, so callers always get text to show and
     * measure.
     */
    private static String getContentString(String contentString) {
        if (TextUtils.isEmpty(contentString)) {
            return BTPrinterApplication.getInstance().getString(R.string.template_text_tip);
        }
        return contentString;
    }


    /**
     * Indices 0, 1 and 2 become CENTER, LEFT and RIGHT. Any other value, such as an already stored
     * Gravity constant (LEFT 3, RIGHT 5, CENTER 17), keeps the stored value, so a repeat call
     * keeps the alignment. The same gravity is given to both the container and the text.
     */
    private static void setTextAlign(MoveLayout moveView, int layoutIndex) {
        TextView tvFont = moveView.findViewById(R.id.tv_detail);
        LinearLayout selfView = moveView.findViewById(R.id.template_self_view);
        switch (layoutIndex) {
            case 0:
                moveView.setLayoutAlign(Gravity.CENTER);
                break;
            case 1:
                moveView.setLayoutAlign(Gravity.LEFT);
                break;
            case 2:
                moveView.setLayoutAlign(Gravity.RIGHT);
                break;
        }
        selfView.setGravity(moveView.getLayoutAlign());
        tvFont.setGravity(moveView.getLayoutAlign());
    }

    private static void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
