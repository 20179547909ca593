/*
 * Serves the tab fragments to a ViewPager by position. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * only the page on screen is resumed.
 */
package com.obsavio.brokerfindroom.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over MainActivity's tab fragments; count pages, the fragments in tab order.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page count is given apart from the list; it must not exceed fragments.size(), or getItem
     * would go out of range.
     */
    private final int count;
    private final List<Fragment> fragments;

    public MainViewPagerAdapter(FragmentManager fragmentManager, int count, List<Fragment> fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }
}
