/*
 * Fills a rental listing row from a RentHouseRecommendInfo. It sets a title made of the community
 * name and room counts, a detail line of area, orientation, floor and area name, the monthly rent,
 * and a photo loaded through Glide with the Context given to the constructor.
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.RentHouseRecommendInfo;

import java.util.List;

public class RentingHomepageAdapter  extends BaseQuickAdapter<RentHouseRecommendInfo, BaseViewHolder> {
    /**
     * Used only for the Glide requests; the caller supplies it instead of the adapter's own
     * mContext.
     */
    private Context context;

    public RentingHomepageAdapter(int layoutResId, List<RentHouseRecommendInfo> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, RentHouseRecommendInfo item) {
        // The parts are joined without separators, e.g. community X with 2, 1 and 1 gives X2室1厅1卫.
        helper.setText(R.id.renting_homepage_tv_title,item.getCommunityName()+item.getRoom()+"室"+item.getHall()+"厅"+item.getBathroom()+"卫");
        StringBuffer content=new StringBuffer();
        content.append(item.getArea()).append("平");
        // Orientation is left out when it is empty or holds the literal text "null"; e.g. area 89
        // with orientation 南 gives 89平/朝南.
        if(!TextUtils.isEmpty(item.getOrientations())&&!item.getOrientations().equals("null")) {
            content.append("/朝").append(item.getOrientations());
        }
        // A floor of 0 is treated as missing; floor 5 adds /5层/ before the area name, but with no
        // floor the area name follows the orientation directly, e.g. 89平/朝南 plus the area name.
        if(item.getFloor()!=0) {
            content.append("/").append(item.getFloor()).append("层/");
        }
        content.append(item.getAreaName());
        helper.setText(R.id.renting_homepage_tv_content,content.toString());
        helper.setText(R.id.renting_homepage_tv_price,item.getRent()+"元/月");
        // No image load is started when the URL is null; a recycled row's photo is cleared.
        if(item.getPictureUrl()!=null) {
            Glide.with(context).load(item.getPictureUrl()).into((ImageView) helper.getView(R.id.renting_homepage_iv));
        }else {
            Glide.with(context).clear((ImageView) helper.getView(R.id.renting_homepage_iv));
        }
    }

}
