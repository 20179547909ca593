/*
 * Binds hot topic articles to item_discovery_news rows with title, optional tag, author, browse
 * count and thumbnail; tapping a row opens DiscoveryNewsActivity with the topic's hot_topic_id and
 * title. Visibility of the tag view is decided in two steps, first by whether a tag exists and
 * then by the stick flag.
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
import com.obsavio.brokerfindroom.model.TopicMessageInfo;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryNewsActivity;

import java.util.List;

public class MessageArticleAdapter extends BaseQuickAdapter<TopicMessageInfo.RecordsBean, BaseViewHolder> {

    public MessageArticleAdapter(List<TopicMessageInfo.RecordsBean> data) {
        super(R.layout.item_discovery_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicMessageInfo.RecordsBean item) {
        TextView topicTitle=helper.getView(R.id.topic_title);

        topicTitle.setText(item.getTitle());
        TextView tag=helper.getView(R.id.topic_tag);
        // A non-null tag is shown through its toString text; a null tag hides the view.
        if (item.getTag()!=null){
            tag.setText(item.getTag().toString());
            tag.setVisibility(View.VISIBLE);
        }else {
            tag.setVisibility(View.GONE);
        }
        // An isStick value of "1" makes the tag view visible whatever the tag check decided; any
        // other value leaves that decision.
        if (item.getIsStick()!=null){
            if (item.getIsStick().equals("1")){
                tag.setVisibility(View.VISIBLE);
            }
        }
        TextView topicAuthor=helper.getView(R.id.topic_author);
        topicAuthor.setText(item.getAuthor());
        TextView topicBrowseNum=helper.getView(R.id.topic_browseNum);
        topicBrowseNum.setText(""+item .getBrowseNum());
        ImageView topicThumbImg=helper.getView(R.id.topic_thumbImg);
        // The thumbnail is requested only when a URL exists.
        if(item.getThumbImg() != null){
            Glide.with(mContext).load(item.getThumbImg()).into(topicThumbImg);
        }
        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DiscoveryNewsActivity.class);
            intent.putExtra("hot_topic_id", item.getHotTopicId());
            intent.putExtra("title", item.getTitle());
            mContext.startActivity(intent);
        });

    }
}
