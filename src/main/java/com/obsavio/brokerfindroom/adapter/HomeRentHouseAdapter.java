/*
 * Lists rental listings in item_home_rent rows and works in two modes held in mEditMode: in browse
 * mode 0 tapping a row opens RentingDetailActivity for that listing, and in any other mode each
 * row shows a checkbox bound to the listing's select flag. Each row also gets the photo, a title
 * of community name with room and hall counts, a detail line of area, orientation, floor and a 云鲸
 * suffix when yjId is set, and the monthly rent.
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.bean.MyRentHouseBean;
import com.obsavio.brokerfindroom.ui.activity.RentingDetailActivity;

import java.util.List;

public class HomeRentHouseAdapter extends BaseQuickAdapter<MyRentHouseBean, BaseViewHolder> {
    private static final int MODE_BROWSE = 0;
    private int mEditMode;

    public HomeRentHouseAdapter(List<MyRentHouseBean> data) {
        super(R.layout.item_home_rent, data);
        mEditMode = MODE_BROWSE;
    }

    /**
     * Any value other than 0 counts as edit mode; rebinding every row swaps checkboxes and click
     * handlers at once.
     */
    public void setEditMode(int mode) {
        this.mEditMode = mode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyRentHouseBean item) {
        helper.setIsRecyclable(false);
        CheckBox checkBox = helper.getView(R.id.is_checked);
        if (mEditMode == MODE_BROWSE) {
            checkBox.setVisibility(View.GONE);
            helper.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, RentingDetailActivity.class);
                intent.putExtra("rent_house_id", item.getId());
                intent.putExtra("isPush",false);
                // isCloud is true exactly when the listing has a non-empty yjId.
                intent.putExtra("isCloud",!TextUtils.isEmpty(item.getYjId()));
                mContext.startActivity(intent);
            });
        } else {
            checkBox.setVisibility(View.VISIBLE);
            // The box shows the stored flag before the new listener is attached.
            checkBox.setChecked(item.isSelect());
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // The layout position is shifted down by one to index mData, so a checkbox at
                // layout position 3 writes to item 2.
                MyRentHouseBean bean = mData.get(helper.getLayoutPosition() - 1);
                bean.setSelect(isChecked);
            });
        }

        if (item.getPictureUrl() != null) {
            Glide.with(mContext).load(item.getPictureUrl()).into((ImageView) helper.getView(R.id.image));
        } else {
            // A recycled row must not keep the photo of the listing it showed before.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.image));
        }
        ((TextView) helper.getView(R.id.homepage_tv_title)).setText(item.getCommunityName() + item.getRoom() + "室" + item.getHall() + "厅");
        ((TextView) helper.getView(R.id.homepage_tv_content)).setText(item.getArea() + "平" + (TextUtils.isEmpty(item.getOrientations()) ? "" : !item.getOrientations().equals("null") ? "/朝" + item.getOrientations() : "") + (item.getFloor() == 0 ? "" : "/" + item.getFloor() + "层") + (TextUtils.isEmpty(item.getYjId()) ? "" : "/云鲸"));
        ((TextView) helper.getView(R.id.house_price)).setText(item.getRent() + "元/月");
    }

}
