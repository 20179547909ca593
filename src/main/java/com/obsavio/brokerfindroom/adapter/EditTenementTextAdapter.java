/*
 * Lists POI titles in item_textview rows for the tenement edit page; tapping one fills the
 * activity's village_name with the title, keeps the location string in latLonPoint and hides
 * poi_recycler, all through the activity's public fields.
 */
package com.obsavio.brokerfindroom.adapter;

import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.activity.EditTenementActivity;

import java.util.List;

/**
 * POI suggestions for the tenement edit page (as HomeTenementTextAdapter). The adapter
 * writes straight into that activity's fields.
 */
public class EditTenementTextAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
    /**
     * The click handlers write into this activity's fields.
     */
    private EditTenementActivity activity;

    public EditTenementTextAdapter(EditTenementActivity activity, List<PoiItem> data) {
        super(R.layout.item_textview, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PoiItem item) {
        TextView textView = helper.getView(R.id.text);
        textView.setText(item.getTitle());
        // Each convert sets a fresh listener, so a reused row picks the POI bound to it now, not
        // an earlier one.
        textView.setOnClickListener(v -> {
            activity.village_name.setText(item.getTitle());
            activity.latLonPoint = item.getLatLonPoint().toString();
            activity.poi_recycler.setVisibility(View.GONE);
        });
    }
}
