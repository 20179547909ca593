/*
 * Shows a paged, pull-to-refresh list of one kind of message for the user stored as "userId" in
 * MMKV. The "from_this_to_next" extra picks the kind: 1 system, 2 article, 3 question, while 0
 * shows only the empty placeholder and fetches nothing. refresh resets to page 1 and replaces the
 * list, and the adapter's load-more callback fetches the next page and appends it. Both paths end
 * in setData, which advances mNextRequestPage and tells the adapter whether more pages may follow,
 * so that counter is the state every request and callback shares.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.MessageArticleAdapter;
import com.obsavio.brokerfindroom.adapter.MessageQuestionAdapter;
import com.obsavio.brokerfindroom.adapter.MessageSystemAdapter;
import com.obsavio.brokerfindroom.model.QuestionMessageInfo;
import com.obsavio.brokerfindroom.model.SystemMessageInfo;
import com.obsavio.brokerfindroom.model.TopicMessageInfo;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.utils.KangarooUtils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineMultiRecyclerViewActivity extends BaseActivity {

    private TextView title;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Raw adapter type, so one field can hold any of the three message adapters; every callback
     * below works through it.
     */
    private BaseQuickAdapter adapter;
    private int status,userId;
    /**
     * Only the list that matches status is handed to an adapter; the other two stay empty.
     */
    private List<SystemMessageInfo.RecordsBean> systemList = new ArrayList<>();
    private List<TopicMessageInfo.RecordsBean> topicList = new ArrayList<>();
    private List<QuestionMessageInfo.RecordsBean> questionList = new ArrayList<>();
    private AppService appService;
    private ImageView no_message;
    /**
     * 1-based page number for the next request; refresh resets it to 1, and setData adds one after
     * each successful response.
     */
    private int mNextRequestPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_only_recyclerview);
        appService=HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        title = findViewById(R.id.top_bar_title);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        status = getIntent().getIntExtra("from_this_to_next", 0);
        userId=MMKV.defaultMMKV().decodeInt("userId");
        initView();
    }

    private void initView() {
        // Must run before initAdapter, which uses adapter; status 0 gets an empty one. It also
        // needs title, which onCreate sets before initView.
        createDifferentAdapter();

        refreshLayout = findViewById(R.id.swipeLayout);
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Shows the spinner before the first fetch; the refresh callbacks turn it off.
        refreshLayout.setRefreshing(true);

        no_message = findViewById(R.id.no_message);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        initRefreshLayout();

        // Loads the first page at startup, the same way a pull does.
        refresh();
    }

    private void createDifferentAdapter() {
        switch (status){
            case 0:
                // Status 0 has no request behind it, so the placeholder is shown at once and the
                // adapter stays empty.
                findViewById(R.id.no_message).setVisibility(View.VISIBLE);
                adapter = new MessageSystemAdapter(systemList);
                break;
            case 1:
                title.setText(R.string.system_message);
                adapter = new MessageSystemAdapter(systemList);
                break;
            case 2:
                title.setText(R.string.system_message_article);
                adapter = new MessageArticleAdapter(topicList);
                break;
            case 3:
                title.setText(R.string.system_message_question);
                adapter = new MessageQuestionAdapter(questionList);
                break;
        }
    }

    private void initAdapter() {
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this::loadMore);
        // Runs on whole-list change notifications. It only ever shows the placeholder when the
        // list is empty and never hides it again.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if(adapter.getItemCount()==0){
                    findViewById(R.id.no_message).setVisibility(View.VISIBLE);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        // A pull calls refresh, which resets the page and fetches again.
        refreshLayout.setOnRefreshListener(this::refresh);
        refreshLayout.setRefreshing(true);
    }

    private void loadMore() {
        switch (status){
            case 0:
                break;
            case 1:
                loadSystemMessage();
                break;
            case 2:
                loadTopicMessage();
                break;
            case 3:
                loadQuestionMessage();
                break;
        }
    }

    /**
     * Load-more is switched off while page 1 is fetched, so the adapter cannot ask for a later
     * page against a counter that was just reset; the refresh callbacks switch it back on.
     */
    private void refresh() {
        mNextRequestPage = 1;
        adapter.setEnableLoadMore(false);
        switch (status){
            case 0:
                break;
            case 1:
                refreshSystemMessage();
                break;
            case 2:
                refreshTopicMessage();
                break;
            case 3:
                refreshQuestionMessage();
                break;
        }
        // These checks run right after the request is enqueued, so the count is the one from
        // before the response. The network check runs last and decides the final visibility: the
        // no-network image when offline, hidden otherwise.
        if(adapter.getItemCount()==0){
            no_message.setVisibility(View.VISIBLE);
        }else {
            no_message.setVisibility(View.GONE);
        }
        if (!KangarooUtils.isOpenNetWork(this)) {
            no_message.setImageResource(R.mipmap.no_net);
            no_message.setVisibility(View.VISIBLE);
        } else {
            no_message.setVisibility(View.GONE);
        }
    }

    /**
     * Requests 10 questions from page mNextRequestPage. If the counter is still 1 because no
     * earlier request succeeded, the result replaces the list instead of being appended. A failed
     * response or a failed call marks the load-more as failed.
     */
    private void loadQuestionMessage() {
        appService.getQuestionMessage(10,mNextRequestPage,userId)
                .enqueue(new Callback<Result<QuestionMessageInfo>>() {
                    @Override
                    public void onResponse(Call<Result<QuestionMessageInfo>> call, Response<Result<QuestionMessageInfo>> response) {
                        if(response.isSuccessful() && response.body().isSuccess()){
                            boolean isRefresh = mNextRequestPage == 1;
                            setData(isRefresh,response.body().data.getRecords());
                        }else {
                            adapter.loadMoreFail();
                        }
                        dismissLoadingDialog();
                    }
                    @Override
                    public void onFailure(Call<Result<QuestionMessageInfo>> call, Throwable t) {
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Always treats the answer as page 1. On success or failure it re-enables load-more and stops
     * the spinner, but an unsuccessful answer leaves the old list in place.
     */
    private void refreshQuestionMessage() {
        appService.getQuestionMessage(10,mNextRequestPage,userId)
                .enqueue(new Callback<Result<QuestionMessageInfo>>() {
                    @Override
                    public void onResponse(Call<Result<QuestionMessageInfo>> call, Response<Result<QuestionMessageInfo>> response) {
                        dismissLoadingDialog();
                        if(response.isSuccessful() && response.body().isSuccess()){
                            setData(true,response.body().data.getRecords());
                        }
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void onFailure(Call<Result<QuestionMessageInfo>> call, Throwable t) {
                        dismissLoadingDialog();
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Same flow as loadQuestionMessage, for articles through getTopicMessage.
     */
    private void loadTopicMessage() {
        appService.getTopicMessage(10,mNextRequestPage,userId)
                .enqueue(new Callback<Result<TopicMessageInfo>>() {
                    @Override
                    public void onResponse(Call<Result<TopicMessageInfo>> call, Response<Result<TopicMessageInfo>> response) {
                        if(response.isSuccessful() && response.body().isSuccess()){
                            boolean isRefresh = mNextRequestPage == 1;
                            setData(isRefresh,response.body().data.getRecords());
                        }else {
                            adapter.loadMoreFail();
                        }
                        dismissLoadingDialog();
                    }
                    @Override
                    public void onFailure(Call<Result<TopicMessageInfo>> call, Throwable t) {
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Same flow as refreshQuestionMessage, for articles through getTopicMessage.
     */
    private void refreshTopicMessage() {
        appService.getTopicMessage(10,mNextRequestPage,userId)
                .enqueue(new Callback<Result<TopicMessageInfo>>() {
                    @Override
                    public void onResponse(Call<Result<TopicMessageInfo>> call, Response<Result<TopicMessageInfo>> response) {
                        dismissLoadingDialog();
                        if(response.isSuccessful() && response.body().isSuccess()){
                            setData(true,response.body().data.getRecords());
                        }
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void onFailure(Call<Result<TopicMessageInfo>> call, Throwable t) {
                        dismissLoadingDialog();
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Same flow as loadQuestionMessage, for system messages through getSystemMessage.
     */
    private void loadSystemMessage() {
        appService.getSystemMessage(10,mNextRequestPage,userId)
                .enqueue(new Callback<Result<SystemMessageInfo>>() {
                    @Override
                    public void onResponse(Call<Result<SystemMessageInfo>> call, Response<Result<SystemMessageInfo>> response) {
                        if(response.isSuccessful() && response.body().isSuccess()){
                            boolean isRefresh = mNextRequestPage == 1;
                            setData(isRefresh,response.body().data.getRecords());
                        }else {
                            adapter.loadMoreFail();
                        }
                        dismissLoadingDialog();
                    }
                    @Override
                    public void onFailure(Call<Result<SystemMessageInfo>> call, Throwable t) {
                        adapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Same flow as refreshQuestionMessage, for system messages through getSystemMessage.
     */
    private void refreshSystemMessage() {
        appService.getSystemMessage(10,mNextRequestPage,userId)
                .enqueue(new Callback<Result<SystemMessageInfo>>() {
                    @Override
                    public void onResponse(Call<Result<SystemMessageInfo>> call, Response<Result<SystemMessageInfo>> response) {
                        dismissLoadingDialog();
                        if(response.isSuccessful() && response.body().isSuccess()){
                            setData(true,response.body().data.getRecords());
                        }
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void onFailure(Call<Result<SystemMessageInfo>> call, Throwable t) {
                        dismissLoadingDialog();
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Takes a raw List because it serves all three record types. The counter goes up before
     * anything else, so after a refresh that returns page 1 the next load-more asks for page 2.
     */
    private void setData( boolean isRefresh, List data) {
        mNextRequestPage++;
        // A null list counts as 0 records: a refresh then passes null to setNewData, and a
        // load-more appends nothing.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // Fewer than 6 records ends paging. A refresh that returns 4 calls loadMoreEnd(true) and a
        // load-more that returns 4 calls loadMoreEnd(false), while 6 to 10 records call
        // loadMoreComplete, so another page may be requested.
        if (size < 6) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void onClick(View view, int viewId) {
        super.onClick(view, viewId);
        switch (viewId){
            case R.id.top_bar_back:
                finish();
                break;
        }
    }
}
