package com.quavidex.btprinter.weight;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of text and date elements. It keeps a letter spacing given in pixels, so the
 * spacing stays the same when the text size changes, and a style span (bold, italic) that is
 * laid over all of the text, including text set later.
 */
public class ShangshabanChangeTextSpaceView extends TextView {

    /**
     * Extra pixels between letters. Not initialised in the declaration, because TextView's
     * constructor already calls the overridden setters.
     */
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
        applySpacing();
    }

    /**
     * The span applies to the current text and to any text set afterwards.
     */
    public void setStyleSpan(StyleSpan styleSpan) {
        this.styleSpan = styleSpan;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // An empty text gets no span: a zero-length exclusive span is not allowed.
        if (styleSpan != null && text != null && text.length() > 0) {
            SpannableString styled = new SpannableString(text);
            for (StyleSpan old : styled.getSpans(0, styled.length(), StyleSpan.class)) {
                styled.removeSpan(old);
            }
            styled.setSpan(styleSpan, 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = styled;
        }
        super.setText(text, type);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        applySpacing();
    }

    /**
     * TextView measures letter spacing in ems, so the pixel value is divided by the text size.
     */
    private void applySpacing() {
        setLetterSpacing(spacing / getTextSize());
    }
}
