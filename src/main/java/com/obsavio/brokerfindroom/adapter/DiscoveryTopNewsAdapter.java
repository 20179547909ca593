/*
 * Binds each topic record to item_discovery_news and makes the whole row a link. convert fills the
 * title, an optional tag, the author and the browse count, and loads the thumbnail only when there
 * is one. It then sets a click listener that starts DiscoveryNewsActivity with "hot_topic_id" and
 * "title" extras taken from the same record.
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.DiscoveryTopicListInfo;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryNewsActivity;

import java.util.List;

/**
 * Topic (article) rows, as MessageArticleAdapter: title, tag, author, views and thumbnail. A tap
 * opens the article by its hot topic id and title.
 */
public class DiscoveryTopNewsAdapter extends BaseQuickAdapter<DiscoveryTopicListInfo.RecordsBean, BaseViewHolder> {

    /**
     * Rows use item_discovery_news, which must hold the topic_* view ids that convert reads.
     */
    public DiscoveryTopNewsAdapter(List<DiscoveryTopicListInfo.RecordsBean> data) {
        super(R.layout.item_discovery_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryTopicListInfo.RecordsBean item) {
        ((TextView) helper.getView(R.id.topic_title)).setText(item.getTitle());
        // Visibility is set in both branches because a recycled row may still carry the other
        // state from its previous record.
        TextView tag = helper.getView(R.id.topic_tag);
        // A null tag hides the tag view.
        if (item.getTag() != null) {
            tag.setText(item.getTag().toString());
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }
        ((TextView) helper.getView(R.id.topic_author)).setText(item.getAuthor());
        ((TextView) helper.getView(R.id.topic_browseNum)).setText("" + item.getBrowseNum());
        ImageView thumbImg = helper.getView(R.id.topic_thumbImg);
        if (item.getThumbImg() != null) {
            Glide.with(mContext).load(item.getThumbImg()).into(thumbImg);
        }
        // The listener is bound on each bind and captures that row's record, so the extras always
        // match the row that was tapped.
        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DiscoveryNewsActivity.class);
            intent.putExtra("hot_topic_id", item.getHotTopicId());
            intent.putExtra("title", item.getTitle());
            mContext.startActivity(intent);
        });
    }
}
