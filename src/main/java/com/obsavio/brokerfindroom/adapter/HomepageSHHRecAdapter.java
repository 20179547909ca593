/*
 * Binds recommended second-hand listings to rows of the given layout: a title of community with
 * room, hall and bathroom counts, a detail line, the brand, the price in 万 and the photo. Glide
 * uses the context passed to the constructor, kept in this class's own mContext field.
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.SecondHouseRecommendInfo;

import java.util.List;

public class HomepageSHHRecAdapter extends BaseQuickAdapter<SecondHouseRecommendInfo, BaseViewHolder> {
    private Context mContext;

    public HomepageSHHRecAdapter(int layoutResId, List<SecondHouseRecommendInfo> data,Context context) {
        super(layoutResId, data);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SecondHouseRecommendInfo item) {
        helper.setText(R.id.homepage_tv_title,item.getCommunityName()+item.getRoom() + "室"
                +item.getHall() + "厅"
                +item.getBathroom() + "卫");
        // Orientation is dropped when empty or the literal string "null", and floor when 0; area
        // 89, orientation 南 and floor 0 give 89平/朝南 followed directly by the area name.
        helper.setText(R.id.homepage_tv_content,item.getArea() + "平"
                + (TextUtils.isEmpty(item.getOrientations()) ? "" : !item.getOrientations().equals("null") ? "/朝" + item.getOrientations() : "")
                + (item.getFloor() == 0 ? "" : "/" + item.getFloor() + "层/")
                + item.getAreaName() );
        helper.setText(R.id.homepage_tv_brand,item.getBrand());
        helper.setText(R.id.homepage_tv_price,item.getPrice()+"万");
        if (item.getPictureUrl() != null) {
            Glide.with(mContext).load(item.getPictureUrl()).into((ImageView) helper.getView(R.id.homepage_iv));
        } else {
            // A recycled row must not keep the photo of the listing it showed before.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.homepage_iv));
        }
    }
}
