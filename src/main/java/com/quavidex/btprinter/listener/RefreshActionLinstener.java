/*
 * One callback that reports an action by integer key together with a refresh flag.
 */
package com.quavidex.btprinter.listener;

public interface RefreshActionLinstener {
     void onRefreshActionLinstener(int key, boolean isRefresh);
}
