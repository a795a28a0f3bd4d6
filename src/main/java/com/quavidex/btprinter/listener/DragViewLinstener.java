package com.quavidex.btprinter.listener;

/**
 * Callbacks from a draggable view: double click by identity, selection change and touch end.
 */
public interface DragViewLinstener {
    void onDoubleClick(int identity);

    void onChosedChange();

    void onTouchEnd();
}
