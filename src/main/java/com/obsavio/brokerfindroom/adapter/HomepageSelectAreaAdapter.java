/*
 * Shows one string per row of the given layout, writing each into the select_area_tv text view.
 */
package com.obsavio.brokerfindroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;

import java.util.List;

public class HomepageSelectAreaAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HomepageSelectAreaAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText( R.id.select_area_tv,item);
    }
}
