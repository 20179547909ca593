/*
 * Fills a second-hand house row from a SecondHouseCommentBean, using the same title and
 * detail-line format as the rental rows. It also sets the brand text, the total price followed by
 * 万, and a photo that Glide loads through the adapter's mContext.
 */
package com.obsavio.brokerfindroom.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.SecondHouseCommentBean;

import java.util.List;

public class SHHHomepageAdapter extends BaseQuickAdapter<SecondHouseCommentBean, BaseViewHolder> {

    public SHHHomepageAdapter(int layoutResId, List<SecondHouseCommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondHouseCommentBean item) {
        helper.setText(R.id.homepage_tv_title,item.getCommunityName()+item.getRoom()+"室"+item.getHall()+"厅"+item.getBathroom()+"卫");
        StringBuffer content=new StringBuffer();
        content.append(item.getArea()).append("平");
        // The orientation is skipped when it is empty or equal to the text "null", so a row never
        // reads 朝null.
        if(!TextUtils.isEmpty(item.getOrientations())&&!item.getOrientations().equals("null")) {
            content.append("/朝").append(item.getOrientations());
        }
        // Floor 0 counts as unknown; floor 8 appends /8层/ ahead of the area name.
        if(item.getFloor()!=0) {
            content.append("/").append(item.getFloor()).append("层/");
        }
        content.append(item.getAreaName());
        helper.setText(R.id.homepage_tv_content,content.toString());
        helper.setText(R.id.homepage_tv_brand,item.getBrand());
        // The price is shown unscaled with the 万 suffix, so a price of 120 reads 120万.
        helper.setText(R.id.homepage_tv_price,item.getPrice()+"万");
        if(item.getPictureUrl()!=null) {
            Glide.with(mContext).load(item.getPictureUrl()).into((ImageView) helper.getView(R.id.homepage_iv));
        }
    }

}
