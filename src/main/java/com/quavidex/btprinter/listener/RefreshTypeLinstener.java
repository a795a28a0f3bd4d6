package com.quavidex.btprinter.listener;

/**
 * Reports the element type chosen in the editor's type bar, by its position.
 */
public interface RefreshTypeLinstener {
    void onRefreshTypeLinstener(int position);
}
