/*
 * Binds each comment on a topic to item_discovery_comment, the same layout the answer-comment
 * adapter uses. Glide loads the chosen avatar, and the name, time and content fill the TextViews;
 * no click handling is attached.
 */
package com.obsavio.brokerfindroom.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.DiscoveryTopicCommentListInfo;

import java.util.List;

/**
 * Comments on a topic: avatar, name, time and text. A broker's avatar and nickname win over the
 * user's, as on the detail screens.
 */
public class DiscoveryTopNewsAnswerAdapter extends BaseQuickAdapter<DiscoveryTopicCommentListInfo.RecordsBean, BaseViewHolder> {

    public DiscoveryTopNewsAnswerAdapter(List<DiscoveryTopicCommentListInfo.RecordsBean> data) {
        super(R.layout.item_discovery_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryTopicCommentListInfo.RecordsBean item) {
        // Broker data is applied after user data, so it wins when both exist. When neither exists,
        // Glide gets a null model and the name is blank.
        Object head = null;
        String name = "";
        if (item.getUser() != null) {
            head = item.getUser().getHeadUrl();
            name = text(item.getUser().getNickName());
        }
        if (item.getBrokerVo() != null) {
            head = item.getBrokerVo().getHead();
            name = text(item.getBrokerVo().getNickname());
        }
        Glide.with(mContext).load(head).into((ImageView) helper.getView(R.id.comment_head));
        ((TextView) helper.getView(R.id.comment_name)).setText(name);
        ((TextView) helper.getView(R.id.comment_time)).setText(item.getCreateTime());
        ((TextView) helper.getView(R.id.comment_content)).setText(item.getContent());
    }

    /**
     * A null becomes "", and any other nickname object becomes its toString.
     */
    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
