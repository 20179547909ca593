/*
 * Builds a new bottom dialog on each show: the default bar or the caller's header, a 1-px line,
 * then the subclass's columns from createColumns side by side with 1-px lines between them. The
 * default bar calls onSubmit, where subclasses read their wheels, and then dismiss. The colour
 * setters only store values that show reads while building views, so they take effect only when
 * called before show.
 */
package com.obsavio.brokerfindroom.ui.view.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Common part of the pickers: a dialog at the bottom of the screen with a top bar (取消 / 确定, or
 * the caller's header view) over one NumberPicker column per list. 确定 hands the choice on
 * (onSubmit) and closes the dialog.
 */
public abstract class BasePicker {
    protected final Activity activity;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;
    private int lineColor = Color.LTGRAY;
    private int textColor = Color.BLACK;
    private int topLineColor = Color.LTGRAY;
    /**
     * When set, createTopBar is skipped, so this class never calls onSubmit or dismiss for that
     * header.
     */
    private View headerView;
    /**
     * Holds the dialog of the most recent show; it is null before the first one.
     */
    private Dialog dialog;

    protected BasePicker(Activity activity) {
        this.activity = activity;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /** Colour of the lines between the columns. */
    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /** Colour of the line under the top bar. */
    public void setTopLineColor(int color) {
        this.topLineColor = color;
    }

    /** Replaces the 取消 / 确定 bar; the header's own buttons then close or confirm. */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);
        root.addView(headerView != null ? headerView : createTopBar(),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        // Height 1 is in raw pixels, not dp.
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout columns = new LinearLayout(activity);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        List<NumberPicker> pickers = createColumns();
        for (int i = 0; i < pickers.size(); i++) {
            if (i > 0) {
                View line = new View(activity);
                line.setBackgroundColor(lineColor);
                columns.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Zero width with weight 1 gives each column an equal share; for example, three
            // columns split the width left after the two 1-px lines.
            columns.addView(pickers.get(i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Set after setContentView. The background replaces the default dialog frame, and BOTTOM
        // gravity with full width pins the dialog to the lower edge of the screen.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The columns, built when the dialog opens. */
    protected abstract List<NumberPicker> createColumns();

    /** Called on 确定, before the dialog closes. */
    protected abstract void onSubmit();

    /** A column showing the items' texts, positioned on the first one. */
    protected NumberPicker createColumn(List<?> items) {
        // items must hold at least one entry, since the wheel's range is 0 to size − 1. Each item
        // is shown through String.valueOf, so its toString is its text.
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        NumberPicker picker = new NumberPicker(activity);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        // Texts are set after the range so that their count matches max − min + 1, for example
        // three items for 0..2. The value read back is then a list index.
        picker.setDisplayedValues(texts);
        picker.setWrapSelectorWheel(false);
        // Blocks focus on the wheel's inner text field, so tapping a value does not open a
        // keyboard for typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextColor exists from API 29; on older versions the wheel keeps its
        // theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(textColor);
        }
        return picker;
    }

    private View createTopBar() {
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createBarButton("取消", cancelTextColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = createBarButton("确定", submitTextColor);
        submit.setOnClickListener(v -> {
            // The subclass reads its wheels first, and then the dialog closes.
            onSubmit();
            dismiss();
        });
        bar.addView(cancel);
        // A zero-width spacer with weight 1 pushes 确定 to the right end and leaves 取消 on the left.
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        return bar;
    }

    private TextView createBarButton(String text, int color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                activity.getResources().getDisplayMetrics());
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}
