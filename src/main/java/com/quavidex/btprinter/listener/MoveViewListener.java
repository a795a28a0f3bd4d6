/*
 * Callbacks a movable view sends to its host: double click, selection change, each touch event
 * with its drag direction and rotation, background-layout deletion, locking and touch end.
 */
package com.quavidex.btprinter.listener;

import android.view.MotionEvent;
import android.view.View;

public interface MoveViewListener {
    void onDoubleClick(View mView, int identity);
    void onChosedChange(int mChoseID);
    void onTouchEvent(int identity, MotionEvent motionEvent, int dragDirection, float rotation);
    void onDeleteBackgroundLayout(int identity);
    void onViewLocked();
    void onTouchEnd();
}
