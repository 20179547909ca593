/*
 * Shows a paged list of consultant reviews for the house id passed as "second_house_id", with
 * pull-to-refresh and load-more. getData always fetches page 1 and replaces the list, while
 * getDataMore fetches the current pageNum and appends. Both hand their results to setData, which
 * advances pageNum and tells the adapter whether more pages remain. pageNum is the only paging
 * state, and all three methods share it.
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
import com.obsavio.brokerfindroom.adapter.ConsultantReviewAdapter;
import com.obsavio.brokerfindroom.bean.CommentBean;
import com.obsavio.brokerfindroom.bean.ConsultantReviewItemBean;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsultantReviewActivity extends BaseActivity{
    private AppService appService;
    private RecyclerView rv_content;
    private ConsultantReviewAdapter consultantReviewAdapter;
    /**
     * The next page to request, counting from 1. setData increments it after each successful load,
     * so once the first page has loaded it is 2.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size and also used by setData as the end test: a page with fewer items than
     * this is taken as the last one.
     */
    private int pageSize = 20;
    private TextView tv_title;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays 0 when the intent has no "second_house_id" extra, and that 0 is then sent as the house
     * id.
     */
    private int houseId=0;
    private ImageView iv_back;
    private List<ConsultantReviewItemBean> consultantReviewItemBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultantreview);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        rv_content = findViewById(R.id.consultantreview_rv);
        tv_title = findViewById(R.id.top_bar_title);
        iv_back = findViewById(R.id.top_bar_back);
        swipeRefreshLayout = findViewById(R.id.consultantreview_srfl);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        houseId = getIntent().getIntExtra("second_house_id", 0);
        consultantReviewItemBeanList = new ArrayList<>();
        tv_title.setText("顾问点评");
        // The adapter starts with the empty list, and later loads replace its data through
        // setNewData or add to it through addData.
        consultantReviewAdapter = new ConsultantReviewAdapter(this, R.layout.item_consultantreview,consultantReviewItemBeanList);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(consultantReviewAdapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first load runs before the refresh and load-more listeners are attached.
        getData();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // getData resets pageNum to 1 itself as well, so a refresh always starts from the
                // first page.
                pageNum = 1;
                getData();
            }
        });
        consultantReviewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getDataMore();
            }
        });
    }
    /**
     * Whatever the outcome, load-more is re-enabled and the refresh spinner stops, so a failed
     * refresh does not leave the list stuck.
     */
    private void getData(){

        pageNum = 1;
        Call<Result<CommentBean>> call = appService.getReviewList(houseId, pageNum, pageSize);
        call.enqueue(new Callback<Result<CommentBean>>() {
            @Override
            public void onResponse(Call<Result<CommentBean>> call, Response<Result<CommentBean>> response) {
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        List<ConsultantReviewItemBean> list = response.body().data.getRecords();
                        consultantReviewAdapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                        setData(true,list);
                        return;
                    }
                }
                // An error answer also stops the spinner, with the server's message.
                ToastUtils.showToast(response.isSuccessful() ? response.body().getMsg() : response.message());
                consultantReviewAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
            }
            @Override
            public void onFailure(Call<Result<CommentBean>> call, Throwable t) {
                consultantReviewAdapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    private void getDataMore(){

        // True only when no page has loaded yet (pageNum still 1); in that case setData replaces
        // the list instead of appending. It is read before the request starts.
        boolean isRefresh = (pageNum == 1);
        Call<Result<CommentBean>> call = appService.getReviewList(houseId, pageNum, pageSize);
        call.enqueue(new Callback<Result<CommentBean>>() {
            @Override
            public void onResponse(Call<Result<CommentBean>> call, Response<Result<CommentBean>> response) {
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        List<ConsultantReviewItemBean> list = response.body().data.getRecords();
                        setData(isRefresh,list);
                        return;
                    }
                }
                ToastUtils.showToast(response.isSuccessful() ? response.body().getMsg() : response.message());
                // pageNum is left unchanged on failure, so the next load-more request asks for the
                // same page again.
                consultantReviewAdapter.loadMoreFail();
            }
            @Override
            public void onFailure(Call<Result<CommentBean>> call, Throwable t) {
                consultantReviewAdapter.loadMoreFail();
            }
        });
    }
    /**
     * With pageSize 20, a refresh returning 20 items sets pageNum to 2 and calls loadMoreComplete.
     * A later page of 7 items is appended, sets pageNum to 3 and calls loadMoreEnd(false).
     */
    private void setData(boolean isRefresh, List<ConsultantReviewItemBean> data) {
        // pageNum advances even for an empty page, since any successful answer counts as a loaded
        // page.
        pageNum++;
        // A null record list counts as 0 items, which ends load-more because 0 is less than
        // pageSize.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            consultantReviewAdapter.setNewData(data);
        } else {
            if (size > 0) {
                consultantReviewAdapter.addData(data);
            }
        }
        if (size < pageSize) {
            consultantReviewAdapter.loadMoreEnd(isRefresh);
        } else {
            consultantReviewAdapter.loadMoreComplete();
        }
    }


}
