package com.quavidex.btprinter.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a frame element over its whole size, as listed in draw_type: type 0 is a rectangle, 1 a
 * rounded rectangle with the set radius. The paint style fills the shape when true and strokes
 * it with the line width when false. Line width and radius are in pixels, already scaled by the
 * caller.
 */
public class FrameView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float lineWidth;
    private float radius;
    private int drawType;
    private boolean paintStyle;

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
        invalidate();
    }

    /**
     * @param paintStyle true fills the shape, false strokes its outline
     */
    public void setPaintStyle(boolean paintStyle) {
        this.paintStyle = paintStyle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(paintStyle ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        // A stroke is centred on the outline, so it is inset by half its width to stay inside.
        float inset = paintStyle ? 0 : lineWidth / 2f;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (drawType == 1) {
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
    }
}
