/*
 * Shows the signed-in broker's own listings, either second-hand houses or rentals and either
 * published or unpublished, in one RecyclerView below a shared header. The header holds the tabs,
 * a search entry, the published/unpublished toggle, three action buttons (tag1, tag2, tag3) and a
 * strip of flipping question titles. The fields topSelectType and selectType choose which list is
 * requested and with which status. A tab change moves the single header to the other adapter and
 * reloads page 1. The action buttons drive an edit mode: tag3's current label picks the next step,
 * and a confirm posts the checked ids with an operation code, then reloads. Most actions first
 * check the MMKV value "broker_type".
 */
package com.obsavio.brokerfindroom.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.HomeRentHouseAdapter;
import com.obsavio.brokerfindroom.adapter.HomeSecondHouseAdapter;
import com.obsavio.brokerfindroom.bean.HomeMyRentHouseListBean;
import com.obsavio.brokerfindroom.bean.HomeMySecondHouseListBean;
import com.obsavio.brokerfindroom.bean.MyRentHouseBean;
import com.obsavio.brokerfindroom.bean.MySecondHouseBean;
import com.obsavio.brokerfindroom.model.DiscoveryQuestionListInfo;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.activity.DiscoveryAskQuestionActivity;
import com.obsavio.brokerfindroom.ui.activity.HomeChooseHouseType;
import com.obsavio.brokerfindroom.ui.activity.HomeSearchActivity;
import com.obsavio.brokerfindroom.ui.activity.SecondHandsHouseCommentActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

///////////////////////////////////////首页 开始/////////////////////////////////////////////////

public class HomeFragment extends BaseFragment {

    /**
     * Floating button that opens the house-type chooser. It is hidden while a tag2/tag3 edit flow
     * runs and shown again when that flow ends, is cancelled or fails.
     */
    private LinearLayout float_button;
    private RecyclerView homeRecycleView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Set to false by tag2 and to true by tag3 while it reads "移除". It is only read when an
     * unpublished list's "确定" is confirmed.
     */
    private boolean isRemove = true;//确定时为true传操作码2，为false传操作码1
    private AppService appService;

    /**
     * Key-value store read for "userId", "login_State", "broker_type", "area_code" and
     * "area_Name". This fragment only reads these keys.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    private int userId;
    /**
     * Page that the next load-more request asks for. One counter serves both adapters.
     * getSellHouse and getRentHouse reset it to 1, and setData advances it after each successful
     * page.
     */
    private int mNextRequestPage = 1;
    /**
     * Adapters for the two list types. Only one is attached to the RecyclerView at a time, and it
     * is the one that owns headerView.
     */
    private HomeSecondHouseAdapter secondHouseAdapter;
    private HomeRentHouseAdapter rentHouseAdapter;

    /**
     * Initial data handed to the adapters. Later pages go through setNewData and addData on the
     * adapter.
     */
    private List<MySecondHouseBean> mySecondHouseBeanList = new ArrayList<>();
    private List<MyRentHouseBean> myRentHouseBeanList = new ArrayList<>();

    /**
     * Sent as the last argument of both list requests, so the same adapter shows either published
     * or unpublished rows.
     */
    private int selectType = 1;//默认发布隐藏域0为未发布，1为已发布
    private int topSelectType = 0;//默认选中为二手房，0为二手房，1为租房

    /**
     * Single header inflated once. It is moved between the two adapters on each tab change.
     */
    private View headerView;
    private TabLayout tabLayout;
    /**
     * tag1 leaves edit mode. tag2 enters edit mode for the unpublished list with isRemove false.
     * tag3 either enters edit mode or submits, depending on its current text.
     */
    private TextView etSearch, tvPublished, tvUnPublished, tag1, tag2, tag3;
    /**
     * Flipper for the question strip. It starts with one placeholder item until getTopicList fills
     * it.
     */
    private ViewFlipper viewFlipper;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_home;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // Read once at setup and used in every list request. MMKV returns 0 when the key is
        // absent.
        userId = mmkv.decodeInt("userId");
        appService = HttpClientManager.getInstance(getActivity()).getClient().createService(AppService.class);
        float_button = (LinearLayout) findView(R.id.float_button, true);
        homeRecycleView = (RecyclerView) findView(R.id.homepage_rv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.homepage_swf);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // The spinner stays on until the first list callback clears it. onResume issues that first
        // request.
        mSwipeRefreshLayout.setRefreshing(true);
        initRefreshLayout();
        // Must run before addHeaderView below, because it creates headerView. It also starts the
        // topic request.
        initHeaderView();
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        homeRecycleView.setLayoutManager(llm);
        secondHouseAdapter = new HomeSecondHouseAdapter(mySecondHouseBeanList);
        rentHouseAdapter = new HomeRentHouseAdapter(myRentHouseBeanList);
        //开启动画效果
        secondHouseAdapter.openLoadAnimation();
        rentHouseAdapter.openLoadAnimation();

        // Load-more on each adapter asks for mNextRequestPage with the current selectType.
        secondHouseAdapter.setOnLoadMoreListener(() -> getMoreSellHouse());
        rentHouseAdapter.setOnLoadMoreListener(() -> getMoreRentHouse());

        // The header starts on the second-hand adapter because topSelectType defaults to 0.
        secondHouseAdapter.addHeaderView(headerView);
        homeRecycleView.setAdapter(secondHouseAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list shown (second-hand or rental) with the current selectType every time
        // the fragment resumes.
        if (topSelectType == 1) {
            getRentHouse();
        } else {
            getSellHouse();
        }
    }

    private void initHeaderView() {
        // Inflated without a parent so it can be added as an adapter header.
        headerView = View.inflate(getActivity(), R.layout.layout_home, null);
        tabLayout = headerView.findViewById(R.id.home_tablayout);
        etSearch = headerView.findViewById(R.id.home_search);
        // Each header control uses this fragment as its click listener, and onClick dispatches
        // them by view id.
        etSearch.setOnClickListener(this);
        tvPublished = headerView.findViewById(R.id.homepage_tv_published);
        tvPublished.setOnClickListener(this);
        tvUnPublished = headerView.findViewById(R.id.homepage_tv_unpublished);
        tvUnPublished.setOnClickListener(this);
        tag1 = headerView.findViewById(R.id.tag1);
        tag1.setOnClickListener(this);
        tag2 = headerView.findViewById(R.id.tag2);
        tag2.setOnClickListener(this);
        tag3 = headerView.findViewById(R.id.tag3);
        tag3.setOnClickListener(this);
        viewFlipper = headerView.findViewById(R.id.viewpager);
        // Placeholder row that keeps the flipper non-empty until topics arrive.
        viewFlipper.addView(getLayoutInflater().inflate(R.layout.item_home_news, null));
        getTopicList();
        //点击TabLayout切换二手房和租房
        tabLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 1:
                        float_button.setVisibility(View.VISIBLE);
                        // When "broker_type" is "0", only a toast is shown. topSelectType, the
                        // adapter and the header stay as they were, while the tab indicator still
                        // moves.
                        if (mmkv.decodeString("broker_type").equals("0")) {
                            showToast(R.string.no_company);
                        } else {
                            // Any tab switch resets the view to the published list, whatever
                            // status was shown before.
                            topSelectType = 1;//默认选中为二手房，0为二手房，1为租房
                            selectType = 1;//默认发布隐藏域0为未发布，1为已发布
                            tvPublished.setBackgroundResource(R.color.red_e6);
                            tvPublished.setTextColor(getResources().getColor(R.color.white));
                            tvUnPublished.setTextColor(getResources().getColor(R.color.red_e6));
                            tvUnPublished.setBackgroundResource(R.drawable.homepage_select_unchecked_bg);
                            // The header is detached from the second-hand adapter before it is
                            // attached to the rent adapter. An Android view can have only one
                            // parent at a time, so it cannot sit in both adapters at once. Back from
                            // the market screen (tab 2) it may still sit in the rent adapter itself.
                            secondHouseAdapter.removeAllHeaderView();
                            rentHouseAdapter.removeAllHeaderView();
                            rentHouseAdapter.addHeaderView(headerView);
                            // Leaves checkbox mode in case an edit flow was open when the tab
                            // changed.
                            rentHouseAdapter.setEditMode(0);
                            // Published layout: only tag3 is visible, labelled "下架".
                            tag2.setVisibility(View.GONE);
                            tag3.setText("下架");
                            tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                            tag1.setVisibility(View.GONE);
                            // The adapter is attached before the reload, so setData fills the
                            // visible list.
                            homeRecycleView.setAdapter(rentHouseAdapter);
                            getRentHouse();
                        }
                        break;
                    case 0:
                        float_button.setVisibility(View.VISIBLE);
                        if (mmkv.decodeString("broker_type").equals("0")) {
                            showToast(R.string.no_company);
                        } else {
                            //发布选中
                            topSelectType = 0;//默认选中为二手房，0为二手房，1为租房
                            selectType = 1;//默认发布隐藏域0为未发布，1为已发布
                            tvPublished.setBackgroundResource(R.color.red_e6);
                            tvPublished.setTextColor(getResources().getColor(R.color.white));
                            tvUnPublished.setTextColor(getResources().getColor(R.color.red_e6));
                            tvUnPublished.setBackgroundResource(R.drawable.homepage_select_unchecked_bg);
                            rentHouseAdapter.removeAllHeaderView();
                            secondHouseAdapter.removeAllHeaderView();
                            secondHouseAdapter.addHeaderView(headerView);
                            secondHouseAdapter.setEditMode(0);
                            tag2.setVisibility(View.GONE);
                            tag3.setText("下架");
                            tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                            tag1.setVisibility(View.GONE);
                            homeRecycleView.setAdapter(secondHouseAdapter);
                            getSellHouse();
                        }
                        break;
                    // No float-button change, adapter swap or state change happens here.
                    // topSelectType therefore still names the list to restore in onActivityResult.
                    case 2:
                        if (mmkv.decodeString("broker_type").equals("0")) {
                            showToast(R.string.no_company);
                        } else {
                            // Request code 888 is matched in onActivityResult.
                            startActivityForResult(new Intent(getActivity(), SecondHandsHouseCommentActivity.class), 888);
                        }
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so this also runs when the comment screen is cancelled.
        // Selecting a list tab fires onTabSelected, which swaps the adapter and header and
        // reloads. The list tab shown before the comment screen (topSelectType) is chosen again.
        if (requestCode == 888) {
            if (topSelectType == 0) {//默认选中为二手房，0为二手房，1为租房
                TabLayout.Tab tabAt = tabLayout.getTabAt(0);
                tabAt.select();
            } else if (topSelectType == 1) {//默认选中为二手房，0为二手房，1为租房
                TabLayout.Tab tabAt = tabLayout.getTabAt(1);
                tabAt.select();
            }
        }
    }

    /**
     * 小黄条话题
     */
    private void getTopicList() {
        // Loads the question titles for the header strip. Each title becomes one flipper row that
        // opens that question. The loading dialog is dismissed on success, on an unsuccessful body
        // and on failure alike.
        appService.getQuestionInHomepage().enqueue(new Callback<Result<DiscoveryQuestionListInfo>>() {
            @Override
            public void onResponse(Call<Result<DiscoveryQuestionListInfo>> call, Response<Result<DiscoveryQuestionListInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // This removes the placeholder item added in initHeaderView and any items from
                    // an earlier load, so a swipe refresh does not stack duplicates. If the
                    // request fails, the placeholder stays.
                    viewFlipper.removeAllViews();
                    List<DiscoveryQuestionListInfo.RecordsBean> records = response.body().data.getRecords();
                    for (int i = 0; i < records.size(); i++) {
                        View newsView = getLayoutInflater().inflate(R.layout.item_home_news, null);
                        TextView title = newsView.findViewById(R.id.title);
                        title.setText(records.get(i).getTitle());
                        TextView tv_count = newsView.findViewById(R.id.browse_num);
                        // Shows the answer count and the browse count in one line, for example
                        // "3回答 · 40浏览".
                        tv_count.setText(records.get(i).getAnswerNum() + "回答 · " + records.get(i).getBrowseNum() + "浏览");
                        // Copied into an effectively final local so the click lambda can capture
                        // the row's index.
                        int position = i;
                        newsView.setOnClickListener(view -> {
                            if (mmkv.decodeString("broker_type").equals("0")) {
                                showToast(R.string.no_company);
                            } else {
                                Intent intent = new Intent(getActivity(), DiscoveryAskQuestionActivity.class);
                                // The question is passed to the detail screen by its id under the
                                // key "question_id".
                                intent.putExtra("question_id", records.get(position).getQuestionId());
                                getActivity().startActivity(intent);
                            }
                        });
                        viewFlipper.addView(newsView);
                    }
                    // Each title stays for 2000 ms before the next one flips in.
                    viewFlipper.setFlipInterval(2000);
                    viewFlipper.startFlipping();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<DiscoveryQuestionListInfo>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.home_search://点击搜索框
                if (mmkv.decodeBool("login_State")) {
                    if (mmkv.decodeString("broker_type").equals("1")) {
                        startActivity(new Intent(getActivity(), HomeSearchActivity.class));
                    } else {
                        showToast(R.string.no_company);
                    }
                } else {
                    showToast(R.string.first_login);
                }
                break;
            case R.id.float_button://浮动按钮点击
                if (mmkv.decodeBool("login_State")) {
                    if (mmkv.decodeString("broker_type").equals("1")) {
                        // The toast appears only when both area values are empty. Either one alone
                        // is enough to continue.
                        if (TextUtils.isEmpty(mmkv.decodeString("area_code")) && TextUtils.isEmpty(mmkv.decodeString("area_Name"))) {
                            showToast("请先选择服务区域");
                        } else {
                            startActivity(new Intent(getActivity(), HomeChooseHouseType.class));
                        }
                    } else {
                        showToast(R.string.no_company);
                    }
                } else {
                    showToast(R.string.first_login);
                }
                break;
            case R.id.homepage_tv_published://点击发布
                if (mmkv.decodeString("broker_type").equals("0")) {
                    showToast(R.string.no_company);
                } else {
                    // Switches the current list to published rows and reloads page 1. Edit mode is
                    // cleared first, so no checkboxes carry over.
                    selectType = 1;
                    tag1.setVisibility(View.GONE);
                    tag2.setVisibility(View.GONE);
                    tag3.setVisibility(View.VISIBLE);
                    tag3.setText("下架");

                    if (this.topSelectType == 0) {//默认选中为二手房，0为二手房，1为租房
                        secondHouseAdapter.setEditMode(0);
                        getSellHouse();
                    } else if (this.topSelectType == 1) {//默认选中为二手房，0为二手房，1为租房
                        rentHouseAdapter.setEditMode(0);
                        getRentHouse();
                    }
                    tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                    tvPublished.setBackgroundResource(R.color.red_e6);
                    tvPublished.setTextColor(getResources().getColor(R.color.white));
                    tvUnPublished.setTextColor(getResources().getColor(R.color.red_e6));
                    //将下架的背景改为白色
                    tvUnPublished.setBackgroundResource(R.drawable.homepage_select_unchecked_bg);
                }
                break;
            case R.id.homepage_tv_unpublished://点击下架
                if (mmkv.decodeString("broker_type").equals("0")) {
                    showToast(R.string.no_company);
                } else {
                    // Switches to unpublished rows. tag2 ("全部") and tag3 ("移除") become the two
                    // ways into edit mode.
                    selectType = 0;
                    tag1.setVisibility(View.GONE);
                    tag2.setVisibility(View.VISIBLE);//全部
                    tag3.setText("移除");//点击进入全选状态
                    tag3.setTextColor(getResources().getColor(R.color.color_black_text));

                    if (topSelectType == 0) {//默认选中为二手房，0为二手房，1为租房
                        // The request is only queued here, so calling setEditMode after it still
                        // takes effect before any result arrives.
                        getSellHouse();
                        secondHouseAdapter.setEditMode(0);
                    } else if (topSelectType == 1) {//默认选中为二手房，0为二手房，1为租房
                        getRentHouse();
                        rentHouseAdapter.setEditMode(0);
                    }

                    tvUnPublished.setBackgroundResource(R.color.red_e6);
                    tvUnPublished.setTextColor(getResources().getColor(R.color.white));
                    tvPublished.setTextColor(getResources().getColor(R.color.red_e6));
                    tvPublished.setBackgroundResource(R.drawable.homepage_select_unchecked_bg);
                }
                break;
            // Cancels edit mode without submitting. The tag labels return to the idle layout for
            // the current status, and the float button is shown again.
            case R.id.tag1://点击选择按钮（隐藏），再点击关闭“全选”“选中复选框状态”
                if (mmkv.decodeString("broker_type").equals("0")) {
                    showToast(R.string.no_company);
                } else {
                    if (this.topSelectType == 0) {//默认选中为二手房，0为二手房，1为租房
                        if (this.selectType == 1) {
                            tag3.setText("下架");
                            tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                        } else if (this.selectType == 0) {
                            tag2.setVisibility(View.VISIBLE);
                            tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                            tag3.setText("移除");
                        }
                        tag1.setVisibility(View.GONE);
                        secondHouseAdapter.setEditMode(0);
                    } else if (this.topSelectType == 1) {//默认选中为二手房，0为二手房，1为租房
                        if (this.selectType == 1) {
                            tag3.setText("下架");
                            tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                        } else if (this.selectType == 0) {
                            tag2.setVisibility(View.VISIBLE);
                            tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                            tag3.setText("移除");
                        }
                        tag1.setVisibility(View.GONE);
                        rentHouseAdapter.setEditMode(0);
                    }
                    float_button.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tag2://点击全选
                if (mmkv.decodeString("broker_type").equals("0")) {
                    showToast(R.string.no_company);
                } else {
                    // Hidden for the edit flow. Each early return below shows it again.
                    float_button.setVisibility(View.GONE);
                    if (this.topSelectType == 0) {//默认选中为二手房，0为二手房，1为租房
                        // The header is counted as an item, so a count of 1 or less is taken as no
                        // listing rows. For example, a header plus 3 listings gives 4 and passes.
                        if (secondHouseAdapter.getItemCount() <= 1) {
                            showToast("没有要操作的数据");
                            float_button.setVisibility(View.VISIBLE);
                            return;
                        }
                        // A later "确定" with this flag false posts operation 1 through the last
                        // tag3 branch.
                        isRemove = false;
                        tag1.setVisibility(View.VISIBLE);
                        tag2.setVisibility(View.GONE);//全部
                        tag3.setText("确定");
                        tag3.setTextColor(getResources().getColor(R.color.red));
                        // Edit mode 1 puts the adapter into checkbox selection.
                        secondHouseAdapter.setEditMode(1);
                    } else if (this.topSelectType == 1) {//默认选中为二手房，0为二手房，1为租房
                        if (rentHouseAdapter.getItemCount() <= 1) {
                            showToast("没有要操作的数据");
                            float_button.setVisibility(View.VISIBLE);
                            return;
                        }
                        isRemove = false;
                        tag1.setVisibility(View.VISIBLE);
                        tag2.setVisibility(View.GONE);//全部
                        tag3.setText("确定");
                        tag3.setTextColor(getResources().getColor(R.color.red));
                        rentHouseAdapter.setEditMode(1);
                    }
                }
                break;
            // The chosen branch depends on selectType, tag3's text and isRemove. On a published
            // list, "下架" enters selection and then "确定" submits operation 0. On an unpublished
            // list, "移除" sets isRemove true and enters selection, and "确定" then submits operation
            // 2. Entering through tag2 instead leaves isRemove false, so "确定" submits operation 1.
            case R.id.tag3://根据当前文字进入编辑状态或提交选中项
                if (mmkv.decodeString("broker_type").equals("0")) {
                    showToast(R.string.no_company);
                } else {//isRemove默认是true
                    // Stays hidden until the flow is confirmed with no selection, cancelled with
                    // tag1, or finished by a request callback.
                    float_button.setVisibility(View.GONE);
                    if (this.topSelectType == 0) {//默认选中为二手房，0为二手房，1为租房
                        if (secondHouseAdapter.getItemCount() <= 1) {
                            showToast("没有要操作的数据");
                            float_button.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (this.selectType == 1 && tag3.getText().toString().equals("确定")) {//发布状态下点击确定
                            tag1.setVisibility(View.GONE);
                            tag3.setText("下架");
                            tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                            secondHouseAdapter.setEditMode(0);
                            // The labels are reset before the request, so the UI leaves edit mode
                            // even if the request later fails.
                            getIsCheckedFromAdapter(0);
                        } else if (this.selectType == 1 && tag3.getText().toString().equals("下架")) {
                            // Enters selection without a request. The next tap on tag3, now
                            // reading "确定", submits.
                            tag1.setVisibility(View.VISIBLE);
                            tag3.setText("确定");
                            tag3.setTextColor(getResources().getColor(R.color.red));
                            secondHouseAdapter.setEditMode(1);
                        } else if (this.selectType == 0 && tag3.getText().toString().equals("移除")) {
                            isRemove = true;//点击移除
                            tag1.setVisibility(View.VISIBLE);
                            tag2.setVisibility(View.GONE);
                            tag3.setText("确定");
                            tag3.setTextColor(getResources().getColor(R.color.red));
                            secondHouseAdapter.setEditMode(1);
                        } else if (this.selectType == 0 && tag3.getText().toString().equals("确定") && isRemove == true) {
                            tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                            tag3.setText("移除");
                            tag1.setVisibility(View.GONE);
                            tag2.setVisibility(View.VISIBLE);
                            secondHouseAdapter.setEditMode(0);
                            getIsCheckedFromAdapter(2);
                        } else if (this.selectType == 0 && tag3.getText().toString().equals("确定") && isRemove == false) {
                            tag2.setVisibility(View.VISIBLE);
                            tag1.setVisibility(View.GONE);
                            tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                            tag3.setText("移除");
                            secondHouseAdapter.setEditMode(0);
                            getIsCheckedFromAdapter(1);
                        }
                    } else if (this.topSelectType == 1) {//默认选中为二手房，0为二手房，1为租房
                        // Same decision table as the second-hand branch, applied to the rental
                        // adapter and its submit method.
                        if (rentHouseAdapter.getItemCount() <= 1) {
                            showToast("没有要操作的数据");
                            float_button.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (this.selectType == 1 && tag3.getText().toString().equals("确定")) {
                            tag1.setVisibility(View.GONE);
                            tag3.setText("下架");
                            tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                            rentHouseAdapter.setEditMode(0);
                            getRentIsCheckedFromAdapter(0);
                        } else if (this.selectType == 1 && tag3.getText().toString().equals("下架")) {
                            tag1.setVisibility(View.VISIBLE);
                            tag3.setText("确定");
                            tag3.setTextColor(getResources().getColor(R.color.red));
                            rentHouseAdapter.setEditMode(1);
                        } else if (this.selectType == 0 && tag3.getText().toString().equals("移除")) {
                            isRemove = true;//点击移除
                            tag1.setVisibility(View.VISIBLE);
                            tag2.setVisibility(View.GONE);
                            tag3.setText("确定");
                            tag3.setTextColor(getResources().getColor(R.color.red));
                            rentHouseAdapter.setEditMode(1);
                        } else if (this.selectType == 0 && tag3.getText().toString().equals("确定") && isRemove == true) {
                            tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                            tag3.setText("移除");
                            tag1.setVisibility(View.GONE);
                            tag2.setVisibility(View.VISIBLE);
                            rentHouseAdapter.setEditMode(0);
                            getRentIsCheckedFromAdapter(2);
                        } else if (this.selectType == 0 && tag3.getText().toString().equals("确定") && isRemove == false) {
                            tag2.setVisibility(View.VISIBLE);
                            tag1.setVisibility(View.GONE);
                            tag3.setTextColor(getResources().getColor(R.color.color_black_text));
                            tag3.setText("移除");
                            rentHouseAdapter.setEditMode(0);
                            getRentIsCheckedFromAdapter(1);
                        }
                    }
                }
                break;
        }
    }

    //收集选中的二手房id并提交操作
    private void getIsCheckedFromAdapter(int operation) {
        // Joins the ids of every checked second-hand row with commas and submits them with the
        // operation code. For example, checked ids 12 and 15 build "12,15," and are sent as
        // "12,15". With no row checked, no request is made, a toast is shown and the float button
        // returns.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < secondHouseAdapter.getData().size(); i++) {
            if (secondHouseAdapter.getData().get(i).isSelect()) {
                stringBuilder.append(secondHouseAdapter.getData().get(i).getId());
                stringBuilder.append(",");//拼接字符串
            }
        }

        if (stringBuilder.length() > 0) {
            // Drops the trailing comma added after the last id.
            String ids = stringBuilder.subSequence(0, stringBuilder.length() - 1).toString();
            postOperation(operation, ids);
        } else {
            // tag3 hid the button, and no request callback will show it again on this path.
            float_button.setVisibility(View.VISIBLE);
            showToast("没有选中项");
        }
    }

    //收集选中的租房id并提交操作
    private void getRentIsCheckedFromAdapter(int operation) {
        // Rental version of the same id collection. The result goes to postOperationRent instead.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < rentHouseAdapter.getData().size(); i++) {
            if (rentHouseAdapter.getData().get(i).isSelect()) {
                stringBuilder.append(rentHouseAdapter.getData().get(i).getId());
                stringBuilder.append(",");//拼接字符串
            }
        }

        if (stringBuilder.length() > 0) {
            String ids = stringBuilder.subSequence(0, stringBuilder.length() - 1).toString();
            postOperationRent(operation, ids);
        } else {
            float_button.setVisibility(View.VISIBLE);
            showToast("没有选中项");
        }
    }


    //#######################################二手房和租房的网络请求开始##############################################
    //获取已发布或未发布的二手房列表
    private void getSellHouse() {
        // Reloads page 1 of second-hand rows for the current selectType. Load-more is turned off
        // while the request runs so a scroll cannot request another page at the same time. Both
        // callbacks turn it back on and stop the swipe spinner.
        mNextRequestPage = 1;
        secondHouseAdapter.setEnableLoadMore(false);
        // Page size 10 matches the threshold that setData uses to detect the last page.
        appService.getMySecondHouseList(mNextRequestPage, 10, userId, selectType).enqueue(new Callback<Result<HomeMySecondHouseListBean>>() {
            @Override
            public void onResponse(Call<Result<HomeMySecondHouseListBean>> call, Response<Result<HomeMySecondHouseListBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // true makes setData replace the rows rather than append them, and sets the
                    // next page to 2.
                    setData(true, response.body().data.getRecords(), secondHouseAdapter);
                }
                secondHouseAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<HomeMySecondHouseListBean>> call, Throwable t) {
                secondHouseAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }
        });
    }

    //获取已发布或未发布的租房列表
    private void getRentHouse() {
        // Rental version of the same page-1 reload, using the rental adapter and request.
        mNextRequestPage = 1;
        rentHouseAdapter.setEnableLoadMore(false);
        appService.getMyRentHouseList(mNextRequestPage, 10, userId, selectType).enqueue(new Callback<Result<HomeMyRentHouseListBean>>() {
            @Override
            public void onResponse(Call<Result<HomeMyRentHouseListBean>> call, Response<Result<HomeMyRentHouseListBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    setData(true, response.body().data.getRecords(), rentHouseAdapter);
                }
                rentHouseAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<HomeMyRentHouseListBean>> call, Throwable t) {
                rentHouseAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }
        });
    }

    //加载更多二手房
    private void getMoreSellHouse() {
        // Computed when the request is sent. If no page has landed yet (counter still 1), the
        // result replaces the rows instead of being appended.
        boolean isRefresh = mNextRequestPage == 1;
        appService.getMySecondHouseList(mNextRequestPage, 10, userId, selectType).enqueue(new Callback<Result<HomeMySecondHouseListBean>>() {
            @Override
            public void onResponse(Call<Result<HomeMySecondHouseListBean>> call, Response<Result<HomeMySecondHouseListBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    setData(isRefresh, response.body().data.getRecords(), secondHouseAdapter);
                } else {
                    // The page counter is not advanced on failure, so a retry asks for the same
                    // page.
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

    //加载更多租房
    private void getMoreRentHouse() {
        // Rental version of the same load-more, with the same counter and failure handling.
        boolean isRefresh = mNextRequestPage == 1;
        appService.getMyRentHouseList(mNextRequestPage, 10, userId, selectType).enqueue(new Callback<Result<HomeMyRentHouseListBean>>() {
            @Override
            public void onResponse(Call<Result<HomeMyRentHouseListBean>> call, Response<Result<HomeMyRentHouseListBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    setData(isRefresh, response.body().data.getRecords(), rentHouseAdapter);
                } else {
                    rentHouseAdapter.loadMoreFail();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Call<Result<HomeMyRentHouseListBean>> call, Throwable t) {
                rentHouseAdapter.loadMoreFail();
                dismissLoadingDialog();
            }
        });
    }

    //对选中的二手房执行操作
    private void postOperation(int operation, String ids) {
        // Sends the comma-joined ids with the operation code chosen in onClick. On full success it
        // reloads page 1 of the second-hand list, so rows that moved to the other status
        // disappear.
        appService.postOperationSecondHouse(ids, operation).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // The float button was hidden when tag3 was tapped and is shown again once an
                // answer or failure arrives. The success toast and the reload need the body to
                // report success too.
                float_button.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("操作成功");
                        getSellHouse();
                    } else {
                        // Shows the message returned in the body when the call completes but
                        // reports no success.
                        showToast(response.body().msg);
                    }
                } else {
                    showToast("操作失败");
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                float_button.setVisibility(View.VISIBLE);
                showToast("操作失败");
            }
        });
    }

    //对选中的租房执行操作
    private void postOperationRent(int operation, String data) {
        // Rental version of the same post. A success reloads the rental list.
        appService.postOperationRentHouse(data, operation).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                float_button.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("操作成功");
                        getRentHouse();
                    } else {
                        showToast(response.body().msg);
                    }
                } else {
                    showToast("操作失败");
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                float_button.setVisibility(View.VISIBLE);
                showToast("操作失败");
            }
        });
    }
    //#######################################二手房和租房的网络请求结束##############################################

    //#######################################其他请求开始##############################################
    private void initRefreshLayout() {
        // A pull-down reloads page 1 of the list being shown and the question strip. The list
        // callback clears the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (topSelectType == 0) {
                getSellHouse();
            } else if (topSelectType == 1) {
                getRentHouse();
            }
            getTopicList();
        });
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * 设置数据到适配器中
     */
    private void setData(boolean isRefresh,List data, BaseQuickAdapter adapter) {
        // A first page always makes page 2 the next, even when two page-1 loads overlap.
        mNextRequestPage = isRefresh ? 2 : mNextRequestPage + 1;
        // A null page is counted as 0 rows, so it is treated as the last page.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // On a refresh the adapter's rows are replaced even when the page is empty, so an
            // empty result clears stale rows.
            adapter.setNewData(data);
        } else {
            // An empty later page adds nothing and only ends load-more below.
            if (size > 0) {
                adapter.addData(data);
            }
        }
        // A full page of 10 calls loadMoreComplete, so the next scroll requests the next page. For
        // example, 7 rows end load-more. isRefresh is passed as the library's gone flag, so a
        // short first page hides the end footer while a short later page shows it.
        if (size < 10) {
            //不足一页时结束加载更多
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
//    #######################################其他请求结束##############################################

}
///////////////////////////////////////首页 结束/////////////////////////////////////////////////
