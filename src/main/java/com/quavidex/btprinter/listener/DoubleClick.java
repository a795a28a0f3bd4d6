/*
 * Two click listeners based on the time between clicks: one reports only a second tap within 300
 * ms, the other passes on at most one click per 1500 ms.
 */
package com.quavidex.btprinter.listener;

import android.view.View;

import java.util.Calendar;

public class DoubleClick {
    public static abstract class onDoubleClickListener implements View.OnClickListener {

        static final int MIN_CLICK_DELAY_TIME = 300;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();//当前系统时间
            // The timer resets only on slow clicks: taps at 1000, 1200 and 1250 ms give two
            // onDoubleClick calls, both measured from 1000.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = System.currentTimeMillis();
            } else {
                onDoubleClick(v);
            }
        }

        protected abstract void onDoubleClick(View v);
    }

    public static abstract class onNoDoubleClickListener implements View.OnClickListener {

        static final int MIN_CLICK_DELAY_TIME = 1500;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Dropped clicks do not restart the window: of clicks at t, t+1000 and t+1600 ms, the
            // first and third pass.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        abstract void onNoDoubleClick(View v);
    }
}
