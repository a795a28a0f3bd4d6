package com.quavidex.btprinter.weight.floatingeditor;

import android.view.ViewGroup;

/**
 * Hears from the floating editor: when its layout is shown, when it is cancelled, and the text
 * submitted together with the index it was opened with.
 */
public interface EditorCallback {
    void onAttached(ViewGroup parent);

    void onCancel();

    void onSubmit(String content, int index);
}
