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
        // "0" means present (the publish and edit screens send "0" for a ticked appliance), so it
        // selects the checked icon; any other value, null included, shows the unchecked one.
        helper.setImageResource(R.id.rentingiv_iv,"0".equals(item.getStated())?item.getCheckedRes():item.getUnCheckedRes());
    }
}
