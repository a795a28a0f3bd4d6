package com.quavidex.btprinter.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a line element: a horizontal bar as thick as the view is high, as is printed. A solid
 * line fills the whole width; a dashed one alternates dashes and gaps whose length is the line
 * width (in pixels, already scaled by the caller), or the bar's thickness while no width is set.
 */
public class LineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean soildLine = true;
    private float lineWidth;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setSoildLine(boolean soildLine) {
        this.soildLine = soildLine;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (soildLine) {
            canvas.drawRect(0, 0, width, height, paint);
            return;
        }
        float dash = lineWidth > 0 ? lineWidth : height;
        for (float x = 0; x < width; x += dash * 2) {
            canvas.drawRect(x, 0, Math.min(x + dash, width), height, paint);
        }
    }
}
