package com.quavidex.btprinter.weight;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of text and date elements. It shows its text with a no-break space between each
 * pair of letters (n letters as 2n-1 characters, which DragView relies on when it splits the
 * content at the shown lines), each spacer scaled to the letter spacing in pixels, so the spacing
 * stays the same when the text size changes. The style span (bold, italic) is laid over all of
 * the text, including text set later.
 */
public class ShangshabanChangeTextSpaceView extends TextView {

    private static final String SPACER = "\u00A0";

    /**
     * Not initialised in the declarations, because TextView's constructor already calls the
     * overridden setters.
     */
    private CharSequence content;
    private float spacing;
    private StyleSpan styleSpan;

    public ShangshabanChangeTextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param spacing extra space between letters, in pixels
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        setText(content);
    }

    /**
     * The span applies to the current text and to any text set afterwards.
     */
    public void setStyleSpan(StyleSpan styleSpan) {
        this.styleSpan = styleSpan;
        setText(content);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        content = text == null ? "" : text;
        TextPaint paint = new TextPaint(getPaint());
        if (styleSpan != null) {
            styleSpan.updateMeasureState(paint);
        }
        float scale = spacing / paint.measureText(SPACER);
        SpannableStringBuilder shown = new SpannableStringBuilder(content);
        for (int i = content.length() - 1; i > 0; i--) {
            shown.insert(i, SPACER);
            shown.setSpan(new ScaleXSpan(scale), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // An empty text gets no span: a zero-length exclusive span is not allowed.
        if (styleSpan != null && shown.length() > 0) {
            shown.setSpan(styleSpan, 0, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(shown, type);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        setText(content);
    }
}
