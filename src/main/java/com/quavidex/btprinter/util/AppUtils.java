package com.quavidex.btprinter.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppUtils {

    /**
     * The entries of a string array as the item list the editor's bottom adapters take.
     */
    public static List<Object> getList(String[] items) {
        List<Object> list = new ArrayList<>();
        Collections.addAll(list, items);
        return list;
    }

    /**
     * The screen's size and density.
     */
    public static DisplayMetrics getScreeMessage(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
