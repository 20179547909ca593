/*
 * Shows two paged lists, one of second-hand sale listings and one of rentals, for the id stored
 * under "WHALE_ID" in MMKV. Without that id, the bind prompt is made visible and no list is built.
 * Tab changes, pull-to-refresh, search typing and onResume all restart the current tab's list from
 * page 1 through getSecondHouse or getRentHouse. The adapters' load-more callbacks then fetch
 * later pages. A page counter per list is shared by both paths: first-page fetches reset it to 1,
 * and each successful delivery advances it. onInitView must build the adapters and appService
 * before any fetch; onResume ensures this by calling it when the adapters are still null.
 */
package com.obsavio.brokerfindroom.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.HomeRentHouseAdapter;
import com.obsavio.brokerfindroom.adapter.HomeSecondHouseAdapter;
import com.obsavio.brokerfindroom.bean.HomeMyRentHouseListBean;
import com.obsavio.brokerfindroom.bean.HomeMySecondHouseListBean;
import com.obsavio.brokerfindroom.bean.MyRentHouseBean;
import com.obsavio.brokerfindroom.bean.MySecondHouseBean;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloudFragment extends BaseFragment {
    private TextView bind_your_whale;
    /**
     * Page the next second-house request asks for; reset to 1 by getSecondHouse and advanced by
     * setSecondHouseData after each successful response.
     */
    private int mNextSecondHousePage = 1;
    private int mNextRentHousePage = 1;
    /**
     * 0 means the second-house tab and 1 the rent tab; refresh, search and onResume read it to
     * choose which list to reload.
     */
    private int currentTab =0;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private List<MySecondHouseBean> mySecondHouseBeanList = new ArrayList<>();
    private HomeSecondHouseAdapter secondHouseAdapter;
    private List<MyRentHouseBean> myRentHouseBeanList = new ArrayList<>();
    private HomeRentHouseAdapter rentHouseAdapter;
    private AppService appService;
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * Read from MMKV and sent as the owner id with every request.
     */
    private String yjId;

    @Override
    protected int getLayoutResId() {
        return  R.layout.main_fragment_cloud;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {

        // With no stored id nothing below is built, so recyclerView, refreshLayout, the adapters
        // and appService stay null until onResume finds an id and calls this again.
        if (mmkv.decodeString("WHALE_ID") == null) {
            findView(R.id.bind_your_whale).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.bind_your_whale).setVisibility(View.GONE);
            yjId =  mmkv.decodeString("WHALE_ID");
            recyclerView = (RecyclerView) findView(R.id.homepage_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            refreshLayout = (SwipeRefreshLayout) findView(R.id.homepage_swf);
            refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
            // The spinner stays on until a first-page callback turns it off.
            refreshLayout.setRefreshing(true);
            initRefreshLayout();
            appService = HttpClientManager.getInstance(getActivity()).getClient().createService(AppService.class);
            secondHouseAdapter = new HomeSecondHouseAdapter(mySecondHouseBeanList);
            rentHouseAdapter = new HomeRentHouseAdapter(myRentHouseBeanList);
            secondHouseAdapter.openLoadAnimation();
            // The adapters ask for the next page through these methods when the user scrolls near
            // the end.
            secondHouseAdapter.setOnLoadMoreListener(this::secondHouseLoadMore);
            rentHouseAdapter.openLoadAnimation();
            rentHouseAdapter.setOnLoadMoreListener(this::rentHouseLoadMore);
            // The second-house list is shown first, matching the initial currentTab of 0.
            recyclerView.setAdapter(secondHouseAdapter);
            tabSelectListener();
            EditText search = (EditText) findView(R.id.cloud_search);

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each text change starts a fresh page-1 query of the current tab, using the
                    // whole box text as the house number filter.
                    if (currentTab ==0){
                        getSecondHouse(s.toString());
                    }else{
                        getRentHouse(s.toString());
                    }

                }


                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }



    }

    private void tabSelectListener() {
        TabLayout tabLayout= (TabLayout) findView(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab swaps the adapter, reloads page 1 with an empty filter and
                // records the tab; reselecting does nothing.
                if(tab.getPosition() == 0){
                    recyclerView.setAdapter(secondHouseAdapter);
                    getSecondHouse("");
                    currentTab =0;
                }
                if(tab.getPosition() == 1){
                    recyclerView.setAdapter(rentHouseAdapter);
                    getRentHouse("");
                    currentTab =1;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initRefreshLayout() {
        // A pull reloads page 1 of whichever tab is current, with an empty filter.
        refreshLayout.setOnRefreshListener(() -> {
            if (currentTab==0) {
                getSecondHouse("");
            }else if(currentTab==1){
                getRentHouse("");
            }
        });
        refreshLayout.setRefreshing(true);
    }

    /**
     * Runs only after a successful response. A refresh replaces the list, while a load-more
     * appends non-empty pages. Fewer than 10 rows ends paging. For example, page 1 with 7 rows
     * sets the counter to 2 and calls loadMoreEnd(true); page 1 with 10 rows calls
     * loadMoreComplete, and the next load-more asks for page 2.
     */
    private void setSecondHouseData(boolean isRefresh, List<MySecondHouseBean> data) {
        mNextSecondHousePage++;
        // A null record list counts as an empty page, so it ends paging without appending.
        int size = data == null ? 0 : data.size();

        if (isRefresh) {
            secondHouseAdapter.setNewData(data);

        } else {
            if (size > 0)
                secondHouseAdapter.addData(data);
        }

        if (size < 10) {
            secondHouseAdapter.loadMoreEnd(isRefresh);
        } else {
            secondHouseAdapter.loadMoreComplete();
        }
    }

    /**
     * Same rules as setSecondHouseData, applied to the rent list and its own counter.
     */
    private void setRentHouseData(boolean isRefresh, List<MyRentHouseBean> data) {
        mNextRentHousePage++;
        int size = data == null ? 0 : data.size();

        if (isRefresh) {
            rentHouseAdapter.setNewData(data);

        } else {
            if (size > 0)
                rentHouseAdapter.addData(data);
        }

        if (size < 10) {
            rentHouseAdapter.loadMoreEnd(isRefresh);
        } else {
            rentHouseAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mmkv.decodeString("WHALE_ID") == null) {
            findView(R.id.bind_your_whale).setVisibility(View.VISIBLE);
        } else {
            // Bound after this tab was created: build the list now.
            if (secondHouseAdapter == null) {
                // Runs only when the id was missing at first build. The tab listener and text
                // watcher are therefore added a single time, because secondHouseAdapter is no
                // longer null on later resumes.
                onInitView(null, null);
            }
            findView(R.id.bind_your_whale).setVisibility(View.GONE);
            // Every resume reloads page 1 of the current tab, so data bound or changed elsewhere
            // appears on return.
            if (currentTab==0) {
                getSecondHouse("");
            }else if(currentTab==1){
                getRentHouse("");
            }
        }

    }
    private void getSecondHouse(String houseNumber){
        // Load-more is switched off while the first page is in flight, so a scroll cannot fire a
        // page request with the counter at 1.
        mNextSecondHousePage = 1;
        secondHouseAdapter.setEnableLoadMore(false);
        // Page size 10 matches the size < 10 end-of-list test in setSecondHouseData; "1" is the
        // second-house variant of the last argument, and rent passes "0".
        appService.getWhaleSecondHouse(mNextSecondHousePage, 10,yjId,houseNumber,"1").enqueue(new Callback<Result<HomeMySecondHouseListBean>>() {
            @Override
            public void onResponse(Call<Result<HomeMySecondHouseListBean>> call,
                                   Response<Result<HomeMySecondHouseListBean>> response) {
                // When the call succeeds but the result is not successful, the list is left
                // unchanged; only the load-more flag and spinner are reset.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    setSecondHouseData(true,response.body().data.getRecords());
                }
                secondHouseAdapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Result<HomeMySecondHouseListBean>> call, Throwable t) {
                // A transport failure leaves the list and page counter as they were.
                secondHouseAdapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }
        });

    }
    private void getRentHouse(String houseNumber){
        // Rent counterpart of getSecondHouse, with its own counter and adapter.
        mNextRentHousePage = 1;
        rentHouseAdapter.setEnableLoadMore(false);
        appService.getWhaleRentHouse(mNextRentHousePage, 10,yjId,houseNumber,"0").enqueue(new Callback<Result<HomeMyRentHouseListBean>>() {
            @Override
            public void onResponse(Call<Result<HomeMyRentHouseListBean>> call,
                                   Response<Result<HomeMyRentHouseListBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    setRentHouseData(true,response.body().data.getRecords());
                }
                rentHouseAdapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<Result<HomeMyRentHouseListBean>> call, Throwable t) {
                rentHouseAdapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }
        });

    }

    private void secondHouseLoadMore() {
        // The result replaces the list only when no first page has been delivered yet, i.e. the
        // counter is still 1.
        boolean isRefresh = mNextSecondHousePage == 1;
        // Uses the live search box text, so later pages keep the same filter the user typed.
        appService.getWhaleSecondHouse(mNextSecondHousePage, 10,yjId,((EditText) findView(R.id.cloud_search)).getText().toString(),"1").enqueue(new Callback<Result<HomeMySecondHouseListBean>>() {
            @Override
            public void onResponse(Call<Result<HomeMySecondHouseListBean>> call,
                                   Response<Result<HomeMySecondHouseListBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    setSecondHouseData(isRefresh,response.body().data.getRecords());
                } else {
                    // The counter is not advanced on failure, so the adapter's retry asks for the
                    // same page again.
                    secondHouseAdapter.loadMoreFail();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<HomeMySecondHouseListBean>> call, Throwable t) {
                secondHouseAdapter.loadMoreFail();
                dismissLoadingDialog();
            }
        });
    }

    private void rentHouseLoadMore() {
        // Same paging rules as secondHouseLoadMore, applied to the rent counter.
        boolean isRefresh = mNextRentHousePage == 1;
        appService.getWhaleRentHouse(mNextRentHousePage, 10,yjId,((EditText) findView(R.id.cloud_search)).getText().toString(),"0").enqueue(new Callback<Result<HomeMyRentHouseListBean>>() {
            @Override
            public void onResponse(Call<Result<HomeMyRentHouseListBean>> call,
                                   Response<Result<HomeMyRentHouseListBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    setRentHouseData(isRefresh,response.body().data.getRecords());
                } else {
                    rentHouseAdapter.loadMoreFail();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<HomeMyRentHouseListBean>> call, Throwable t) {
                // As with second-house, a failed page can be retried without skipping a page
                // number.
                rentHouseAdapter.loadMoreFail();
                dismissLoadingDialog();
            }
        });
    }



}
