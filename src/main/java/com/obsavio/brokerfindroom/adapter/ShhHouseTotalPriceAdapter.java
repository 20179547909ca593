/*
 * Shows house-type options, each with a checkbox. A row is ticked only when its adapter position
 * equals checkPosition, and callers move the selection with setCheckPosition.
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.bean.HouseTypeBean;

import java.util.List;

public class ShhHouseTotalPriceAdapter extends BaseQuickAdapter<HouseTypeBean, BaseViewHolder> {

    private Context context;
    /**
     * Starts at 0, so the first row shows ticked before any choice is made.
     */
    int checkPosition=0;

    public ShhHouseTotalPriceAdapter(Context context, int layoutResId, List<HouseTypeBean> data) {
        super(layoutResId, data);
        this.context=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, HouseTypeBean item) {
        helper.setText(R.id.housetype_tv,item.getHouseType());
        // Both branches set the state, so a recycled row cannot keep a stale tick.
        if(checkPosition==helper.getAdapterPosition()){
            helper.setChecked(R.id.housttype_cb,true);
        }else{
            helper.setChecked(R.id.housttype_cb,false);
        }
    }

    /**
     * This only stores the position; the ticks change once the adapter rebinds its rows, for
     * example after notifyDataSetChanged.
     */
    public void setCheckPosition(int checkPosition){
        this.checkPosition=checkPosition;
    }

    public int getCheckPosition(){
        return checkPosition;
    }
}
