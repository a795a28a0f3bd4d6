package com.quavidex.libbtprinter.wheelview.listener;

/**
 * Told the index of the item that comes to rest in the middle of a WheelView after a drag.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
