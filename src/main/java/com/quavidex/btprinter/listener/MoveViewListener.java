package com.quavidex.btprinter.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Events a movable view reports to its host: selection, touches, deletion, locking and touch end.
 */
public interface MoveViewListener {
    void onDoubleClick(View mView, int index);
    void onChosedChange(int mChoseID);
    void onTouchEvent(int action, MotionEvent motionEvent, int mWidth, float mHeight);
    void onDeleteBackgroundLayout(int index);
    void onViewLocked();
    void onTouchEnd();
}
