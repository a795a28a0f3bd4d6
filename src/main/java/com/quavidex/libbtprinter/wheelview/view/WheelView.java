package com.quavidex.libbtprinter.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.quavidex.libbtprinter.wheelview.listener.OnItemSelectedListener;

/**
 * A vertical wheel picker. It shows itemsVisible rows with the current item in the middle between
 * two divider lines. The user drags the rows; on release the row nearest the middle snaps there
 * and its index goes to the OnItemSelectedListener. A cyclic wheel wraps past either end, a
 * non-cyclic one stops at its first and last items.
 */
public class WheelView extends View {

    /**
     * What a WheelView shows: a number of items, each drawn with its toString().
     */
    public interface WheelAdapter {
        int getItemsCount();

        Object getItem(int index);
    }

    private static final int COLOR_CENTER = Color.parseColor("#2A2A2A");
    private static final int COLOR_OUTER = Color.parseColor("#A8A8A8");
    private static final int COLOR_DIVIDER = Color.parseColor("#D5D5D5");

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int itemsVisible = 7;
    private float itemHeight;

    /**
     * The item in the middle, and how far the rows are dragged from it: positive moves them down.
     * The drag keeps the offset within half a row by moving the middle item along.
     */
    private int currentItem;
    private float offset;
    private float lastY;
    private boolean dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(COLOR_DIVIDER);
        setTextSize(16);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * An even count is raised by one so that a row sits exactly in the middle.
     */
    public void setItemsVisible(int visible) {
        itemsVisible = visible % 2 == 0 ? visible + 1 : visible;
        requestLayout();
        invalidate();
    }

    /**
     * @param size text size in sp; the row height follows it
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        itemHeight = textPaint.getTextSize() * 2.2f;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a new list from its first item.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    /**
     * Puts an item in the middle without telling the listener.
     */
    public void setCurrentItem(int index) {
        currentItem = index;
        offset = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (itemHeight * itemsVisible), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // The text's vertical centre is half the ascent plus descent above the baseline.
        float baselineShift = -(textPaint.ascent() + textPaint.descent()) / 2;
        int half = itemsVisible / 2;
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = indexAt(currentItem + i);
            if (index < 0) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? COLOR_CENTER : COLOR_OUTER);
            canvas.drawText(String.valueOf(adapter.getItem(index)), centerX, y + baselineShift, textPaint);
        }
    }

    /**
     * The adapter index shown at a wheel position: wrapped on a cyclic wheel, -1 past the ends of
     * a non-cyclic one.
     */
    private int indexAt(int position) {
        int count = adapter.getItemsCount();
        if (cyclic) {
            return ((position % count) + count) % count;
        }
        return position >= 0 && position < count ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                dragged = true;
                settleOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // The middle item is already the nearest row; snapping only drops the offset.
                offset = 0;
                invalidate();
                if (dragged && listener != null) {
                    listener.onItemSelected(currentItem);
                }
                break;
        }
        return true;
    }

    /**
     * Moves the middle item along while the rows are dragged more than half a row, and holds a
     * non-cyclic wheel at its first and last items.
     */
    private void settleOffset() {
        while (offset > itemHeight / 2) {
            offset -= itemHeight;
            currentItem--;
        }
        while (offset < -itemHeight / 2) {
            offset += itemHeight;
            currentItem++;
        }
        int count = adapter.getItemsCount();
        if (cyclic) {
            currentItem = indexAt(currentItem);
        } else if (currentItem < 0 || (currentItem == 0 && offset > 0)) {
            currentItem = 0;
            offset = 0;
        } else if (currentItem > count - 1 || (currentItem == count - 1 && offset < 0)) {
            currentItem = count - 1;
            offset = 0;
        }
    }
}
