/*
 * Keeps both wheel positions in index fields that the value listeners update while the user
 * scrolls. The getters read these fields, and createColumns puts each wheel back on its remembered
 * index when the dialog opens again. Before any scrolling, both getters return item 0.
 */
package com.obsavio.brokerfindroom.ui.view.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.List;

/**
 * Two-column choice; the caller reads the current items of both columns (from its header's
 * buttons).
 */
public class DoublePicker extends BasePicker {
    private final List<String> firstItems;
    private final List<String> secondItems;
    private int firstIndex;
    private int secondIndex;

    public DoublePicker(Activity activity, List<String> firstItems, List<String> secondItems) {
        super(activity);
        this.firstItems = firstItems;
        this.secondItems = secondItems;
    }

    public String getSelectedFirstItem() {
        return firstItems.get(firstIndex);
    }

    public String getSelectedSecondItem() {
        return secondItems.get(secondIndex);
    }

    @Override
    protected List<NumberPicker> createColumns() {
        NumberPicker first = createColumn(firstItems);
        first.setValue(firstIndex);
        first.setOnValueChangedListener((picker, oldVal, newVal) -> firstIndex = newVal);
        NumberPicker second = createColumn(secondItems);
        second.setValue(secondIndex);
        second.setOnValueChangedListener((picker, oldVal, newVal) -> secondIndex = newVal);
        return Arrays.asList(first, second);
    }

    /**
     * Left empty, so 确定 on the default bar only closes the dialog, and the choice stays in the
     * index fields for the getters.
     */
    @Override
    protected void onSubmit() {
    }
}
