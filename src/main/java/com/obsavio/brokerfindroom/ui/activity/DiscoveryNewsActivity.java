/*
 * Shows an article screen: a header view holds a WebView with the article, a comment count and a
 * recommendation list with two tabs, and below it sits a paged comment list in recyclerView2.
 * onCreate finds the views and calls addHeadView, which loads the article URL. Recommendations,
 * the like status and the first comment page are requested only once that page has finished
 * loading. mNextRequestPage is shared by the paging methods: getCommentData resets it to 1, and
 * setData advances it after each delivered page, so load-more asks for the next page. Posting a
 * comment through the dialog callback reloads the comments from page 1.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.DiscoveryTopNewsAnswerAdapter;
import com.obsavio.brokerfindroom.adapter.SecondRoomAdapter;
import com.obsavio.brokerfindroom.adapter.TenementAdapter;
import com.obsavio.brokerfindroom.model.DiscoveryTopicCommentListInfo;
import com.obsavio.brokerfindroom.model.RentHouseRecommendInfo;
import com.obsavio.brokerfindroom.model.SecondHouseRecommendInfo;
import com.obsavio.brokerfindroom.model.TopicStatus;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.FindRoomUrl;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.ui.dialog.CommentDialogFragment;
import com.obsavio.brokerfindroom.ui.dialog.DialogFragmentDataCallback;
import com.obsavio.brokerfindroom.wx.WXManager;
import com.tencent.mmkv.MMKV;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DialogFragmentDataCallback so the comment dialog can read maxNumber and getHint from
 * this screen and hand the typed text back through sendCommentText.
 */
public class DiscoveryNewsActivity extends BaseActivity implements DialogFragmentDataCallback {

    private AppService appService;
    private TextView tenement;
    private TextView second_room;
    private TextView comment_num;
    private TextView edit_answer;
    private RecyclerView recyclerView1,recyclerView2;
    private WebView mWebView;
    private BaseQuickAdapter secondRoomAdapter;
    private BaseQuickAdapter tenementAdapter;
    private DiscoveryTopNewsAnswerAdapter commentAdapter;
    /**
     * Key-value store that supplies userId, login_State, broker_type and city_code to this screen.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * Page to request next; it starts at 0, but getCommentData sets it to 1 before the first
     * request, and after page 1 arrives setData raises it to 2.
     */
    private int mNextRequestPage = 0;
    private int userId;
    private CheckBox topic_thumbs_up;
    private View headView;
    private int topicId;
    /**
     * Set from the worker thread in downloadBitmap, and left null when the download or decoding
     * throws.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_news);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        // Defaults to 0 when the extra is absent; it keys the article URL and every request below.
        topicId = getIntent().getIntExtra("hot_topic_id", 0);
        userId = mmkv.decodeInt("userId",0);
        // commentListInfos is declared further down, but field initializers run at construction,
        // so the list exists when the adapter is built here.
        commentAdapter = new DiscoveryTopNewsAnswerAdapter(commentListInfos);
        ((TextView) findViewById(R.id.top_bar_title)).setText("文章详情");
        findViewById(R.id.top_bar_right).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        edit_answer = findViewById(R.id.edit_answer);
        edit_answer.setOnClickListener(this);
        topic_thumbs_up = findViewById(R.id.topic_thumbs_up);
        // Must run after recyclerView2 is found, because addHeadView installs the adapter on it.
        addHeadView();
    }

    private void addHeadView() {
        showLoadingDialog("加载中");
        headView = View.inflate(this, R.layout.discovery_topic_head, null);
        comment_num = headView.findViewById(R.id.comment_num);
        recyclerView1 = headView.findViewById(R.id.recyclerView1);
        // The header list never scrolls itself, so the outer comment list does all the scrolling.
        recyclerView1.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        second_room = headView.findViewById(R.id.second_room);
        second_room.setOnClickListener(this);
        tenement = headView.findViewById(R.id.tenement);
        tenement.setOnClickListener(this);
        mWebView = headView.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Data requests start from onPageFinished, so nothing besides the article is fetched until
        // the page load completes.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getRecommendData();
                getTopicStatus();
            }
        });
        mWebView.loadUrl(FindRoomUrl.host("http://203.0.113.10") + "/findHouse/article.html?topicId=" + topicId);
        // Load-more fetches page mNextRequestPage and appends it through setData(false).
        commentAdapter.setOnLoadMoreListener(() -> getCommentDataMore(false));
        // The header is attached before the adapter is set on recyclerView2, so it appears above
        // the first comment.
        commentAdapter.addHeaderView(headView);
        commentAdapter.openLoadAnimation();
        recyclerView2.setAdapter(commentAdapter);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right:
                showBottomShare();
                break;
            // The tapped tab turns orange and the other turns black, and the matching adapter
            // replaces the list's; if that recommend request has not succeeded, the field is still
            // null and the list shows nothing.
            case R.id.second_room:
                tenement.setTextColor(getResources().getColor(R.color.color_black_text));
                second_room.setTextColor(getResources().getColor(R.color.orange));
                recyclerView1.setAdapter(secondRoomAdapter);
                break;
            case R.id.tenement:
                second_room.setTextColor(getResources().getColor(R.color.color_black_text));
                tenement.setTextColor(getResources().getColor(R.color.orange));
                recyclerView1.setAdapter(tenementAdapter);
                break;
            case R.id.edit_answer:
                // The comment dialog opens only for a logged-in user whose broker_type is "1";
                // anyone else gets a toast.
                if (mmkv.decodeBool("login_State")) {
                    if (mmkv.decodeString("broker_type").equals("1")) {
                        CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
                        commentDialogFragment.show(getFragmentManager(), "CommentDialogFragment");
                    }else {
                        showToast(R.string.no_company);
                    }
                } else {
                    showToast(R.string.first_login);
                }
                break;
        }
    }

    private void showBottomShare() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 40;//设置左右边距
        params.rightMargin = 40;
        params.bottomMargin = 40;//设置底部的边距
        params.topMargin = 40;//设置顶部边距高度
        // 获取屏幕的高度 然后控制弹出窗体的高度
        params.height = getResources().getDisplayMetrics().heightPixels / 4;
        dialog.setContentView(view, params);
        // The sheet container's background is made transparent, so only the inflated layout's own
        // background shows.
        dialog.getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        dialog.show();
        // The first share option sends the title extra and a path built from topicId, e.g. topicId
        // 5 gives "hotspot/hotspot?hotId=5".
        view.findViewById(R.id.wechat).setOnClickListener(v -> WXManager.getInstance().sendMiniTopic(this, getIntent().getStringExtra("title"), "hotspot/hotspot?hotId=" + topicId));
        view.findViewById(R.id.wechat2).setOnClickListener(v -> {
            WXManager.getInstance().sharePicture();
        });
    }

    private void downloadBitmap(String url) {
        // Runs on a new thread because Android forbids network access on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = null;
                try {
                    URL aURL = new URL(url);
                    URLConnection conn = aURL.openConnection();
                    // getContentLength returns -1 when the length is unknown, and
                    // BufferedInputStream rejects a size below 1, so that case ends in the catch
                    // with bm still null.
                    int length = conn.getContentLength();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is, length);
                    bm = BitmapFactory.decodeStream(bis);
                    bis.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Assigned even when an exception was caught, so a failed download sets bitmap
                // back to null.
                bitmap = bm;
            }
        });
        thread.start();
    }

    @Override
    public int maxNumber() {
        // Value handed to the comment dialog through the callback interface.
        return 200;
    }

    @Override
    public String getHint() {
        return "输入评论";
    }

    @Override
    public void sendCommentText(String commentText) {
        // The loading dialog shown here is dismissed by getCommentData's callback.
        showLoadingDialog("提交中");
        appService.addHotTopicComment(topicId, commentText, userId).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // Comments reload on any HTTP response, even when the body reports failure, so the
                // count and list match the server; no reload happens in onFailure.
                getCommentData();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("评论成功");
                    } else {
                        showToast(R.string.common_network_error_and_retry_after);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }

    /**
     * 处理填充结果
     *
     * @param isRefresh 是不是下拉刷新操作，否则是上拉获取更多
     * @param newList   一页数据
     */
    private void setData(boolean isRefresh, List<DiscoveryTopicCommentListInfo.RecordsBean> newList) {
        // Advances the page on every call; a refresh replaces the list, while load-more appends
        // only a non-empty page. The page size is 10, so fewer than 10 records marks the last
        // page: a refresh returning 7 records sets the page to 2 and ends loading, while 10
        // records allows page 2 to be requested.
        mNextRequestPage++;
        final int size = newList == null ? 0 : newList.size();
        if (isRefresh) {
            commentAdapter.setNewData(newList);
        } else {
            if (size > 0) {
                commentAdapter.addData(newList);
                dismissLoadingDialog();
            }
        }
        if (size < 10) {
            // The flag passed to loadMoreEnd is isRefresh itself, so the end-of-list call differs
            // between a refresh and a load-more.
            commentAdapter.loadMoreEnd(isRefresh);
        } else {
            commentAdapter.loadMoreComplete();
        }
    }

    /**
     * Backing list that commentAdapter was built with.
     */
    private List<DiscoveryTopicCommentListInfo.RecordsBean> commentListInfos = new ArrayList<>();

    /**
     * 获取点赞状态
     */
    private void getTopicStatus() {
        appService.getTopicStatus(topicId, userId).enqueue(new Callback<Result<TopicStatus>>() {
            @Override
            public void onResponse(Call<Result<TopicStatus>> call, Response<Result<TopicStatus>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // The checkbox is checked only when isAdmire is "1".
                    topic_thumbs_up.setChecked(response.body().data.getIsAdmire().equals("1") ? true : false);
                    // The listener is attached after setChecked, so setting the initial state
                    // sends no like request; if this request fails, no listener is attached and
                    // taps send nothing.
                    topic_thumbs_up.setOnCheckedChangeListener((buttonView, isChecked) -> thumbNewOrUn(isChecked));
                }
            }

            @Override
            public void onFailure(Call<Result<TopicStatus>> call, Throwable t) {

            }
        });
    }

    /**
     * 获取文章评论分页数据
     */
    private void getCommentData() {
        // Load-more is disabled while page 1 loads, so a scroll cannot start a page request at the
        // same time; it is enabled again after a successful page or in onFailure.
        mNextRequestPage = 1;
        commentAdapter.setEnableLoadMore(false);
        appService.getTopicCommentList(10, mNextRequestPage, topicId).enqueue(new Callback<Result<DiscoveryTopicCommentListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryTopicCommentListInfo>> call, Response<Result<DiscoveryTopicCommentListInfo>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // The count shows the server's total, not the number of rows loaded so far.
                    comment_num.setText(response.body().data.getTotal() + "条评论");
                    setData(true, response.body().data.getRecords());
                    commentAdapter.setEnableLoadMore(true);
                }
            }

            @Override
            public void onFailure(Call<Result<DiscoveryTopicCommentListInfo>> call, Throwable t) {
                commentAdapter.setEnableLoadMore(true);
                showToast(R.string.common_network_error_and_retry_after);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取文章评论分页更多数据
     */
    private void getCommentDataMore(boolean isRefresh) {
        // The page only advances in setData, so after a failure the next load-more asks for the
        // same page again.
        appService.getTopicCommentList(10, mNextRequestPage, topicId).enqueue(new Callback<Result<DiscoveryTopicCommentListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryTopicCommentListInfo>> call, Response<Result<DiscoveryTopicCommentListInfo>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful() && response.body().isSuccess()) {
                    setData(false, response.body().data.getRecords());
                }
            }

            @Override
            public void onFailure(Call<Result<DiscoveryTopicCommentListInfo>> call, Throwable t) {
                showToast(R.string.common_network_error_and_retry_after);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取房屋推荐数据
     */
    private void getRecommendData() {
        // Both recommend requests use the stored city_code, falling back to "410100" when none is
        // stored.
        appService.getSecondHouseRecommend(MMKV.defaultMMKV().decodeString("city_code", "410100")).enqueue(new Callback<Result<List<SecondHouseRecommendInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<SecondHouseRecommendInfo>>> call, Response<Result<List<SecondHouseRecommendInfo>>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // The second-hand list is shown at once as the default tab, while the rent
                    // adapter is only stored until the tenement tab is tapped.
                    secondRoomAdapter = new SecondRoomAdapter(response.body().data);
                    recyclerView1.setAdapter(secondRoomAdapter);
                }
            }

            @Override
            public void onFailure(Call<Result<List<SecondHouseRecommendInfo>>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
        appService.getRentHouseRecommend(MMKV.defaultMMKV().decodeString("city_code", "410100")).enqueue(new Callback<Result<List<RentHouseRecommendInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<RentHouseRecommendInfo>>> call, Response<Result<List<RentHouseRecommendInfo>>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful() && response.body().isSuccess()) {
                    tenementAdapter = new TenementAdapter(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<Result<List<RentHouseRecommendInfo>>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
        // The first comment page is requested right away, in parallel with the two recommend
        // requests rather than after them.
        getCommentData();
    }

    /**
     * 文章点赞或取消
     *
     * @param isAdmire true 点赞   false取消
     */
    private void thumbNewOrUn(boolean isAdmire) {
        // A user who is not logged in gets a toast, and so does one whose broker_type is "0"; any
        // other logged-in user reaches the request.
        if (!mmkv.decodeBool("login_State")) {
            showToast(R.string.first_login);
        } else if (mmkv.decodeString("broker_type").equals("0")) {
            showToast(R.string.no_company);
        } else {
            // A checked box sends an add request and an unchecked box sends a cancel request; the
            // toast reports the body's success flag only when the HTTP call succeeded.
            if (isAdmire) {
                appService.addHotTopicAdmire(topicId, userId).enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        if (response.isSuccessful()) {
                            showToast(response.body().isSuccess() ? "点赞成功" : "点赞失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<String>> call, Throwable t) {
                        showToast(R.string.common_network_error_and_retry_after);
                    }
                });
            } else {
                appService.cancelHotTopicAdmire(topicId, userId).enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        if (response.isSuccessful()) {
                            showToast(response.body().isSuccess() ? "取消点赞成功" : "取消点赞失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<String>> call, Throwable t) {
                        showToast(R.string.common_network_error_and_retry_after);
                    }
                });
            }
        }
    }
}
