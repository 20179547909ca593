/*
 * Builds one wheel per show and keeps it in column. On 确定, onSubmit reads its value at that moment
 * and passes the index with the matching item.
 */
package com.obsavio.brokerfindroom.ui.view.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;

/**
 * One-column choice; 确定 gives the listener the chosen index and item.
 */
public class SinglePicker<T> extends BasePicker {
    private final List<T> items;
    private NumberPicker column;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    @Override
    protected List<NumberPicker> createColumns() {
        column = createColumn(items);
        return Collections.singletonList(column);
    }

    @Override
    protected void onSubmit() {
        if (onItemPickListener != null) {
            // The value is a list index because createColumn sets the range to 0 to size − 1. Each
            // show starts again on item 0, since the last choice is not stored.
            int index = column.getValue();
            onItemPickListener.onItemPicked(index, items.get(index));
        }
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
