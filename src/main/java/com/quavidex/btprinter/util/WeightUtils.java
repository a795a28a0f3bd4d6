package com.quavidex.btprinter.util;

import android.content.Context;
import android.util.TypedValue;

import java.math.BigDecimal;

/**
 * Unit helpers for the editor's views.
 */
public class WeightUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Uses the application's font scale, so it needs no context.
     */
    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                BTPrinterApplication.getInstance().getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * A template length, already in millimetres, rounded half up to one decimal for display with
     * distance_unit. For example 12.345 gives 12.3 and 0.25 gives 0.3.
     */
    public static float getDistance(float distance) {
        return new BigDecimal(distance)
                .setScale(1, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }
}
