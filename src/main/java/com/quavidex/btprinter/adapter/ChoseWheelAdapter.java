/*
 * Wraps a string list for a WheelView without copying it; the count and each position's item are
 * read from that list on every call, so an index outside it throws.
 */
package com.quavidex.btprinter.adapter;

import com.quavidex.libbtprinter.wheelview.view.WheelView;

import java.util.List;

/**
 * Supplies the strings a WheelView shows, one per position.
 */
public class ChoseWheelAdapter implements WheelView.WheelAdapter {
    private List<String> items;

    public ChoseWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }
}
