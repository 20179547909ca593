/*
 * Binds question messages to item_message_question rows showing creation time, title, the asker's
 * avatar and nickname; tapping a row opens DiscoveryAskQuestionActivity with the question's id
 * under the question_id extra.
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.QuestionMessageInfo;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAskQuestionActivity;

import java.util.List;

public class MessageQuestionAdapter extends BaseQuickAdapter<QuestionMessageInfo.RecordsBean, BaseViewHolder> {
    public MessageQuestionAdapter(List<QuestionMessageInfo.RecordsBean> data) {
        super(R.layout.item_message_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionMessageInfo.RecordsBean item) {
        TextView questionTime=helper.getView(R.id.question_time);
        // The creation time is shown exactly as the model returns it, with no formatting here.
        questionTime.setText(item.getCreateTime());
        TextView questionTitle=helper.getView(R.id.question_title);
        questionTitle.setText(item.getTitle());
        ImageView questionHead=helper.getView(R.id.question_head);
        TextView questionHeadName=helper.getView(R.id.question_head_name);
        // The avatar is loaded only when a head image URL exists; otherwise a reused row's is cleared.
        if (item.getHeadImg()!=null){
            Glide.with(mContext).load(item.getHeadImg()).into(questionHead);
        }else {
            Glide.with(mContext).clear(questionHead);
        }
        questionHeadName.setText(item.getNickName());

        // The listener is set on every bind, replacing the one from the row's previous item, so a
        // reused row opens its current question.
        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DiscoveryAskQuestionActivity.class);
            intent.putExtra("question_id",item.getQuestionId());
            mContext.startActivity(intent);
        });

    }
}
