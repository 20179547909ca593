/*
 * Shows one question's detail screen: a header view with the question and its asker, and a paged
 * list of answers beneath it. onCreate wires the views and the adapter, then getDetail fetches the
 * question, and its success calls getList(false); onResume also calls getList(false), so page one
 * is requested from both places. The adapter's load-more callback calls getList(true), and every
 * request shares the mNextRequestPage counter. MMKV supplies the userId sent with each request and
 * the broker_type that decides who may answer, and the question title is written back to it.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.DiscoveryQuestionAnswerAdapter;
import com.obsavio.brokerfindroom.model.DiscoveryQuestionAnswerListInfo;
import com.obsavio.brokerfindroom.model.DiscoveryQuestionDetailsInfo;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoveryAskQuestionActivity extends BaseActivity {
    private AppService appService;
    private RecyclerView recyclerView;
    private DiscoveryQuestionAnswerAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; later pages reach the adapter through
     * setNewData and addData, not through this field.
     */
    private List<DiscoveryQuestionAnswerListInfo.RecordsBean> list=new ArrayList<>();

    /**
     * Taken from the "question_id" extra, 0 when absent; sent with both requests and passed on to
     * DiscoveryAnswerActivity.
     */
    private int questionId;
    private TextView title,content,answer_num,comment_num,follow;
    private TextView answer_name,answer_time;
    private ImageView answer_head;
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * One-based page number: reset to 1 on a refresh, raised before a load-more, and lowered again
     * when that load-more fails.
     */
    private  int mNextRequestPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_ask_answer);
        appService = HttpClientManager.getInstance(this).getClient().
                 createService(AppService.class);
        questionId = getIntent().getIntExtra("question_id",0);
        ((TextView)findViewById(R.id.top_bar_title)).setText("问题详情");
        // INVISIBLE keeps the button's space in the top bar, unlike GONE.
        findViewById(R.id.top_bar_right).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        findViewById(R.id.float_button).setOnClickListener(this);
        adapter = new DiscoveryQuestionAnswerAdapter(appService,list);
        // Inflated with no parent and added as the adapter header; the views looked up here stay
        // empty until getDetail fills them.
        View headerView = View.inflate(this, R.layout.discovery_head_view_ask, null);
        answer_head=headerView.findViewById(R.id.answer_head);
        answer_name=headerView.findViewById(R.id.answer_name);
        answer_time=headerView.findViewById(R.id.answer_time);
        title=headerView.findViewById(R.id.title);
        content=headerView.findViewById(R.id.content);
        answer_num=headerView.findViewById(R.id.answer_num);
        comment_num=headerView.findViewById(R.id.comment_num);
        follow=headerView.findViewById(R.id.follow);
        follow.setOnClickListener(this);
        adapter.addHeaderView(headerView);
        // Fires when the list scrolls near its end while load-more is enabled.
        adapter.setOnLoadMoreListener(() -> getList(true));
        recyclerView.setAdapter(adapter);
        getDetail();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Reloading page one on each resume lets an answer posted in DiscoveryAnswerActivity
        // appear on return.
        getList(false);
    }

    @Override
    protected void onClick(View view, int id){
        super.onClick(view, id);
        switch (id){
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right://分享
                showBottomShare();
                break;
            case R.id.float_button://回答
                // Only broker_type "1" may answer; a missing key decodes to null, so
                // "1".equals(null) is false and the toast is shown.
                if("1".equals(mmkv.decodeString("broker_type"))) {
                    Intent send = new Intent(this, DiscoveryAnswerActivity.class);
                    send.putExtra("question_id", questionId);
                    startActivity(send);
                }else {
                    showToast(R.string.no_company);
                }
                break;
            case R.id.follow://关注
                // The follow state is read from the button's own text and only toggles its look;
                // no request is sent.
                if (follow.getText().equals(getResources().getString(R.string.question_follow))) {
                    follow.setText(R.string.had_follow);
                    follow.setTextColor(getResources().getColor(R.color.color_black_text));
                    follow.setBackground(getResources().getDrawable(R.drawable.editor_bg_black));
                } else {
                    follow.setText(R.string.question_follow);
                    follow.setTextColor(getResources().getColor(R.color.white));
                    follow.setBackground(getResources().getDrawable(R.drawable.editor_bg_orange));
                }
                break;
        }
    }

    private void showBottomShare() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.leftMargin = 40;
        parms.rightMargin = 40;
        parms.bottomMargin = 40;
        parms.topMargin = 40;
        // A quarter of the screen height, e.g. 1920 px gives a 480 px sheet.
        parms.height = getResources().getDisplayMetrics().heightPixels / 4;
        dialog.setContentView(view, parms);
        ((View) dialog.getDelegate().findViewById(R.id.design_bottom_sheet)).
                setBackgroundColor(getResources().
                        getColor(android.R.color.transparent));
        dialog.show();
    }

    private void getDetail() {
        // decodeInt returns 0 when "userId" was never stored, and that 0 is sent as is.
        appService.getQuestionWithAnswer(questionId,mmkv.decodeInt("userId")).enqueue(new Callback<Result<DiscoveryQuestionDetailsInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryQuestionDetailsInfo>> call, final Response<Result<DiscoveryQuestionDetailsInfo>> response) {
                if(response.isSuccessful() && response.body().isSuccess()){
                    if(response.body().data.getUser()!=null){
                        answer_name.setText(response.body().data.getUser().getNickName());
                        Glide.with(DiscoveryAskQuestionActivity.this).load(response.body().data.getUser().getHeadUrl()).into(answer_head);
                    }
                    // Broker details override the user details set above: realname is preferred,
                    // then nickname, and the head image is replaced as well.
                    if(response.body().data.getBrokerVo()!=null){
                        if(response.body().data.getBrokerVo().getRealname()!=null){
                            answer_name.setText(response.body().data.getBrokerVo().getRealname().toString());
                        }else if(response.body().data.getBrokerVo().getNickname()!=null){
                            answer_name.setText(response.body().data.getBrokerVo().getNickname().toString());
                        }
                        Glide.with(DiscoveryAskQuestionActivity.this).load(response.body().data.getBrokerVo().getHead()).into(answer_head);
                    }
                    answer_time.setText(response.body().data.getCreateTime());
                    title.setText(response.body().data.getTitle());
                    // Stored under "question_title" so it can be read from MMKV later.
                    mmkv.encode("question_title",response.body().data.getTitle());
                    // The answer_num view shows the browse count, not the answer count.
                    answer_num.setText(response.body().data.getBrowseNum()+"");
                    content.setText(response.body().data.getContent());
                    if(response.body().data.getUserQuestion()!=null) {
                        // Updated only when userQuestion is present; otherwise the field keeps its
                        // earlier value, 0 at first.
                        userQuestionId = response.body().data.getUserQuestion().getUserQuestionId();
                    }
                    // Answers are requested only after the header has loaded successfully.
                    getList(false);
                }
            }
            @Override
            public void onFailure(Call<Result<DiscoveryQuestionDetailsInfo>> call, Throwable t) {

            }
        });
    }

    private int userQuestionId;
    /**
     * Pages are 10 items. For 25 answers the pages hold 10, 10 and 5; the third has fewer than 10,
     * so load-more ends there.
     */
    private void getList(boolean loadMore) {
        if (loadMore) {
            mNextRequestPage ++;
        } else {
            mNextRequestPage = 1;
        }
        appService.getQuestionWithAnswerList(10,mNextRequestPage,questionId,mmkv.decodeInt("userId")).enqueue(new Callback<Result<DiscoveryQuestionAnswerListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryQuestionAnswerListInfo>> call, final Response<Result<DiscoveryQuestionAnswerListInfo>> response) {
                dismissLoadingDialog();
                if(response.isSuccessful() && response.body().isSuccess()){
                    // A null records list counts as zero items.
                    int size = response.body().data.getRecords() == null ? 0 :    response.body().data.getRecords().size();
                    if (!loadMore) {
                        // A refresh replaces everything and turns load-more back on, since an
                        // earlier short page may have ended it.
                        adapter.setNewData( response.body().data.getRecords());
                        adapter.setEnableLoadMore(true);
                    } else {
                        // An empty load-more page adds nothing but still reaches the end check
                        // below.
                        if (size > 0) {
                            adapter.addData( response.body().data.getRecords());
                        }
                    }
                    // A page of exactly 10 marks loading complete, so when the total is a multiple
                    // of 10, one more request returns an empty page before the end is shown.
                    if (size < 10) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreComplete();
                    }
                    // The header count uses the server total, not the number of items loaded.
                    comment_num.setText(response.body().data.getTotal()+"个回答");
                } else if (loadMore) {
                    // The failed page is asked for again on the retry.
                    mNextRequestPage--;
                    adapter.loadMoreFail();
                }
            }
            @Override
            public void onFailure(Call<Result<DiscoveryQuestionAnswerListInfo>> call, Throwable t) {
                dismissLoadingDialog();
                // A failed refresh leaves the shown items and the counter at 1 untouched.
                if (loadMore) {
                    mNextRequestPage--;
                    adapter.loadMoreFail();
                }
            }
        });
    }
}
