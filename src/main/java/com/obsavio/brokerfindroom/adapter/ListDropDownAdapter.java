/*
 * Feeds a ListView one item_list_drop_down row per string in the given list. It reuses a recycled
 * row view when the ListView offers one and then only sets its text.
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsavio.brokerfindroom.R;

import java.util.List;

/**
 * Text rows of a drop-down ListView (the sort menu of the market list).
 */
public class ListDropDownAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read on each call, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    private List<String> list;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the rows have no other identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with attachToRoot false because the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(list.get(position));
        return convertView;
    }
}
