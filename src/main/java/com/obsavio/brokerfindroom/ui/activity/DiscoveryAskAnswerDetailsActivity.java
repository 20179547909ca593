/*
 * Shows one answer to a discovery question, with its comment list, its like count and a way to add
 * a comment. onCreate reads the answer id from the intent and the user id from MMKV, builds a
 * header for the answer, then starts getDetail and getAnswerList. getDetail fills the header and
 * the like checkbox. getAnswerList loads page 1, getMore appends later pages, and both share
 * mNextRequestPage through setData. A comment text arriving in sendCommentText is posted, and on
 * success the list is reloaded from page 1.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.DiscoveryQuestionAnswerDetailsAdapter;
import com.obsavio.brokerfindroom.model.DiscoveryAnswerDetailInfo;
import com.obsavio.brokerfindroom.model.DiscoveryAnswerListInfo;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.ui.dialog.CommentDialogFragment;
import com.obsavio.brokerfindroom.ui.dialog.DialogFragmentDataCallback;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//发现页面问问题，回答详情界面
public class DiscoveryAskAnswerDetailsActivity extends BaseActivity implements DialogFragmentDataCallback {

    //集合
    private List<DiscoveryAnswerListInfo.RecordsBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private DiscoveryQuestionAnswerDetailsAdapter answerDetailsAdapter;
    //请求数据
    private AppService appService;
    private int answerId;//回答的id值
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * Page to request next: getAnswerList resets it to 1, and setData adds one after each page it
     * receives.
     */
    private int mNextRequestPage = 1;//数据请求页数

    //头布局
    private ImageView answer_head;
    private TextView answerName;//回答者的名字
    private TextView answerTime;//回答时间
    private TextView answerContent;//回答内容
    /**
     * Read once in onCreate and sent with the detail, comment and like requests; the comment list
     * request does not use it.
     */
    private int userId;
    private CheckBox rc_sight_thumb;

    //点赞状态
    private boolean isAdmire = false;
    private ImageView thumbs_show;
    /**
     * The like count shown on the checkbox. getDetail sets it from the server, and after that it
     * moves by one after each successful like or unlike instead of being fetched again.
     */
    private int thumbs_num;

    //头标题
    private TextView titleHead;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_ask_answer_details);
        // A missing "answer_id" extra leaves this at 0, and every request in this class sends that
        // value.
        answerId = getIntent().getIntExtra("answer_id", 0);
        userId = mmkv.decodeInt("userId");
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        //点赞
        rc_sight_thumb = findViewById(R.id.rc_sight_thumb);
        thumbs_show = findViewById(R.id.thumbs_show);


        findViewById(R.id.answer).setOnClickListener(this);//回答
        //标题栏
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right).setVisibility(View.INVISIBLE);
        TextView topTitle = findViewById(R.id.top_bar_title);
        topTitle.setText("回答详情");

        //recyclerView
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //adapter
        answerDetailsAdapter = new DiscoveryQuestionAnswerDetailsAdapter(list);

        // The header is inflated without a parent and added through the adapter, so it scrolls as
        // the first row above the comments. Its views are kept in fields because getDetail fills
        // them in later.
        View headerView = View.inflate(this, R.layout.discovery_head_view_ask_details, null);
        titleHead = headerView.findViewById(R.id.title);
        // The title is read from the "question_title" key in MMKV rather than from the intent, so
        // it shows whatever title was stored there last.
        titleHead.setText(mmkv.decodeString("question_title"));
        answer_head = headerView.findViewById(R.id.answer_head);
        answerName = headerView.findViewById(R.id.name);
        answerTime = headerView.findViewById(R.id.time);
        answerContent = headerView.findViewById(R.id.content);
        // Load-more always appends (isRefresh false) and uses the page number held in
        // mNextRequestPage.
        answerDetailsAdapter.setOnLoadMoreListener(
                () -> getMore(false));
        answerDetailsAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(answerDetailsAdapter);

        // Both requests are queued at once and may finish in either order. getDetail fills the
        // header views and getAnswerList fills the adapter list, so neither overwrites the other's
        // work.
        getDetail();
        getAnswerList();

    }

    @Override
    protected void onClick(View view, int id) {
        super.onClick(view, id);
        switch (id) {
            case R.id.top_bar_right:
                showBottomShare();
                break;


            case R.id.answer:
                // Commenting needs both a true "login_State" and a "broker_type" of "1"; each
                // missing condition shows its own toast instead.
                if (mmkv.decodeBool("login_State")) {
                    if (mmkv.decodeString("broker_type").equals("1")) {
                        CommentDialogFragment fragment = new CommentDialogFragment();
                        fragment.show(getFragmentManager(), "CommentDialogFragment");
                    } else {
                        showToast(R.string.no_company);

                    }
                } else {
                    showToast(R.string.first_login);

                }
                break;
            case R.id.top_bar_back:
                finish();
                break;
        }
    }

    /**
     * Shows the share sheet at a quarter of the screen height with 40 px margins on every side;
     * for example, a 1920 px tall screen gives a 480 px tall sheet. The bottom sheet's own
     * background is made transparent so only the inflated layout's background shows.
     */
    private void showBottomShare() {
        //底部弹窗
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View shareView = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        para.leftMargin = 40;
        para.rightMargin = 40;
        para.bottomMargin = 40;
        para.topMargin = 40;
        para.height = getResources().getDisplayMetrics().heightPixels / 4;
        //添加view
        dialog.setContentView(shareView, para);
        ///设置背景透明即可
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(getResources().getColor(android.R.color.transparent));
        //显示
        dialog.show();
    }

    /**
     * Posts the comment for this answer as the current user. On success the whole list is reloaded
     * from page 1 instead of inserting the comment locally; a failed status, a failed body or a
     * network failure shows nothing.
     */
    @Override
    public void sendCommentText(String commentText) {
        //添加回答评论
        appService.addAnswerComment(answerId, userId, commentText)
                .enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                //重新请求数据
                                getAnswerList();
                                showToast("评论成功");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<String>> call, Throwable t) {

                    }
                });

    }

    @Override
    public String getHint() {
        // Reads the header's name view when the dialog asks for the hint, so it shows the
        // answerer's name once getDetail has filled it in.
        return "评论给" + answerName.getText().toString();
    }

    @Override
    public int maxNumber() {
        return 800;
    }

    //回答详情
    private void getDetail() {
        appService.getAnswerWithComment(answerId, userId)
                .enqueue(new Callback<Result<DiscoveryAnswerDetailInfo>>() {
                    @Override
                    public void onResponse(Call<Result<DiscoveryAnswerDetailInfo>> call, Response<Result<DiscoveryAnswerDetailInfo>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                answerTime.setText(response.body().data.getCreateTime());
                                answerContent.setText(response.body().data.getAnswerContent());
                                if (response.body().data.getUser() != null) {
                                    Glide.with(DiscoveryAskAnswerDetailsActivity.this)
                                            .load(response.body().data.getUser().getHeadUrl())
                                            .into(answer_head);
                                    answerName.setText(response.body().data.getUser().getNickName());
                                }
                                // When both a user and a broker are present, this block runs
                                // second, so the broker's avatar and nickname replace the user's.
                                if (response.body().data.getBrokerVo() != null) {
                                    Glide.with(DiscoveryAskAnswerDetailsActivity.this)
                                            .load(response.body().data.getBrokerVo().getHead())
                                            .into(answer_head);
                                    answerName.setText(response.body().data.getBrokerVo().getNickname().toString());
                                }

                                // Only the string "1" counts as liked. The checkbox is set before
                                // its listener is attached, so this first setChecked call does not
                                // send a like request.
                                isAdmire = response.body().data.getIsAdmire().equals("1");
                                rc_sight_thumb.setChecked(isAdmire);
                                thumbs_show.setVisibility(View.GONE);
                                thumbs_num = response.body().data.getAdmireNum();
                                rc_sight_thumb.setText(thumbs_num + "");
                                // From here on, each toggle of the checkbox calls changeAdmire
                                // with the new checked state.
                                rc_sight_thumb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                    changeAdmire(isChecked);
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<DiscoveryAnswerDetailInfo>> call, Throwable t) {

                    }
                });
    }

    /**
     * Shared by the first load and by load-more. It moves the page counter forward, replaces the
     * list on refresh or appends to it otherwise, then compares the batch size with the requested
     * page size of 10. For example, 10 records mean another page may follow, so loading is marked
     * complete; 7 records, or a null list counted as 0, end the loading.
     */
    private void setData(boolean isRefresh, List<DiscoveryAnswerListInfo.RecordsBean> records) {
        mNextRequestPage++;
        final int size = records == null ? 0 : records.size();
        if (isRefresh) {
            answerDetailsAdapter.setNewData(records);
        } else {
            // An empty later page appends nothing and leaves the loading dialog as it is.
            if (size > 0) {
                answerDetailsAdapter.addData(records);
                dismissLoadingDialog();
            }
        }
        if (size < 10) {
            answerDetailsAdapter.loadMoreEnd(isRefresh);
        } else {
            answerDetailsAdapter.loadMoreComplete();
        }

    }

    //获取更多
    private void getMore(boolean isRefresh) {
        // Asks for 10 records of page mNextRequestPage. A failed status or an unsuccessful body
        // marks the load-more as failed rather than ending it.
        appService.getAnswerById(10, mNextRequestPage, answerId)
                .enqueue(new Callback<Result<DiscoveryAnswerListInfo>>() {
                    @Override
                    public void onResponse(Call<Result<DiscoveryAnswerListInfo>> call, Response<Result<DiscoveryAnswerListInfo>> response) {
                        dismissLoadingDialog();
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            DiscoveryAnswerListInfo discoveryAnswerListInfo = response.body().data;
                            setData(false, discoveryAnswerListInfo.getRecords());
                        } else {
                            answerDetailsAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<DiscoveryAnswerListInfo>> call, Throwable t) {
                        answerDetailsAdapter.loadMoreFail();
                        dismissLoadingDialog();
                    }
                });
    }

    //请求数据
    private void getAnswerList() {
        // Resetting before the request means setData leaves the counter at 2 after this first
        // page, which is the page getMore asks for next.
        mNextRequestPage = 1;
        appService.getAnswerById(10, mNextRequestPage, answerId)
                .enqueue(new Callback<Result<DiscoveryAnswerListInfo>>() {
                    @Override
                    public void onResponse(Call<Result<DiscoveryAnswerListInfo>> call, Response<Result<DiscoveryAnswerListInfo>> response) {
                        dismissLoadingDialog();
                        if (response.isSuccessful()) {
                            if (response.body().isSuccess()) {
                                DiscoveryAnswerListInfo discoveryAnswerListInfo = response.body().data;
                                setData(true, discoveryAnswerListInfo.getRecords());
                                // Load-more is turned on only after the first page is in the
                                // adapter; the failure path below turns it on as well.
                                answerDetailsAdapter.setEnableLoadMore(true);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<Result<DiscoveryAnswerListInfo>> call, Throwable t) {
                        answerDetailsAdapter.setEnableLoadMore(true);
                        showToast(R.string.common_network_error_and_retry_after);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Sends a like or an unlike for this answer, chosen by the new checked state, and moves
     * thumbs_num by one on success. For example, a count of 5 becomes 6 after a successful like
     * and returns to 5 after a successful unlike; a network failure changes nothing and shows no
     * toast.
     */
    private void changeAdmire(boolean isAdmireBoolean) {
        // Users whose broker_type is not "1" (none is stored before a login) get a toast and no
        // request is sent.
        if (!"1".equals(mmkv.decodeString("broker_type"))) {
            showToast(R.string.no_company);
            return;
        }
        if (isAdmireBoolean) {
            appService.addAnswerAdmire(answerId, userId).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        showToast("点赞成功");
                        // The count changes only when the body reports success too.
                        thumbs_num++;
                        rc_sight_thumb.setText(thumbs_num + "");
                    } else {
                        showToast("点赞失败");
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {

                }
            });
        } else {
            appService.cancelAnswerAdmire(answerId, userId).enqueue(new Callback<Result<String>>() {
                @Override
                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        showToast("取消点赞成功");
                        thumbs_num--;
                        rc_sight_thumb.setText(thumbs_num + "");
                    } else {
                        showToast("取消点赞失败");
                    }
                }

                @Override
                public void onFailure(Call<Result<String>> call, Throwable t) {

                }
            });
        }
    }

}
