/*
 * Binds rental listings to the item_multi layout shared with SecondRoomAdapter. It sets the title,
 * a detail line of area, orientation, floor and area name, the monthly rent, and a Glide photo.
 * Tapping content_view opens RentingDetailActivity with the listing id and fixed push and cloud
 * flags.
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.RentHouseRecommendInfo;
import com.obsavio.brokerfindroom.ui.activity.RentingDetailActivity;

import java.util.List;

public class TenementAdapter extends BaseQuickAdapter<RentHouseRecommendInfo, BaseViewHolder> {
    public TenementAdapter(List<RentHouseRecommendInfo> data) {
        super(R.layout.item_multi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentHouseRecommendInfo item) {

        //设置标题
        {
            TextView textView = helper.getView(R.id.textView);
            // E.g. community X with 2, 1 and 1 gives X2室1厅1卫.
            textView.setText(item.getCommunityName() + item.getRoom() + "室" + item.getHall() + "厅" + item.getBathroom() + "卫");
        }

        //设置文字内容
        {
            TextView textView2 = helper.getView(R.id.textView2);
            StringBuffer content=new StringBuffer();
            content.append(item.getArea()).append("平");
            // Orientation is dropped when it is empty or equal to the text "null", which keeps
            // 朝null off the screen.
            if(!TextUtils.isEmpty(item.getOrientations())&&!item.getOrientations().equals("null")) {
                content.append("/朝").append(item.getOrientations());
            }
            // Floor 0 is treated as missing; floor 6 adds /6层/ before the area name.
            if(item.getFloor()!=0) {
                content.append("/").append(item.getFloor()).append("层/");
            }
            content.append(item.getAreaName());
            textView2.setText(content.toString());
            TextView textView = helper.getView(R.id.textView3);
            // Rent is shown per month, e.g. 2500 reads 2500元/月.
            textView.setText(item.getRent() + "元/月");
            if (item.getPictureUrl() != null) {
                Glide.with(mContext).load(item.getPictureUrl()).into((ImageView) helper.getView(R.id.image));
            }

        }
        //点击条目跳转到详情
        helper.getView(R.id.content_view).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, RentingDetailActivity.class);
            // The id travels under rent_house_id, while SecondRoomAdapter sends second_house_id to
            // its own detail activity.
            intent.putExtra("rent_house_id", item.getId());
            intent.putExtra("isPush",true);
            intent.putExtra("isCloud",false);
            mContext.startActivity(intent);
        });
    }
}
