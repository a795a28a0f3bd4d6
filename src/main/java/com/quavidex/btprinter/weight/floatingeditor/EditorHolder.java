package com.quavidex.btprinter.weight.floatingeditor;

import java.io.Serializable;

/**
 * The floating editor's layout and the ids of its views inside it. A cancel view id of 0 means
 * the layout has none, and back is the only way to cancel.
 */
public class EditorHolder implements Serializable {
    public final int layoutResId;
    public final int cancelViewId;
    public final int submitViewId;
    public final int editTextId;

    public EditorHolder(int layoutResId, int cancelViewId, int submitViewId, int editTextId) {
        this.layoutResId = layoutResId;
        this.cancelViewId = cancelViewId;
        this.submitViewId = submitViewId;
        this.editTextId = editTextId;
    }
}
