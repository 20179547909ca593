/*
 * Runs the Discovery tab. Its topic and question lists share one RecyclerView and one
 * SwipeRefreshLayout, and the selected tab decides which adapter is attached and which request
 * runs. Each list keeps its own next-page counter: a refresh resets it to 1, and each successful
 * page increments it. The shared show helper then replaces or appends the records and tells the
 * adapter whether more pages may follow. Callbacks arrive on the main thread, so they update views
 * directly. The ask button opens the ask screen only for a stored broker_type of 1.
 */
package com.obsavio.brokerfindroom.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.DiscoveryTopNewsAdapter;
import com.obsavio.brokerfindroom.model.DiscoveryQuestionListInfo;
import com.obsavio.brokerfindroom.model.DiscoveryTopicListInfo;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAskActivity;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAskQuestionActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Discovery tab: hot topics (tab 0) and questions (tab 1), each paged by 10 with refresh and
 * load-more; the ask entry opens DiscoveryAskActivity.
 */
public class DiscoveryFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private DiscoveryTopNewsAdapter topicAdapter;
    private BaseQuickAdapter<DiscoveryQuestionListInfo.RecordsBean, BaseViewHolder> questionAdapter;
    private AppService appService;
    /**
     * Next page to request for each list. Both start at 1 and advance only after a successful
     * response.
     */
    private int topicPage = 1;
    private int questionPage = 1;
    /** 0: topics, 1: questions. */
    private int tab = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        // The service proxy comes from the shared client each time the view is set up.
        appService = HttpClientManager.getInstance(getActivity()).getClient().createService(AppService.class);
        recyclerView = (RecyclerView) findView(R.id.discovery_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = (SwipeRefreshLayout) findView(R.id.discovery_refresh);
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Registered only for its click; the returned view is not kept.
        findView(R.id.discovery_ask, true);

        topicAdapter = new DiscoveryTopNewsAdapter(new ArrayList<>());
        // Load-more never resets the counter, so it requests the page after the last one loaded.
        topicAdapter.setOnLoadMoreListener(() -> getTopics(false));
        questionAdapter = new BaseQuickAdapter<DiscoveryQuestionListInfo.RecordsBean, BaseViewHolder>(R.layout.item_home_news, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, DiscoveryQuestionListInfo.RecordsBean item) {
                helper.setText(R.id.title, item.getTitle());
                // For 3 answers and 120 views this reads 3回答 · 120浏览.
                helper.setText(R.id.browse_num, item.getAnswerNum() + "回答 · " + item.getBrowseNum() + "浏览");
                helper.itemView.setOnClickListener(v -> {
                    Intent question = new Intent(mContext, DiscoveryAskQuestionActivity.class);
                    question.putExtra("question_id", item.getQuestionId());
                    mContext.startActivity(question);
                });
            }
        };
        questionAdapter.setOnLoadMoreListener(() -> getQuestions(false));
        // Topics are attached first, matching the initial tab value 0.
        recyclerView.setAdapter(topicAdapter);

        ((TabLayout) findView(R.id.discovery_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selected) {
                tab = selected.getPosition();
                // Each switch swaps the adapter and reloads page 1 of that list, replacing
                // whatever it held before.
                recyclerView.setAdapter(tab == 0 ? topicAdapter : questionAdapter);
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselected) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab reselected) {
            }
        });
        // Pull-to-refresh reloads whichever tab is current.
        refreshLayout.setOnRefreshListener(this::refresh);
        // The first load, for the topic tab.
        refresh();
    }

    private void refresh() {
        // The spinner is started here because refresh is also called from code, not only from a
        // pull gesture.
        refreshLayout.setRefreshing(true);
        if (tab == 0) {
            getTopics(true);
        } else {
            getQuestions(true);
        }
    }

    private void getTopics(boolean isRefresh) {
        if (isRefresh) {
            topicPage = 1;
        }
        // The page size of 10 must match the under-10 check in show, or the last-page test breaks.
        appService.getTopicList(10, topicPage, "").enqueue(new Callback<Result<DiscoveryTopicListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryTopicListInfo>> call, Response<Result<DiscoveryTopicListInfo>> response) {
                // The spinner stops on every response, whether it succeeded or not.
                refreshLayout.setRefreshing(false);
                // On an HTTP error or a non-success code, the counter does not move, so the next
                // request asks for the same page.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // The counter is incremented before show, so after a refresh loads page 1 it
                    // already reads 2 for the next load-more.
                    topicPage++;
                    show(topicAdapter, isRefresh, response.body().data.getRecords());
                }
            }

            @Override
            public void onFailure(Call<Result<DiscoveryTopicListInfo>> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                // Marks the load-more footer as failed. The counter is unchanged, so a retry
                // repeats the same page.
                topicAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Mirrors getTopics for the question list, with its own counter and adapter.
     */
    private void getQuestions(boolean isRefresh) {
        if (isRefresh) {
            questionPage = 1;
        }
        appService.getQuestionList(10, questionPage, "").enqueue(new Callback<Result<DiscoveryQuestionListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryQuestionListInfo>> call, Response<Result<DiscoveryQuestionListInfo>> response) {
                refreshLayout.setRefreshing(false);
                if (response.isSuccessful() && response.body().isSuccess()) {
                    questionPage++;
                    show(questionAdapter, isRefresh, response.body().data.getRecords());
                }
            }

            @Override
            public void onFailure(Call<Result<DiscoveryQuestionListInfo>> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                questionAdapter.loadMoreFail();
            }
        });
    }

    /** Page 1 replaces the list, later pages append; a page under 10 ends loading. */
    private <T> void show(BaseQuickAdapter<T, BaseViewHolder> adapter, boolean isRefresh, List<T> records) {
        // A refresh swaps in the new list; a later page is appended to what is already shown.
        if (isRefresh) {
            adapter.setNewData(records);
        } else {
            adapter.addData(records);
        }
        // Seven records end loading at once. Exactly 10 counts as possibly more: if the server
        // holds exactly 10, the next load returns an empty page and ends there.
        if (records.size() < 10) {
            // isRefresh is passed as the gone flag, so a short first page hides the load-more
            // footer, while a short later page keeps the end footer.
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        if (id == R.id.discovery_ask) {
            // Calling equals on the literal "1" keeps a missing value from throwing; anything
            // other than "1" gets the no_company toast.
            if ("1".equals(MMKV.defaultMMKV().decodeString("broker_type"))) {
                startActivity(new Intent(getActivity(), DiscoveryAskActivity.class));
            } else {
                showToast(R.string.no_company);
            }
        }
    }
}
