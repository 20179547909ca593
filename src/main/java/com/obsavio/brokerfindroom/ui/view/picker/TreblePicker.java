/*
 * Each show builds three independent wheels, each on its first item, and keeps them in fields so
 * that onSubmit can read them. The wheels are not linked: scrolling one does not change the items
 * of another.
 */
package com.obsavio.brokerfindroom.ui.view.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.List;

/**
 * Three-column choice; 确定 gives the listener the chosen index of each column.
 */
public class TreblePicker extends BasePicker {
    private final List<String> firstItems;
    private final List<String> secondItems;
    private final List<String> thirdItems;
    private NumberPicker first;
    private NumberPicker second;
    private NumberPicker third;
    private OnPickListener onPickListener;

    public TreblePicker(Activity activity, List<String> firstItems, List<String> secondItems, List<String> thirdItems) {
        super(activity);
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        this.thirdItems = thirdItems;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
    }

    @Override
    protected List<NumberPicker> createColumns() {
        first = createColumn(firstItems);
        second = createColumn(secondItems);
        third = createColumn(thirdItems);
        return Arrays.asList(first, second, third);
    }

    @Override
    protected void onSubmit() {
        if (onPickListener != null) {
            // Passes list indices, not items. For example, (2, 0, 1) means firstItems.get(2),
            // secondItems.get(0) and thirdItems.get(1), and the caller maps them back.
            onPickListener.onPicked(first.getValue(), second.getValue(), third.getValue());
        }
    }

    public interface OnPickListener {
        void onPicked(int first, int second, int third);
    }
}
