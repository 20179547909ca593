/*
 * Binds each system-message record to a row that shows its title, and makes the whole row open
 * SystemMessageDetailsActivity with the message content passed along.
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Intent;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.SystemMessageInfo;
import com.obsavio.brokerfindroom.ui.activity.SystemMessageDetailsActivity;

import java.util.List;

public class MessageSystemAdapter extends BaseQuickAdapter<SystemMessageInfo.RecordsBean, BaseViewHolder> {
    public MessageSystemAdapter(List<SystemMessageInfo.RecordsBean> messageSystemDataList) {
        super(R.layout.item_message_system, messageSystemDataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageInfo.RecordsBean messageSystemData) {
        TextView textView = helper.getView(R.id.textView);
        textView.setText(messageSystemData.getTitle());

        /**
         * 点击条目 ： 跳转到详情
         */
        helper.itemView.setOnClickListener(v -> {
            // The content is sent under the key "from_this_to_next", and only that string is sent,
            // so the detail screen receives no title or other record fields.
            Intent intent = new Intent(mContext, SystemMessageDetailsActivity.class);
            //传入消息内容
            intent.putExtra("from_this_to_next",messageSystemData.getContent());
            mContext.startActivity(intent);
        });
    }
}
