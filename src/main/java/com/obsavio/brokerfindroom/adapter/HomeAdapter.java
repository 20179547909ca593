/*
 * Binds each HomeBean to a row of the layout passed to the constructor by writing its title and
 * content into two text views; the view type override returns BaseQuickAdapter's value unchanged.
 */
package com.obsavio.brokerfindroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.bean.HomeBean;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {
    public HomeAdapter(int layoutResId, List<HomeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        helper.setText(R.id.homepage_tv_title,item.getTitle());
        helper.setText(R.id.homepage_tv_content,item.getContent());
        helper.setText(R.id.homepage_tv_title,item.getTitle());

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


}
