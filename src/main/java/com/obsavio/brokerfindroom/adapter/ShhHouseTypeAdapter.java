/*
 * Lists house-type choices as single-select checkboxes: convert ticks the row whose adapter
 * position equals checkPosition and unticks every other row.
 */
package com.obsavio.brokerfindroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.bean.HouseTypeBean;

import java.util.List;

public class ShhHouseTypeAdapter extends BaseQuickAdapter<HouseTypeBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the first type shows ticked until a caller picks another.
     */
    int checkPosition=0;

    public ShhHouseTypeAdapter(int layoutResId, List<HouseTypeBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, HouseTypeBean item) {
        helper.setText(R.id.housetype_tv,item.getHouseType());
        // Setting false explicitly keeps a recycled row from carrying over a tick from an earlier
        // position.
        if(checkPosition==helper.getAdapterPosition()){
            helper.setChecked(R.id.housttype_cb,true);
        }else{
            helper.setChecked(R.id.housttype_cb,false);
        }
    }

    /**
     * Changing the value redraws nothing by itself; the ticks update only as rows are bound again.
     */
    public void setCheckPosition(int checkPosition){
        this.checkPosition=checkPosition;
    }

    public int getCheckPosition(){
        return checkPosition;
    }
}
