/*
 * Drives a search screen with three tabs, second-hand houses, rental houses and topics, that share
 * one RecyclerView whose adapter is swapped when the tab changes. The typed term is sent to the
 * service method for the current tab, and each adapter's scroll-to-end listener asks for further
 * pages with the term still in the box. First-page searches and load-more calls both hand their
 * records to a per-tab setData method, which replaces or appends rows and moves the shared page
 * counter. Recent terms are kept in MMKV under "search_history" as one comma-joined string and are
 * shown as clickable tags that rerun the search.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.DiscoveryTopNewsAdapter;
import com.obsavio.brokerfindroom.adapter.HomeRentHouseAdapter;
import com.obsavio.brokerfindroom.adapter.HomeSecondHouseAdapter;
import com.obsavio.brokerfindroom.bean.HomeMyRentHouseListBean;
import com.obsavio.brokerfindroom.bean.HomeMySecondHouseListBean;
import com.obsavio.brokerfindroom.bean.MyRentHouseBean;
import com.obsavio.brokerfindroom.bean.MySecondHouseBean;
import com.obsavio.brokerfindroom.model.DiscoveryTopicListInfo;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.ui.view.flowlayout.FlowLayout;
import com.obsavio.brokerfindroom.ui.view.flowlayout.TagAdapter;
import com.obsavio.brokerfindroom.ui.view.flowlayout.TagFlowLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//首页搜索
public class HomeSearchActivity extends BaseActivity {


    private TextView tvCancel;
    private EditText search_et_search;//搜索框
    /**
     * Default MMKV store, read for "userId" and read and written for "search_history".
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    private LinearLayout historyLayout;
    private TagFlowLayout flowLayout;

    /**
     * Stays 0 until onCreate reads "userId"; it is sent with every house search but not with topic
     * searches.
     */
    private int userId = 0;
    private AppService appService;
    private TabLayout tab_layout;
    private RecyclerView recyclerView;
    /**
     * Holds the selected tab position, 0 to 2, which search() uses to pick the request to send.
     */
    private int searchTab = 0;

    private HomeSecondHouseAdapter secondHouseAdapter;//二手房
    private List<MySecondHouseBean> mySecondHouseBeanList = new ArrayList<>();//我的二手房源集合
    private HomeRentHouseAdapter rentHouseAdapter;//出租房适配器
    private List<MyRentHouseBean> myRentHouseBeanList = new ArrayList<>();//我的出租房源集合
    private DiscoveryTopNewsAdapter topNewsAdapter;//新闻列表adapter
    private List<DiscoveryTopicListInfo.RecordsBean> myTopicList = new ArrayList<>();//我的话题list
    /**
     * All three tabs share this one counter. Each search method resets it to 1, a first page sets
     * it to 2 (also when an earlier first page is still on its way), and each later page adds 1.
     */
    private int mNextRequestPage = 1;//接口传参，当前页码，从1开始算起
    private ImageView no_message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        userId = mmkv.decodeInt("userId");
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        tvCancel = findViewById(R.id.search_tv_cancel);
        tvCancel.setOnClickListener(this);
        search_et_search = findViewById(R.id.search_et_search);
        search_et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button text doubles as state: onClick reads "确定" as search and "取消" as close
                // the screen.
                if (s.length() >= 1) {
                    tvCancel.setText("确定");
                } else {
                    tvCancel.setText("取消");
                    // Clearing the box redraws the history without adding an entry, then reruns
                    // the current tab's search with an empty term.
                    updateSearchHistory("");
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tab_layout = findViewById(R.id.tab_layout);
        historyLayout = findViewById(R.id.history);
        flowLayout = findViewById(R.id.tag_view);
        recyclerView = findViewById(R.id.recyclerView);
        no_message = findViewById(R.id.no_message);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        secondHouseAdapter = new HomeSecondHouseAdapter(mySecondHouseBeanList);
        rentHouseAdapter = new HomeRentHouseAdapter(myRentHouseBeanList);
        topNewsAdapter = new DiscoveryTopNewsAdapter(myTopicList);

        secondHouseAdapter.openLoadAnimation();
        rentHouseAdapter.openLoadAnimation();
        topNewsAdapter.openLoadAnimation();

        //添加上拉加载
        secondHouseAdapter.setOnLoadMoreListener(() -> {
            loadMoreSecondHouse(search_et_search.getText().toString());
        });
        rentHouseAdapter.setOnLoadMoreListener(() -> {
            loadMoreRentHouse(search_et_search.getText().toString());
        });
        topNewsAdapter.setOnLoadMoreListener(() -> {
            loadMoreTopic(search_et_search.getText().toString());
        });

        recyclerView.setAdapter(secondHouseAdapter);
        // The first tab's list is loaded with an empty term right away, since searchTab starts at
        // 0 and no tab event has fired yet.
        searchSecondHouse("");

        tab_layout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions other than 0, 1 and 2 change nothing.
                switch (tab.getPosition()) {
                    case 0:
                        searchTab = 0;
                        recyclerView.setAdapter(secondHouseAdapter);
                        searchSecondHouse(search_et_search.getText().toString());
                        break;
                    case 1:
                        searchTab = 1;
                        recyclerView.setAdapter(rentHouseAdapter);
                        searchRentHouse(search_et_search.getText().toString());
                        break;
                    case 2:
                        searchTab = 2;
                        recyclerView.setAdapter(topNewsAdapter);
                        searchTopic(search_et_search.getText().toString());
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        updateSearchHistory("");
    }

    /**
     * Moves a term to the front of the stored history, keeps at most five entries and redraws the
     * tags. An empty term only redraws. Example: stored "a,b,c,d,e," with "f" gives [f,a,b,c,d,e],
     * the last is dropped and "f,a,b,c,d," is saved; with "c" instead, c is taken out and put
     * first, giving "c,a,b,d,e,".
     */
    private void updateSearchHistory(String str) {
        historyLayout.setVisibility(View.VISIBLE);
        String history = mmkv.decodeString("search_history");
        String[] storedTerms;
        if (history != null) {
            // String.split drops trailing empty strings, so the trailing comma of the stored
            // format adds no empty entry.
            storedTerms = history.split(",");
        } else {
            storedTerms = new String[]{};
        }
        List<String> list = new ArrayList<>(Arrays.asList(storedTerms));
        if (list.size() > 0) {
            // Only the first equal entry is taken out, so a repeated term moves to the front
            // instead of appearing twice.
            for (int i = 0; i < list.size(); i++) {
                if (str.equals(list.get(i))) {
                    list.remove(i);
                    break;
                }
            }
            if (!TextUtils.isEmpty(str)) {
                list.add(0, str);
            }
            // At most one term is added per call, so removing one entry is enough to bring a
            // five-entry list back to five.
            if (list.size() > 5) {
                list.remove(list.size() - 1);
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i) + ",");
            }
            mmkv.encode("search_history", builder.toString());
        } else {
            // With no stored history, the term is written alone with the trailing comma that the
            // builder format above also uses (an empty term adds no entry, as above).
            if (!TextUtils.isEmpty(str)) {
                list.add(str);
                mmkv.encode("search_history", str + ",");
            }
        }

        showTagView(list);

    }

    /**
     * Rebuilds the tag view from the given list, inflating one item_textview2 TextView per term.
     */
    private void showTagView(final List<String> list) {
        flowLayout.removeAllViews();
        if (flowLayout != null) {
            flowLayout.removeAllViews();
        }
        TagAdapter adapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) View.inflate(HomeSearchActivity.this, R.layout.item_textview2, null);
                tv.setText(o);
                return tv;
            }
        };
        flowLayout.setAdapter(adapter);

        flowLayout.setOnTagClickListener((view, i, parent) -> {
            // Setting the text fires onTextChanged, which shows "确定"; the tapped term is searched
            // but its place in the history is not changed.
            search_et_search.setText(list.get(i));
            search();
            return true;
        });

    }

    @Override
    protected void onClick(View view, int viewId) {
        super.onClick(view, viewId);
        if (viewId == R.id.search_tv_cancel) {
            if (tvCancel.getText().toString().equals("取消")) {
                finish();
            } else if (tvCancel.getText().toString().equals("确定")) {
                // The search uses the box text before the history is updated with that same text.
                search();
                updateSearchHistory(search_et_search.getText().toString());
            }
        }
    }

    /**
     * Sends the current box text to the search method of the selected tab.
     */
    private void search() {
        String searchStr = search_et_search.getText().toString();
        switch (searchTab) {
            case 0:
                searchSecondHouse(searchStr);
                break;
            case 1:
                searchRentHouse(searchStr);
                break;
            case 2:
                searchTopic(searchStr);
                break;
        }
    }

    /**
     * Stores a page of topics: a first page replaces the rows and sets the counter to 2, a later
     * page appends and adds 1. Null counts as 0 records. Fewer than 10 records, the page size sent
     * with each request, ends loading; exactly 10 leaves it open. Example: a first page of 10 sets
     * the counter to 2 and the next scroll asks for page 2; a later page of 7 appends 7 rows and
     * ends loading.
     */
    private void topicSetData(boolean isRefresh, List<DiscoveryTopicListInfo.RecordsBean> data) {
        mNextRequestPage = isRefresh ? 2 : mNextRequestPage + 1;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            topNewsAdapter.setNewData(data);
        } else {
            if (size > 0) {
                topNewsAdapter.addData(data);
            }
        }
        if (size < 10) {
            topNewsAdapter.loadMoreEnd(isRefresh);
        } else {
            topNewsAdapter.loadMoreComplete();
        }
    }

    /**
     * Same steps as topicSetData, for the second-hand house adapter.
     */
    private void secondHouseSetData(boolean isRefresh, List<MySecondHouseBean> data) {
        mNextRequestPage = isRefresh ? 2 : mNextRequestPage + 1;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            secondHouseAdapter.setNewData(data);
        } else {
            if (size > 0) {
                secondHouseAdapter.addData(data);
            }
        }
        if (size < 10) {
            secondHouseAdapter.loadMoreEnd(isRefresh);
        } else {
            secondHouseAdapter.loadMoreComplete();
        }
    }

    /**
     * Same steps as topicSetData, for the rental house adapter.
     */
    private void rentHouseSetData(boolean isRefresh, List<MyRentHouseBean> data) {
        mNextRequestPage = isRefresh ? 2 : mNextRequestPage + 1;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            rentHouseAdapter.setNewData(data);
        } else {
            if (size > 0) {
                rentHouseAdapter.addData(data);
            }
        }
        if (size < 10) {
            rentHouseAdapter.loadMoreEnd(isRefresh);
        } else {
            rentHouseAdapter.loadMoreComplete();
        }
    }

    //搜索二手房
    private void searchSecondHouse(String str) {
        // Starts at page 1 and switches load-more off while the request runs, so a scroll can't
        // send a second page-1 request at the same time; it is switched back on whether the call
        // succeeds or fails.
        mNextRequestPage = 1;
        secondHouseAdapter.setEnableLoadMore(false);
        appService.searchSecondHouseRecommend(mNextRequestPage, 10, 0, str, userId).enqueue(new Callback<Result<HomeMySecondHouseListBean>>() {
            @Override
            public void onResponse(Call<Result<HomeMySecondHouseListBean>> call, Response<Result<HomeMySecondHouseListBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    HomeMySecondHouseListBean data = response.body().data;
                    secondHouseSetData(true, data.getRecords());
                }
                // Runs also when the body reports no success, so loading stays possible after a
                // rejected search.
                secondHouseAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onFailure(Call<Result<HomeMySecondHouseListBean>> call, Throwable t) {
                secondHouseAdapter.setEnableLoadMore(true);
            }
        });
    }

    //加载更多二手房
    private void loadMoreSecondHouse(String str) {
        // The counter is still 1 only if no first page has arrived yet, and then the result
        // replaces the rows instead of appending them.
        boolean isRefresh = mNextRequestPage == 1;
        appService.searchSecondHouseRecommend(mNextRequestPage, 10, 0, str, userId).enqueue(new Callback<Result<HomeMySecondHouseListBean>>() {
            @Override
            public void onResponse(Call<Result<HomeMySecondHouseListBean>> call, Response<Result<HomeMySecondHouseListBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    HomeMySecondHouseListBean data = response.body().data;
                    secondHouseSetData(isRefresh, data.getRecords());
                } else {
                    // A reply that is not successful is shown through the adapter's load-fail
                    // state, the same as a network failure.
                    secondHouseAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<Result<HomeMySecondHouseListBean>> call, Throwable t) {
                secondHouseAdapter.loadMoreFail();
            }
        });
    }

    //搜索出租房
    private void searchRentHouse(String str) {
        // Same flow as searchSecondHouse, with the rental adapter and its request.
        mNextRequestPage = 1;
        rentHouseAdapter.setEnableLoadMore(false);
        appService.searchRentingHouseRecommend(mNextRequestPage, 10, 0, str, userId).enqueue(new Callback<Result<HomeMyRentHouseListBean>>() {
            @Override
            public void onResponse(Call<Result<HomeMyRentHouseListBean>> call, Response<Result<HomeMyRentHouseListBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    HomeMyRentHouseListBean data = response.body().data;
                    rentHouseSetData(true, data.getRecords());
                }
                rentHouseAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onFailure(Call<Result<HomeMyRentHouseListBean>> call, Throwable t) {
                rentHouseAdapter.setEnableLoadMore(true);
            }
        });
    }

    //加载更多出租房
    private void loadMoreRentHouse(String str) {
        // Same flow as loadMoreSecondHouse, for rental houses.
        boolean isRefresh = mNextRequestPage == 1;
        appService.searchRentingHouseRecommend(mNextRequestPage, 10, 0, str, userId).enqueue(new Callback<Result<HomeMyRentHouseListBean>>() {
            @Override
            public void onResponse(Call<Result<HomeMyRentHouseListBean>> call, Response<Result<HomeMyRentHouseListBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    HomeMyRentHouseListBean data = response.body().data;
                    rentHouseSetData(isRefresh, data.getRecords());
                } else {
                    rentHouseAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<Result<HomeMyRentHouseListBean>> call, Throwable t) {
                rentHouseAdapter.loadMoreFail();
            }
        });
    }

    //搜索话题
    private void searchTopic(String str) {
        // Same flow as searchSecondHouse, but this request takes the page size and page number in
        // the reverse order and sends no user id.
        mNextRequestPage = 1;
        topNewsAdapter.setEnableLoadMore(false);
        appService.getTopicList(10, mNextRequestPage, str).enqueue(new Callback<Result<DiscoveryTopicListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryTopicListInfo>> call, Response<Result<DiscoveryTopicListInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    DiscoveryTopicListInfo data = response.body().data;
                    topicSetData(true, data.getRecords());
                }
                topNewsAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onFailure(Call<Result<DiscoveryTopicListInfo>> call, Throwable t) {
                topNewsAdapter.setEnableLoadMore(true);
            }
        });
    }

    //加载更多话题
    private void loadMoreTopic(String str) {
        // Same flow as loadMoreSecondHouse, for topics.
        boolean isRefresh = mNextRequestPage == 1;
        appService.getTopicList(10, mNextRequestPage, str).enqueue(new Callback<Result<DiscoveryTopicListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryTopicListInfo>> call, Response<Result<DiscoveryTopicListInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    DiscoveryTopicListInfo data = response.body().data;
                    topicSetData(isRefresh, data.getRecords());
                } else {
                    topNewsAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<Result<DiscoveryTopicListInfo>> call, Throwable t) {
                topNewsAdapter.loadMoreFail();
            }
        });
    }

}
