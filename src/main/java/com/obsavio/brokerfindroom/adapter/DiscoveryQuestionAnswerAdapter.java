/*
 * Binds each answer to a row and wires two click paths. convert picks the avatar and name, with
 * the broker overriding the user, then shows time and text and a CheckBox that is checked when
 * isAdmire is "1" and labelled with admireNum. A click on the box runs changeAdmire, which reads
 * broker_type and userId from the default MMKV store and sends a like or unlike through
 * AppService. On success it updates isAdmire and admireNum on the record itself, so a rebound row
 * shows the new state. A tap on the row opens DiscoveryAskAnswerDetailsActivity with the answer id
 * under "answer_id".
 */
package com.obsavio.brokerfindroom.adapter;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.DiscoveryQuestionAnswerListInfo;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAskAnswerDetailsActivity;
import com.obsavio.brokerfindroom.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answers to one question: avatar, name, time, text and a like box with the like count. The
 * like box likes or unlikes the answer (company brokers only); a tap on the row opens the answer
 * with its comments.
 */
public class DiscoveryQuestionAnswerAdapter extends BaseQuickAdapter<DiscoveryQuestionAnswerListInfo.RecordsBean, BaseViewHolder> {
    /**
     * Retrofit service supplied by the screen; used only for the like and unlike calls.
     */
    private AppService appService;
    /**
     * Default MMKV instance, read on each click for the broker type and user id stored there.
     */
    private MMKV mmkv = MMKV.defaultMMKV();

    public DiscoveryQuestionAnswerAdapter(AppService appService, List<DiscoveryQuestionAnswerListInfo.RecordsBean> data) {
        super(R.layout.item_question_answer, data);
        this.appService = appService;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryQuestionAnswerListInfo.RecordsBean item) {
        // A broker's avatar and nickname win over the user's, as on the detail screens.
        Object head = null;
        // Starts empty, so a record with neither user nor broker shows no name.
        String name = "";
        if (item.getUser() != null) {
            head = item.getUser().getHeadUrl();
            name = text(item.getUser().getNickName());
        }
        if (item.getBrokerVo() != null) {
            head = item.getBrokerVo().getHead();
            name = text(item.getBrokerVo().getNickname());
        }
        Glide.with(mContext).load(head).into((ImageView) helper.getView(R.id.answer_head));
        ((TextView) helper.getView(R.id.answer_name)).setText(name);
        ((TextView) helper.getView(R.id.answer_time)).setText(item.getCreateTime());
        ((TextView) helper.getView(R.id.answer_content)).setText(item.getAnswerContent());

        // The listener is set again on every bind, so a recycled box always acts on the record
        // bound last.
        CheckBox admire = helper.getView(R.id.answer_admire);
        // Any isAdmire other than "1", null included, shows as not liked.
        admire.setChecked("1".equals(item.getIsAdmire()));
        admire.setText("" + item.getAdmireNum());
        admire.setOnClickListener(v -> changeAdmire(admire, item));

        helper.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DiscoveryAskAnswerDetailsActivity.class);
            intent.putExtra("answer_id", item.getAnswerId());
            mContext.startActivity(intent);
        });
    }

    /** The box is already toggled; it goes back when the like is not allowed or fails. */
    private void changeAdmire(CheckBox admire, DiscoveryQuestionAnswerListInfo.RecordsBean item) {
        // By the time the click listener runs the CheckBox has already flipped, so isChecked is
        // the requested state: checked means like, unchecked means unlike.
        boolean like = admire.isChecked();
        // Only broker_type "1" may like. Any other value or a missing key undoes the flip and
        // shows the no_company message without sending a request.
        if (!"1".equals(mmkv.decodeString("broker_type"))) {
            admire.setChecked(!like);
            ToastUtils.showToast(R.string.no_company);
            return;
        }
        // MMKV returns 0 when no userId is stored.
        int userId = mmkv.decodeInt("userId");
        Call<Result<String>> call = like ? appService.addAnswerAdmire(item.getAnswerId(), userId)
                : appService.cancelAnswerAdmire(item.getAnswerId(), userId);
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // Success needs an HTTP 2xx, a body and the body's own success flag, and anything
                // else reverts the box without a toast. Example: liking an answer with admireNum 4
                // sets isAdmire to "1" and the count to 5, and unliking it then brings it back to
                // 4.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    item.setIsAdmire(like ? "1" : "0");
                    item.setAdmireNum(item.getAdmireNum() + (like ? 1 : -1));
                    admire.setText("" + item.getAdmireNum());
                    ToastUtils.showToast(like ? "点赞成功" : "取消点赞成功");
                } else {
                    admire.setChecked(!like);
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                // A network failure reverts the box and asks the user to retry; the record is left
                // unchanged.
                admire.setChecked(!like);
                ToastUtils.showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }

    /**
     * Null-safe toString for the nickname getters, which return Object.
     */
    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
