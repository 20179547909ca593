/*
 * Shows the detail screen for one second-hand house listing, picked by the "second_house_id" int
 * extra, and fills its views from one of two Retrofit requests. When the "isCloud" extra is true,
 * getWhaleData loads the record and the call button becomes a push action. Otherwise getData loads
 * the record, the first consultant review and a recommendation list. Both loaders store the
 * response in shhDetailBean, replace ivUrl, rebuild the picture pager and start downloadBitmap on
 * the first picture, so the share sheet has a thumbnail. The requests finish after onCreate
 * returns, so click handlers that need the record first check shhDetailBean for null.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.HomeViewpagerAdapter;
import com.obsavio.brokerfindroom.adapter.HomepageSHHRecAdapter;
import com.obsavio.brokerfindroom.bean.ReviewBean;
import com.obsavio.brokerfindroom.bean.SecondHouseBean;
import com.obsavio.brokerfindroom.model.SecondHouseRecommendInfo;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.ui.view.CircleImageView;
import com.obsavio.brokerfindroom.utils.CallUtils;
import com.obsavio.brokerfindroom.utils.KangarooUtils;
import com.obsavio.brokerfindroom.utils.ToastUtils;
import com.obsavio.brokerfindroom.wx.WXManager;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * showToast and setStatusBarTransparent are not declared here, so they are inherited through
 * BaseActivity. All views are looked up once in onCreate and then filled by the network callbacks.
 */
public class SecondHandHouseDetailActivity extends BaseActivity {

    /**
     * Read once from the intent. When true, the cloud request and push action are used. It is also
     * forwarded to the edit screen and to any recommendation this screen opens.
     */
    private boolean isCloud = false;
    /**
     * Read once from the intent. When true, onCreate hides the brand, share, phone, edit, owner
     * and recommendation sections. Recommendations opened from this screen always set it.
     */
    private boolean isPush = false;

    private ViewPager viewPager;//图片滚动容器
    private HomeViewpagerAdapter homeViewpagerAdapter;
    private TextView tvPageCount;//页数统计
    private RecyclerView recyclerView;//推荐网友好房
    private HomepageSHHRecAdapter homepageSHHRecAdapter;
    private TextView tvDianping;//点评
    private List<SecondHouseRecommendInfo> mSecondHouseRecommendInfoList;//推荐二手房列表
    private LinearLayout llBrand;//品牌介绍入口
    private TextView tv_address;//小区名
    private TextView tv_price;//价格
    private TextView tv_area;//面积
    private TextView tv_type;//格局
    private TextView tv_renovation;//装修
    private TextView tv_property;//年份
    private TextView tv_averageprice;//均价
    private TextView tv_bookingmethod;//预约方式
    private TextView tv_floor;//楼层
    private TextView tv_communityname;//小区
    private TextView tv_orientations;//朝向
    private TextView tv_elevator;//电梯
    private TextView tv_structure;//结构
    private TextView tv_purpose;//用途
    private TextView tv_taxation;//税费
    private TextView tv_brand;//品牌
    private TextView tv_introduce;//介绍
    private TextView tv_brokername;//经纪人名称
    private TextView tv_dianping;//点评数量
    private TextView tv_ownername;//业主姓名
    private TextView tv_ownerphone;//业主电话
    private TextView tv_ownerlocation;//业主地址
    private CircleImageView shh_detail_civ_brokerpicture;
    private TextView shh_detail_tv_brokername;
    private TextView shh_detail_tv_content;
    private TextView shh_detail_tv_date;
    private CircleImageView civ_logo;
    private LinearLayout ll_comment;
    /**
     * Each loader replaces this list rather than appending to it. The pager listener reads the
     * field at scroll time, so it always counts the latest list.
     */
    private List<String> ivUrl;//存储图片url
    private TextView shh_detail_tv_share;//分享
    private TextView shh_detail_tv_phone;//打电话
    private TextView shh_detail_tv_edit;//修改
    private ImageView shh_detail_iv_phone;//打电话
    private LinearLayout llArbitration;
    private ImageView shh_detail_iv_message;//放IM

    /*二手房ID*/
    private int shhDetailId = -1;

    /**
     * Stays null until a detail request succeeds. The edit, brand and owner-call handlers show the
     * "please wait" toast while it is null.
     */
    private SecondHouseBean shhDetailBean;//网络请求回来的数据

    private ImageView iv_back;//返回键

    /**
     * Built once in onCreate from the shared HttpClientManager client. Every request in this
     * screen goes through it.
     */
    private AppService appService;
    /**
     * The default MMKV instance. It supplies "userId" (0 is treated as not logged in), "city_name"
     * for cloud records and "city_code" for recommendations.
     */
    private MMKV mmkv;

    /**
     * The order matters. Views are bound and the lists and adapters are created before any request
     * starts, so callbacks always find non-null targets. Visibility is adjusted by the flags, then
     * exactly one of getWhaleData or getData runs, and initSetContent runs last in both modes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shhdetail);
        isCloud = getIntent().getBooleanExtra("isCloud", false);
        isPush = getIntent().getBooleanExtra("isPush", false);
        viewPager = findViewById(R.id.shh_detail_viewpager);
        tvPageCount = findViewById(R.id.shh_detail_tv_pagenumber);
        recyclerView = findViewById(R.id.shh_detai_rv);
        iv_back = findViewById(R.id.shh_detail_iv_back);
        llBrand = findViewById(R.id.shhdetail_ll_newbrand);
        tvDianping = findViewById(R.id.shhdetail_tv_dianping);
        tv_address = findViewById(R.id.shh_detail_tv_address);
        tv_price = findViewById(R.id.shh_detail_tv_price);
        tv_area = findViewById(R.id.shh_detail_tv_area);
        tv_type = findViewById(R.id.shh_detail_tv_type);
        tv_renovation = findViewById(R.id.shh_detail_tv_renovation);
        tv_property = findViewById(R.id.shh_detail_tv_property);
        tv_renovation = findViewById(R.id.shh_detail_tv_renovation);
        tv_averageprice = findViewById(R.id.shh_detail_tv_averageprice);
        tv_bookingmethod = findViewById(R.id.shh_detail_tv_bookingmethod);
        tv_floor = findViewById(R.id.shh_detail_tv_floor);
        tv_communityname = findViewById(R.id.shh_detail_tv_communityname);
        tv_orientations = findViewById(R.id.shh_detail_tv_orientations);
        tv_elevator = findViewById(R.id.shh_detail_tv_elevator);
        tv_structure = findViewById(R.id.shh_detail_tv_structure);
        tv_purpose = findViewById(R.id.shh_detail_tv_purpose);
        tv_taxation = findViewById(R.id.shh_detail_tv_taxation);
        tv_brand = findViewById(R.id.shh_detail_tv_tbrand);
        tv_introduce = findViewById(R.id.shh_detail_tv_introduce);
        tv_brokername = findViewById(R.id.shh_detail_tv_brokername);
        tv_dianping = findViewById(R.id.shhdetail_tv_dianping);
        tv_ownername = findViewById(R.id.shh_detail_tv_ownername);
        tv_ownerphone = findViewById(R.id.shh_detail_tv_ownerphone);
        tv_ownerlocation = findViewById(R.id.shh_detail_tv_ownerlocation);
        shh_detail_civ_brokerpicture = findViewById(R.id.shh_detail_civ_brokerpicture);
        shh_detail_tv_brokername = findViewById(R.id.shh_detail_tv_brokername);
        shh_detail_iv_phone = findViewById(R.id.shh_detail_iv_phone);
        shh_detail_iv_message = findViewById(R.id.shh_detail_iv_message);
        shh_detail_tv_content = findViewById(R.id.shh_detail_tv_content);
        shh_detail_tv_date = findViewById(R.id.shh_detail_tv_date);
        ll_comment = findViewById(R.id.shh_detail_ll_comment);
        shh_detail_tv_share = findViewById(R.id.shh_detail_tv_share);
        shh_detail_tv_phone = findViewById(R.id.shh_detail_tv_phone);
        shh_detail_tv_edit = findViewById(R.id.shh_detail_tv_edit);
        civ_logo = findViewById(R.id.shh_detail_iv_logo);

        // Both lists exist before their adapters are built. The pager and the recommendation list
        // therefore start empty instead of null.
        ivUrl = new ArrayList<>();
        mSecondHouseRecommendInfoList = new ArrayList<>();
        mmkv = MMKV.defaultMMKV();
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        // This first adapter shows no pictures. Each loader later swaps in a new adapter built on
        // the downloaded list.
        viewPager.setAdapter(new HomeViewpagerAdapter(this, ivUrl));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // With the empty list this shows "0/0" until a loader replaces it.
        tvPageCount.setText("0/" + ivUrl.size());
        // Falls back to -1 when the extra is missing, and that value is still sent to the
        // requests.
        shhDetailId = getIntent().getIntExtra("second_house_id", -1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        homepageSHHRecAdapter = new HomepageSHHRecAdapter(R.layout.item_homepage, mSecondHouseRecommendInfoList, this);
        recyclerView.setAdapter(homepageSHHRecAdapter);
        // Opening a recommendation starts a fresh instance of this activity with the tapped item's
        // id. It forces isPush to true, so the nested screen is read-only, and keeps the current
        // isCloud value.
        homepageSHHRecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SecondHandHouseDetailActivity.this, SecondHandHouseDetailActivity.class);
                intent.putExtra("second_house_id", mSecondHouseRecommendInfoList.get(position).getId());
                intent.putExtra("isPush", true);
                intent.putExtra("isCloud", isCloud);
                startActivity(intent);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The edit screen receives the whole bean under the "second_house_id" key. The review
        // screen gets the plain int id under the same key.
        shh_detail_tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shhDetailBean == null) {
                    showToast("请稍后");
                    return;
                }
                Intent intent = new Intent(SecondHandHouseDetailActivity.this, EditSecondHouseActivity.class);
                intent.putExtra("second_house_id", shhDetailBean);
                intent.putExtra("isCloud", isCloud);
                startActivity(intent);
            }
        });
        shh_detail_tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareSheet();
            }
        });
        /* 查看所有点评页面*/
        tvDianping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the int id is passed. The review screen loads its own data.
                Intent intent = new Intent(SecondHandHouseDetailActivity.this, ConsultantReviewActivity.class);
                intent.putExtra("second_house_id", shhDetailId);
                startActivity(intent);
            }
        });
        /* 经纪人，打开IM单聊页面*/
        shh_detail_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored userId of 0, or no stored value, counts as logged out, and the chat is
                // not opened.
                if (mmkv.decodeInt("userId") == 0) {
                    ToastUtils.showToast("请先登录");
                    return;
                }
                // reviewBeanList is only filled by getData. In cloud mode it keeps its initial
                // empty list, so this check always stops there with the broker-id toast.
                if (reviewBeanList == null || reviewBeanList.isEmpty()) {
                    ToastUtils.showToast("经纪人ID错误");
                    return;
                }
                // The first review's broker id becomes the chat target id by string concatenation,
                // and its real name is used as the chat title.
                RongIM.getInstance().startPrivateChat(SecondHandHouseDetailActivity.this, reviewBeanList.get(0).getBrokerId() + "", reviewBeanList.get(0).getRealName());

            }
        });


        // Read-only mode: every action that changes, shares or calls about the listing is hidden,
        // along with the owner block.
        if (isPush) {
            llBrand.setVisibility(View.GONE);
            findViewById(R.id.show_or_not2).setVisibility(View.GONE);
            findViewById(R.id.show_or_not).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            shh_detail_tv_share.setVisibility(View.GONE);
            shh_detail_tv_phone.setVisibility(View.GONE);
            shh_detail_iv_phone.setVisibility(View.GONE);
            shh_detail_tv_edit.setVisibility(View.GONE);
            findViewById(R.id.show_or_not3).setVisibility(View.GONE);
            findViewById(R.id.house_owner_message).setVisibility(View.GONE);
        }
        // Cloud mode reuses the phone text and icon as a "push out" button. Both route to pushOut,
        // and no brand click listener is attached.
        if (isCloud) {
            llBrand.setVisibility(View.GONE);
            findViewById(R.id.show_or_not2).setVisibility(View.GONE);
            findViewById(R.id.show_or_not).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            shh_detail_tv_share.setVisibility(View.GONE);
            shh_detail_tv_phone.setText("推送外网");
            shh_detail_iv_phone.setOnClickListener(view -> {
                pushOut();
            });
            shh_detail_tv_phone.setOnClickListener(view -> {
                pushOut();
            });
            // Only the cloud detail endpoint is called here. Recommendations are never requested
            // in this mode.
            getWhaleData();
        } else {
            // Normal mode: the brand entry opens the brand sheet, the phone text calls the owner's
            // number, and the phone icon calls the first reviewer's number.
            llBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shhDetailBean == null) {
                        showToast("请稍后");
                        return;
                    }
                    showBrandIntro();
                }
            });
            shh_detail_tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shhDetailBean == null) {
                        showToast("请稍后");
                        return;
                    }
                    CallUtils.callPhone(SecondHandHouseDetailActivity.this, shhDetailBean.getOwnerPhone());
                }
            });
            shh_detail_iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This check covers a null list (getData can set it to null), an empty list
                    // and a missing phone. Any of these shows the "no phone" toast instead of
                    // dialing.
                    if (reviewBeanList == null || reviewBeanList.isEmpty() || TextUtils.isEmpty(reviewBeanList.get(0).getPhone())) {
                        ToastUtils.showToast("暂无电话");
                        return;
                    }
                    CallUtils.callPhone(SecondHandHouseDetailActivity.this, reviewBeanList.get(0).getPhone());
                }
            });
            // Starts both the detail request and the recommendation request.
            getData();
        }
        initSetContent();
    }

    /**
     * Makes the status bar transparent and turns the header background into a bar that fades in as
     * the page scrolls.
     */
    private void initSetContent() {
        setStatusBarTransparent();
        RelativeLayout rlBg = findViewById(R.id.scroll_bg_change);
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        RelativeLayout.LayoutParams para;
        para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar covers the status bar height plus 120 px. For example, a 72 px status bar gives
        // a 192 px bar.
        para.height = KangarooUtils.getStatusBarHeight(this) + 120;
        rlBg.setLayoutParams(para);
        rlBg.setAlpha(0f);
        // The alpha rises linearly over the first 500 px of scroll. For example, scrollY 250 gives
        // 250 / 500.0 = 0.5, and any scrollY of 500 or more stays fully opaque.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY <= 0) {
                rlBg.setAlpha(0f);
            } else if (scrollY < 500) {
                rlBg.setAlpha((float) (scrollY / 500.0));
            } else {
                rlBg.setAlpha(1f);
            }
        });
    }

    /**
     * Sends the stored user id, the listing id and the fixed "1" to the push endpoint.
     */
    private void pushOut() {
        // The success toast shows and the screen closes only when the body reports success.
        appService.pushOut(mmkv.decodeInt("userId"), shhDetailId, "1").enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // A non-2xx response shows the generic network error. A 2xx response whose body
                // reports failure shows the server's msg instead.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("推送成功");
                        finish();
                    } else {
                        showToast(response.body().msg);
                    }
                } else {
                    showToast(R.string.common_network_error_and_retry_after);
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }

    /*云端二手房详情*/
    private void getWhaleData() {
        // Loads the cloud version of the record. On success it fills the same views as getData,
        // except the broker name, review preview and logo.
        appService.getWhaleSecondHouseDetail(shhDetailId).enqueue(new Callback<Result<SecondHouseBean>>() {
            @Override
            public void onResponse(Call<Result<SecondHouseBean>> call, Response<Result<SecondHouseBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()) {
                    shhDetailBean = response.body().data;
                    // The city name is taken from local storage, and the area name is cleared,
                    // before the bean can be handed to the edit screen.
                    shhDetailBean.setCityName(mmkv.decodeString("city_name"));
                    shhDetailBean.setAreaName("");
                    // Owner fields are shown with a " : " prefix. Empty or "null" values become
                    // just the prefix.
                    tv_ownername.setText(" : " + blankIfNull(shhDetailBean.getOwnerName()));
                    tv_ownerphone.setText(" : " + blankIfNull(shhDetailBean.getOwnerPhone()));
                    tv_ownerlocation.setText(" : " + blankIfNull(shhDetailBean.getAddress()));

                    // Joins the community name with the layout counts. For example, community "A"
                    // with room 3, hall 2 and bathroom 1 gives "A3室2厅1卫".
                    tv_address.setText(shhDetailBean.getCommunityName() + shhDetailBean.getRoom() + "室" + shhDetailBean.getHall() + "厅" + shhDetailBean.getBathroom() + "卫");
                    tv_price.setText(shhDetailBean.getPrice() + "万");
                    tv_area.setText(shhDetailBean.getArea() + "㎡");
                    tv_type.setText(shhDetailBean.getRoom() + "室" + shhDetailBean.getHall() + "厅" + shhDetailBean.getBathroom() + "卫");
                    // Cloud records keep their pictures in getPictuerList; the other request uses
                    // getList. The first URL, if any, becomes the share thumbnail.
                    ivUrl = shhDetailBean.getPictuerList() == null ? new ArrayList<>() : shhDetailBean.getPictuerList();
                    if (!ivUrl.isEmpty()) {
                        String url = ivUrl.get(0);
                        downloadBitmap(url);
                    }
                    // A new adapter is needed because ivUrl now points to a different list. The
                    // page listener is attached again with it.
                    homeViewpagerAdapter = new HomeViewpagerAdapter(SecondHandHouseDetailActivity.this, ivUrl);
                    viewPager.setAdapter(homeViewpagerAdapter);
                    viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                    // Resets the counter to "0/n" for the new list. It switches to "1/n" form once
                    // the pager reports a scroll.
                    tvPageCount.setText("0/" + ivUrl.size());
                    tv_averageprice.setText(shhDetailBean.getAveragePrice() + "元/平");
                    tv_bookingmethod.setText(blankIfNull(shhDetailBean.getBookingMethod()));
                    // A 0 floor or 0 total floor leaves the floor text empty.
                    tv_floor.setText(formatFloor(shhDetailBean.getFloor(), shhDetailBean.getTotalFloor()));
                    tv_communityname.setText(blankIfNull(shhDetailBean.getCommunityName()));
                    tv_orientations.setText(blankIfNull(shhDetailBean.getOrientations()));
                    tv_elevator.setText(blankIfNull(shhDetailBean.getElevator()));
                    tv_structure.setText(blankIfNull(shhDetailBean.getStructure()));
                    tv_purpose.setText(blankIfNull(shhDetailBean.getPurpose()));
                    tv_renovation.setText(blankIfNull(shhDetailBean.getRenovation()));
                    tv_property.setText(blankIfNull(shhDetailBean.getProperty()));
                    tv_taxation.setText(blankIfNull(shhDetailBean.getTaxation()));
                    tv_brand.setText(blankIfNull(shhDetailBean.getBrand()));
                    tv_introduce.setText(blankIfNull(shhDetailBean.getIntroduction()));

                } else {
                    // When HTTP succeeded but the body reports failure, the server's msg is shown.
                    // Otherwise the generic network string is shown.
                    showToast(response.isSuccessful() ? response.body().msg : getString(R.string.common_network_error_and_retry_after));
                }
            }

            @Override
            public void onFailure(Call<Result<SecondHouseBean>> call, Throwable t) {
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }

    /*楼层*/
    private String formatFloor(int floor, int totalFloor) {
        // A zero on either side means the floor is unknown. For example, floor 5 of 18 gives
        // "5楼/18层", while floor 5 with total 0 gives "".
        if (floor == 0 || totalFloor == 0) {
            return "";
        } else {
            return floor + "楼/" + totalFloor + "层";
        }
    }

    private String blankIfNull(String data) {
        // Besides null and "", the literal text "null" is also blanked, so such values never reach
        // the screen.
        if (TextUtils.isEmpty(data) || data.equals("null")) {
            return "";
        } else {
            return data;
        }
    }

    /*二手房详情和推荐列表*/
    private void getData() {
        // The detail request and the recommendation request below start together and finish
        // independently, in no fixed order.
        appService.getSHHDetailMsg(shhDetailId).enqueue(new Callback<Result<SecondHouseBean>>() {
            @Override
            public void onResponse(Call<Result<SecondHouseBean>> call, Response<Result<SecondHouseBean>> response) {
                // This is the same failure rule as the cloud loader: the server's msg when HTTP
                // succeeded, otherwise the generic error. The early return leaves shhDetailBean
                // unchanged.
                if (!response.isSuccessful() || !response.body().isSuccess()) {
                    showToast(response.isSuccessful() ? response.body().msg : getString(R.string.common_network_error_and_retry_after));
                    return;
                }
                shhDetailBean = response.body().data;
                tv_ownername.setText(" : " + blankIfNull(shhDetailBean.getOwnerName()));
                tv_ownerphone.setText(" : " + blankIfNull(shhDetailBean.getOwnerPhone()));
                tv_ownerlocation.setText(" : " + blankIfNull(shhDetailBean.getAddress()));

                tv_address.setText(shhDetailBean.getCommunityName() + shhDetailBean.getRoom() + "室" + shhDetailBean.getHall() + "厅" + shhDetailBean.getBathroom() + "卫");
                tv_price.setText(shhDetailBean.getPrice() + "万");
                tv_area.setText(shhDetailBean.getArea() + "㎡");
                tv_type.setText(shhDetailBean.getRoom() + "室" + shhDetailBean.getHall() + "厅" + shhDetailBean.getBathroom() + "卫");
                // The same first-picture rule applies here, with getList.
                ivUrl = shhDetailBean.getList() == null ? new ArrayList<>() : shhDetailBean.getList();
                if (!ivUrl.isEmpty()) {
                    String url = ivUrl.get(0);
                    downloadBitmap(url);
                }
                homeViewpagerAdapter = new HomeViewpagerAdapter(SecondHandHouseDetailActivity.this, ivUrl);
                viewPager.setAdapter(homeViewpagerAdapter);
                viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                tvPageCount.setText("0/" + ivUrl.size());
                tv_averageprice.setText(shhDetailBean.getAveragePrice() + "元/平");
                tv_bookingmethod.setText(blankIfNull(shhDetailBean.getBookingMethod()));
                tv_floor.setText(formatFloor(shhDetailBean.getFloor(), shhDetailBean.getTotalFloor()));
                tv_communityname.setText(blankIfNull(shhDetailBean.getCommunityName()));
                tv_orientations.setText(blankIfNull(shhDetailBean.getOrientations()));
                tv_elevator.setText(blankIfNull(shhDetailBean.getElevator()));
                tv_structure.setText(blankIfNull(shhDetailBean.getStructure()));
                tv_purpose.setText(blankIfNull(shhDetailBean.getPurpose()));
                tv_renovation.setText(blankIfNull(shhDetailBean.getRenovation()));
                tv_property.setText(blankIfNull(shhDetailBean.getProperty()));
                tv_taxation.setText(blankIfNull(shhDetailBean.getTaxation()));
                tv_brand.setText(blankIfNull(shhDetailBean.getBrand()));
                tv_introduce.setText(blankIfNull(shhDetailBean.getIntroduction()));
                // The broker name, review count and reviews are only filled in this path.
                tv_brokername.setText(blankIfNull(shhDetailBean.getBrokerName()));
                tv_dianping.setText(shhDetailBean.getConsultantReviewsNum() + "条点评");
                // Replaces the initial empty list and may become null. The message and phone
                // handlers check for both null and empty.
                reviewBeanList = shhDetailBean.getConsultantReviewVOList();
                // getData only runs when isCloud is false, so this branch is taken whenever the
                // request succeeds.
                if (!isCloud) {
                    if (reviewBeanList == null || reviewBeanList.size() == 0) {
                        ll_comment.setVisibility(View.GONE);
                    } else {
                        ll_comment.setVisibility(View.VISIBLE);

                        // Only the first review is previewed. The rest are reached through the
                        // review screen.
                        ReviewBean bean = reviewBeanList.get(0);
                        tv_dianping.setClickable(true);
                        shh_detail_tv_brokername.setText(bean.getRealName());
                        shh_detail_tv_content.setText(bean.getContent());
                        Glide.with(SecondHandHouseDetailActivity.this).load(reviewBeanList.get(0).getHead()).into(shh_detail_civ_brokerpicture);
                        // The review's creation time is reformatted by parseDate before display.
                        shh_detail_tv_date.setText(parseDate(reviewBeanList.get(0).getCreatTime()));

                    }

                    if (reviewBeanList == null || reviewBeanList.size() == 0) {
                        ll_comment.setVisibility(View.GONE);
                    } else {
                        ReviewBean bean = reviewBeanList.get(0);
                        tv_dianping.setClickable(true);
                        Glide.with(SecondHandHouseDetailActivity.this).load(bean.getHead()).into(shh_detail_civ_brokerpicture);
                        shh_detail_tv_brokername.setText(bean.getRealName());
                        shh_detail_tv_content.setText(bean.getContent());
                        Glide.with(SecondHandHouseDetailActivity.this).load(reviewBeanList.get(0).getHead()).into(shh_detail_civ_brokerpicture);
                        shh_detail_tv_date.setText(parseDate(reviewBeanList.get(0).getCreatTime()));

                    }
                }
                // The company logo is loaded whether or not there are reviews.
                Glide.with(SecondHandHouseDetailActivity.this).load(shhDetailBean.getCompanyLogo()).into(civ_logo);
            }

            @Override
            public void onFailure(Call<Result<SecondHouseBean>> call, Throwable t) {
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
        // Recommendations are filtered by the stored city code. A failed call leaves the list
        // empty and shows nothing.
        appService.getSecondHouseRecommend(mmkv.decodeString("city_code")).enqueue(new Callback<Result<List<SecondHouseRecommendInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<SecondHouseRecommendInfo>>> call, Response<Result<List<SecondHouseRecommendInfo>>> response) {
                // A non-2xx response or a null data field adds nothing. The body's success flag is
                // not checked here.
                if (!response.isSuccessful() || response.body().data == null) {
                    return;
                }
                List<SecondHouseRecommendInfo> list = response.body().data;
                // New items are appended to the list the adapter already holds, then the adapter
                // is told to redraw.
                mSecondHouseRecommendInfoList.addAll(list);
                homepageSHHRecAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Result<List<SecondHouseRecommendInfo>>> call, Throwable t) {

            }
        });
    }

    /**
     * Reads timestamps with milliseconds and a numeric zone offset, such as a "+0800" suffix. It
     * writes them as "yyyy-MM-dd HH:mm:ss" in the device's default time zone. The output formatter
     * is only created after a successful parse.
     */
    public String parseDate(String input) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date date = null;
        try {
            date = sdf.parse(input);
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(date);
    }


    /*下面弹出一个框框，有一些品牌介绍*/
    private void showBrandIntro() {
        // Only called after the brand click handler has confirmed that shhDetailBean is non-null.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.pwd_newbrand, null);
        ImageView pwd_close = view.findViewById(R.id.pwd_close);
        CircleImageView logo = view.findViewById(R.id.pwd_logo);
        TextView tvBrand = view.findViewById(R.id.pwd_brand);
        TextView tvIntro = view.findViewById(R.id.pwd_companyintro);
        tvBrand.setText(shhDetailBean.getBrand());
        // A null introduction shows the fallback text, but an empty one is shown as an empty line.
        tvIntro.setText(shhDetailBean.getCompanyIntro() == null ? "暂无介绍" : shhDetailBean.getCompanyIntro());
        Glide.with(this).load(shhDetailBean.getCompanyLogo()).into(logo);
        pwd_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.cancel();
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = 40;
        layoutParams.topMargin = margin;
        // The sheet content is half the screen height. For example, a 2400 px display gives 1200
        // px.
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 2;

        bottomSheetDialog.setContentView(view, layoutParams);
        ((View) bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bottomSheetDialog.show();
    }

    /*分享到微信小程序*/
    private void showShareSheet() {
        // Same sheet setup as the brand dialog, but a quarter of the screen high. For example,
        // 2400 px gives 600 px.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = 40;
        layoutParams.topMargin = margin;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 4;
        bottomSheetDialog.setContentView(view, layoutParams);
        ((View) bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        bottomSheetDialog.show();
        view.findViewById(R.id.wechat).setOnClickListener(v -> {
            // The bitmap is set by downloadBitmap after the detail response arrives. Until then, or
            // if the download failed, sharing to the mini program only shows a toast.
            if (bitmap == null || bitmap.getByteCount() <= 0) {
                showToast("请稍后");
                return;
            }
            // The share title is the address text already on screen. The mini-program path carries
            // the listing id as detailsId.
            WXManager.getInstance().sendMini(this, tv_address.getText().toString(), "secondHouseDetail/details?detailsId=" + shhDetailId, bitmap);
        });
        view.findViewById(R.id.wechat2).setOnClickListener(v -> {
            // This second option calls sharePicture with no arguments, so it does not depend on
            // the thumbnail or on the loaded record.
            WXManager.getInstance().sharePicture();
        });
    }

    /*图片变成位图*/
    private Bitmap bitmap;

    /**
     * Runs the download on a new plain thread, because Android rejects network access on the main
     * thread. Each loader success starts one thread, and whichever thread finishes last sets the
     * field.
     */
    private void downloadBitmap(String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                try {
                    URL myFileUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    // No buffer size from the content length: it is -1 when the server sends none.
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);
                    // decodeStream returns null when the bytes cannot be decoded. That null
                    // reaches the field just like a thrown exception does.
                    bmp = BitmapFactory.decodeStream(bis);
                    bis.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The field is written even when the download fails. A failed later download
                // therefore replaces an earlier bitmap with null.
                bitmap = bmp;
            }
        }).start();

    }

    /*页签切换监听器*/
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Updates the counter while the page is still being dragged, not only when a page is
         * selected. For example, position 0 of 5 pictures shows "1/5".
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tvPageCount.setText((position + 1) + "/" + ivUrl.size());
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Starts as an empty list so the message and phone handlers have something to check before
     * getData returns. Only getData ever replaces it.
     */
    private List<ReviewBean> reviewBeanList = new ArrayList<>();
}
