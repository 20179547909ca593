/*
 * The constructor builds a fixed tree: the header row, a one-pixel divider, and a weighted frame.
 * That frame stacks the content, the tap-to-close mask and the panel holder, in that order.
 * Opening and closing a panel only toggles the visibility of the mask, the holder and the panel at
 * the tab's index, and recolours that tab and its icon.
 */
package com.kangro.selectlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.kangro.selectlibrary's DropDownMenu (not served by any registry): a row of tab
 * headers; a tap on a tab drops its panel over the dimmed content below, a second tap or
 * closeMenu() folds it up.
 */
public class DropDownMenu extends LinearLayout {

    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int OPEN_TEXT_COLOR = Color.rgb(47, 223, 189);

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final FrameLayout popupMenuViews;
    private final View maskView;
    private final List<TextView> tabs = new ArrayList<>();
    private List<Integer> tabIcons = new ArrayList<>();
    /** The tab opened last; setTabText writes to it. */
    private int current = -1;
    private int lastItemIcon;

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        maskView = new View(context);
        maskView.setBackgroundColor(0x88000000);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(v -> closeMenu());
        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setBackgroundColor(Color.WHITE);
        popupMenuViews.setVisibility(GONE);
    }

    /** Icon of the last tab while its panel is open. */
    public void setLastItemIcon(int iconRes) {
        lastItemIcon = iconRes;
    }

    /**
     * One header per popup view, paired by index, each header with the icon at the same index.
     * contentView fills the space under the headers.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView, List<Integer> tabIcons) {
        this.tabIcons = tabIcons;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextSize(14);
            tab.setTextColor(TEXT_COLOR);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(0, padding, 0, padding);
            tab.setCompoundDrawablePadding(padding / 3);
            tabs.add(tab);
            setTabIcon(i, false);
            // equal-width cell with the header centered, so the icon sits next to the text
            FrameLayout cell = new FrameLayout(getContext());
            cell.addView(tab, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            final int index = i;
            cell.setOnClickListener(v -> switchMenu(index));
            tabMenuView.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        containerView.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Sets the header text of the current tab. */
    public void setTabText(String text) {
        if (current != -1) {
            tabs.get(current).setText(text);
        }
    }

    public void closeMenu() {
        if (popupMenuViews.getVisibility() != VISIBLE) {
            return;
        }
        popupMenuViews.getChildAt(current).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        tabs.get(current).setTextColor(TEXT_COLOR);
        setTabIcon(current, false);
    }

    private void switchMenu(int index) {
        boolean open = popupMenuViews.getVisibility() == VISIBLE;
        if (open && current == index) {
            closeMenu();
            return;
        }
        if (open) {
            closeMenu();
        }
        current = index;
        popupMenuViews.getChildAt(index).setVisibility(VISIBLE);
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        tabs.get(index).setTextColor(OPEN_TEXT_COLOR);
        setTabIcon(index, true);
    }

    private void setTabIcon(int index, boolean open) {
        int res = 0;
        if (open && index == tabs.size() - 1 && lastItemIcon != 0) {
            res = lastItemIcon;
        } else if (index < tabIcons.size()) {
            res = tabIcons.get(index);
        }
        Drawable icon = res == 0 ? null : ContextCompat.getDrawable(getContext(), res);
        tabs.get(index).setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }
}
