package me.majiajie.pagerbottomtabstrip;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * Stand-in for pager-bottom-tab-strip's NavigationController (not served by any registry): keeps
 * one item checked and links the bar to a ViewPager.
 */
public class NavigationController {

    private final List<BaseTabItem> items;
    private ViewPager pager;

    NavigationController(List<BaseTabItem> items) {
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(v -> {
                select(index);
                if (pager != null) {
                    pager.setCurrentItem(index);
                }
            });
        }
        select(0);
    }

    public int getItemCount() {
        return items.size();
    }

    /** Tapping an item pages the pager, and paging checks the matching item. */
    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
    }
}
