/*
 * Binds second-hand listings to the item_multi row layout, setting the title, the detail line, the
 * total price in 万, the brand, and a photo that Glide either loads or clears. Tapping the
 * content_view area opens SecondHandHouseDetailActivity for that listing's id, together with fixed
 * isPush and isCloud flags.
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.SecondHouseRecommendInfo;
import com.obsavio.brokerfindroom.ui.activity.SecondHandHouseDetailActivity;

import java.util.List;

public class SecondRoomAdapter extends BaseQuickAdapter<SecondHouseRecommendInfo, BaseViewHolder> {
    public SecondRoomAdapter(List<SecondHouseRecommendInfo> data) {
        // The layout is fixed to item_multi, which TenementAdapter also uses with the same view
        // ids.
        super(R.layout.item_multi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondHouseRecommendInfo item) {

        //设置标题
        {
            TextView textView = helper.getView(R.id.textView);
            // E.g. community X with 3 rooms, 2 halls and 1 bathroom gives X3室2厅1卫.
            textView.setText(item.getCommunityName() + item.getRoom() + "室" + item.getHall() + "厅" + item.getBathroom() + "卫");
        }

        //设置文字内容
        {
            TextView textView2 = helper.getView(R.id.textView2);
            StringBuffer content=new StringBuffer();
            content.append(item.getArea()).append("平");
            // Empty orientations and the literal text "null" are both dropped, so the line goes
            // straight from area to floor.
            if(!TextUtils.isEmpty(item.getOrientations())&&!item.getOrientations().equals("null")) {
                content.append("/朝").append(item.getOrientations());
            }
            // Floor 0 is omitted; floor 12 appends /12层/ so the area name follows the slash.
            if(item.getFloor()!=0) {
                content.append("/").append(item.getFloor()).append("层/");
            }
            content.append(item.getAreaName());
            textView2.setText(content.toString());
            TextView textView = helper.getView(R.id.textView3);
            textView.setText(item.getPrice() + "万");
            if (item.getPictureUrl() != null) {
                Glide.with(mContext).load(item.getPictureUrl()).into((ImageView) helper.getView(R.id.image));
            } else {
                // A recycled row must not keep the photo of the listing it showed before.
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.image));
            }
            TextView textView4 = helper.getView(R.id.textView4);
            textView4.setText(item.getBrand());
            // textView4 is made visible on every bind; TenementAdapter fills the same layout and
            // leaves this view untouched.
            textView4.setVisibility(View.VISIBLE);
        }
        //点击条目跳转到详情
        helper.getView(R.id.content_view).setOnClickListener(v -> {
            // The listener captures this bind's item, so a recycled row opens the listing it
            // currently shows; from this list isPush is always true and isCloud always false.
            Intent intent = new Intent(mContext, SecondHandHouseDetailActivity.class);
            intent.putExtra("second_house_id", item.getId());
            intent.putExtra("isPush",true);
            intent.putExtra("isCloud",false);
            mContext.startActivity(intent);
        });
    }
}
