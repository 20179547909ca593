/*
 * Shows each POI's title in an item_textview row; a tap writes that title into the activity's
 * village_name, stores the point's string form in latLonPoint and hides poi_recycler, so the
 * activity reads the chosen place from its own fields.
 */
package com.obsavio.brokerfindroom.adapter;

import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.activity.EditSecondHouseActivity;

import java.util.List;

/**
 * POI suggestions for the second-hand edit page (as HomeSecondRoomTextAdapter). The adapter
 * writes straight into that activity's fields.
 */
public class EditSecondRoomTextAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
    /**
     * Held so the click handlers can reach the activity's public fields directly.
     */
    private EditSecondHouseActivity activity;

    public EditSecondRoomTextAdapter(EditSecondHouseActivity activity, List<PoiItem> data) {
        super(R.layout.item_textview, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PoiItem item) {
        TextView textView = helper.getView(R.id.text);
        textView.setText(item.getTitle());
        // The listener is set again on each convert, so a recycled row always acts on the POI it
        // now shows.
        textView.setOnClickListener(v -> {
            activity.village_name.setText(item.getTitle());
            activity.latLonPoint = item.getLatLonPoint().toString();
            activity.poi_recycler.setVisibility(View.GONE);
        });
    }
}
