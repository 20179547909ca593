/*
 * Binds each review record to one row of the layout the caller passes in. Glide loads the
 * reviewer's head URL into the avatar, and the real name, the creation date and the review text
 * fill three TextViews.
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.bean.ConsultantReviewItemBean;

import java.util.List;

/**
 * Consultants' reviews of a house: the broker's avatar and name, the date and the text.
 */
public class ConsultantReviewAdapter extends BaseQuickAdapter<ConsultantReviewItemBean, BaseViewHolder> {
    /**
     * Context passed to Glide.with for each avatar load.
     */
    private Context context;

    /**
     * layoutResId must contain review_head, review_name, review_time and review_content, because
     * convert looks each view up by these ids.
     */
    public ConsultantReviewAdapter(Context context, int layoutResId, List<ConsultantReviewItemBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultantReviewItemBean item) {
        Glide.with(context).load(item.getHead()).into((ImageView) helper.getView(R.id.review_head));
        ((TextView) helper.getView(R.id.review_name)).setText(item.getRealName());
        // creatTime is "yyyy-MM-dd'T'HH:mm:ss…"; the row shows the date part.
        String time = item.getCreatTime();
        ((TextView) helper.getView(R.id.review_time)).setText(time != null && time.length() > 10 ? time.substring(0, 10) : time);
        ((TextView) helper.getView(R.id.review_content)).setText(item.getContent());
    }
}
