package com.quavidex.btprinter.listener;

/**
 * Callbacks from a draggable view: double click by index, selection change and touch end.
 */
public interface DragViewLinstener {
    void onDoubleClick(int mIndex);

    void onChosedChange();

    void onTouchEnd();
}
