package com.obsavio.brokerfindroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.bean.RentIvBean;

import java.util.List;

/**
 * Icon-with-title tile whose image switches between two resources by its state.
 */
public class RentingIvAdapter extends BaseQuickAdapter<RentIvBean, BaseViewHolder> {

    public RentingIvAdapter(int layoutResId,List<RentIvBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentIvBean item) {
        helper.setText(R.id.rentingiv_tv_title,item.getTitle());
        // Only the string "0" selects the unchecked icon; any other value, null included, shows
        // the checked one. Calling equals on the literal avoids a null check.
        helper.setImageResource(R.id.rentingiv_iv,"0".equals(item.getStated())?item.getUnCheckedRes():item.getCheckedRes());
    }
}
