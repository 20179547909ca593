/*
 * Shows one second-hand house listing, picked by the id in the launching intent, and lets the user
 * post or browse broker reviews, contact the first reviewing broker and open recommended listings.
 * onCreate binds the views and wires the click handlers, then calls getData for two Retrofit
 * requests and sets up the fading title bar. The detail answer fills secondHouseBean, the image
 * pager and reviewBeanList. The brand sheet, chat and phone buttons read those later, and until
 * the answer arrives they show a notice or do nothing. The recommendation answer is appended to
 * the list the RecyclerView adapter was built on. parseDate turns a review's yyyy-MM-dd'T'HH:mm:ss
 * time into a month-and-day label.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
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
import com.obsavio.brokerfindroom.adapter.HomeAdapter;
import com.obsavio.brokerfindroom.adapter.HomeViewpagerAdapter;
import com.obsavio.brokerfindroom.adapter.HomepageSHHRecAdapter;
import com.obsavio.brokerfindroom.bean.HomeBean;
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
import com.obsavio.brokerfindroom.utils.TitleUtils;
import com.obsavio.brokerfindroom.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen's state lives in fields because the Retrofit callbacks, click listeners and page
 * listener all read it after onCreate returns.
 */
public class ShhCommentDetailActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView tvPageCount;
    private HomeViewpagerAdapter homeViewpagerAdapter;
    /**
     * Image URLs for the pager. The list starts empty and the detail answer replaces it whole;
     * MyOnPageChangeListener reads this field for the total, so the counter follows whichever list
     * is current.
     */
    private List<String> ivUrl;
    private RecyclerView recyclerView;
    /**
     * This list is handed to homepageSHHRecAdapter and later filled with addAll followed by
     * notifyDataSetChanged. Item clicks index into it by adapter position.
     */
    private List<SecondHouseRecommendInfo> mSecondHouseRecommendInfoList;
    private HomepageSHHRecAdapter homepageSHHRecAdapter;
    private ImageView iv_back;
    private MMKV mmkv;
    /**
     * Read once in onCreate. The chat button reads userId from MMKV again on each click, so a
     * login made after this screen opened still counts there.
     */
    private int userId = 0;
    /**
     * Stays -1 when the launching intent has no second_house_id. That value is still sent to the
     * detail request and passed on to the review screens.
     */
    private int shhDetailId = -1;
    private LinearLayout llBrand;
    private List<HomeBean> homeBeanList;
    private HomeAdapter homeAdapter;
    private TextView tv_address, tv_price, tv_area, tv_type, tv_renovation, tv_property;
    private TextView tv_averageprice, tv_bookingmethod, tv_floor, tv_communityname, tv_orientations;
    private TextView tv_elevator, tv_structure, tv_purpose, tv_taxation, tv_brand;
    private TextView tv_introduce, tv_dianping, tv_brokername;
    private CircleImageView civ_broker;
    /**
     * Null until a detail answer succeeds, and showBrandIntro checks for that before reading it.
     */
    private SecondHouseBean secondHouseBean;

    private AppService appService;
    /**
     * Starts empty rather than null, so the chat and phone buttons can be pressed before loading.
     * The detail answer replaces it, possibly with null, and both buttons check for that too.
     */
    private List<ReviewBean> reviewBeanList = new ArrayList<>();
    private CircleImageView iv_logo;
    private TextView shh_detail_tv_brokername,tv_goDianping;
    private CircleImageView shh_detail_civ_brokerpicture;
    private TextView shh_detail_tv_content,shh_detail_tv_date;
    private ImageView shh_detail_iv_phone,shh_detail_iv_message;
    private LinearLayout ll_comment;
    private CircleImageView civ_brokerhead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtils.makeStatusBarTransparent(this);
        setContentView(R.layout.activity_shhcommentdetail);

        viewPager = findViewById(R.id.shh_detail_viewpager);
        tvPageCount = findViewById(R.id.shh_detail_tv_pagenumber);
        recyclerView = findViewById(R.id.shh_detai_rv);
        iv_back = findViewById(R.id.shh_detail_iv_back);
        mmkv = MMKV.defaultMMKV();
        userId = mmkv.decodeInt("userId");

        // Both requests in getData go through this service, so it has to exist before getData runs
        // at the end of onCreate.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        viewPager = findViewById(R.id.shh_detail_viewpager);
        tvPageCount = findViewById(R.id.shh_detail_tv_pagenumber);
        recyclerView = findViewById(R.id.shh_detai_rv);
        iv_back = findViewById(R.id.shh_detail_iv_back);
        llBrand = findViewById(R.id.shhdetail_ll_newbrand);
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
        civ_broker = findViewById(R.id.shh_detail_civ_brokerpicture);
        shh_detail_civ_brokerpicture = findViewById(R.id.shh_detail_civ_brokerpicture);
        shh_detail_tv_brokername = findViewById(R.id.shh_detail_tv_brokername);
        shh_detail_iv_phone = findViewById(R.id.shh_detail_iv_phone);
        shh_detail_iv_message = findViewById(R.id.shh_detail_iv_message);
        shh_detail_tv_content = findViewById(R.id.shh_detail_tv_content);
        shh_detail_tv_date = findViewById(R.id.shh_detail_tv_date);
        ll_comment = findViewById(R.id.shh_detail_ll_comment);
        iv_logo = findViewById(R.id.shh_detail_iv_logo);
        tv_goDianping =findViewById(R.id.shh_detail_tv_dianping);
        shhDetailId = getIntent().getIntExtra("second_house_id", -1);

        ivUrl = new ArrayList<>();
        mSecondHouseRecommendInfoList = new ArrayList<>();
        homeBeanList = new ArrayList<>();
        // The pager gets an adapter over the still-empty list, so the counter starts at 0/0. The
        // detail answer later installs a new adapter and listener.
        viewPager.setAdapter(new HomeViewpagerAdapter(this, ivUrl));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        //初始化页标
        tvPageCount.setText("0/" + ivUrl.size());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        homepageSHHRecAdapter = new HomepageSHHRecAdapter(R.layout.item_homepage, mSecondHouseRecommendInfoList, this);
        recyclerView.setAdapter(homepageSHHRecAdapter);
        homepageSHHRecAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens another copy of this screen on top of this one, for the tapped
                // recommendation, using the same extra key with that listing's id.
                Intent intent = new Intent(ShhCommentDetailActivity.this, ShhCommentDetailActivity.class);
                intent.putExtra("second_house_id", mSecondHouseRecommendInfoList.get(position).getId());
                startActivity(intent);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_goDianping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShhCommentDetailActivity.this,PostCommentActivity.class);
                // The id this screen was opened with, so it works before the detail has loaded.
                intent.putExtra("second_house_id",shhDetailId);
                startActivity(intent);
            }
        });

        tv_goDianping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShhCommentDetailActivity.this,PostCommentActivity.class);
                intent.putExtra("second_house_id",shhDetailId);
                startActivity(intent);
            }
        });

        tv_dianping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The review count text opens the full review list for the same listing id.
                Intent intent = new Intent(ShhCommentDetailActivity.this,ConsultantReviewActivity.class);
                intent.putExtra("second_house_id",shhDetailId);
                startActivity(intent);
            }
        });

        llBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBrandIntro();
            }
        });

        shh_detail_iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MMKV returns 0 for a missing int key, so 0 is read as not logged in.
                if (mmkv.decodeInt("userId") == 0) {
                    ToastUtils.showToast("请先登录");
                    return;
                }
                if (reviewBeanList == null || reviewBeanList.isEmpty()) {
                    ToastUtils.showToast("经纪人ID错误");
                    return;
                }
                // Chats with the broker of the first review, using the broker id as the IM target
                // id and the broker's real name as the chat title.
                RongIM.getInstance().startPrivateChat(ShhCommentDetailActivity.this,""+reviewBeanList.get(0).getBrokerId(),reviewBeanList.get(0).getRealName()
                );
            }
        });

        shh_detail_iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone button also uses the first review's broker. No review, or an empty or
                // null number, shows a notice instead of dialing.
                if (reviewBeanList == null || reviewBeanList.isEmpty() || TextUtils.isEmpty(reviewBeanList.get(0).getPhone())) {
                    ToastUtils.showToast("暂无电话");
                    return;
                }
                CallUtils.callPhone(ShhCommentDetailActivity.this, reviewBeanList.get(0).getPhone());
            }
        });

        getData();
        initSetContent();
    }

    /**
     * 展示底部弹框
     */
    private void showBrandIntro() {
        // Shows the brand's company info in a bottom sheet. It reads secondHouseBean, so nothing
        // shows until the detail has loaded.
        if (secondHouseBean == null) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.pwd_newbrand,
                null);

        ImageView pwd_close = view.findViewById(R.id.pwd_close);
        CircleImageView pwd_logo = view.findViewById(R.id.pwd_logo);
        TextView pwd_brand = view.findViewById(R.id.pwd_brand);
        TextView pwd_companyintro = view.findViewById(R.id.pwd_companyintro);

        pwd_brand.setText(secondHouseBean.getBrand());
        // A null introduction shows the placeholder text, while an empty string is shown as it is.
        pwd_companyintro.setText(secondHouseBean.getCompanyIntro()==null?"暂无介绍":secondHouseBean.getCompanyIntro());
        Glide.with(this).load(secondHouseBean.getCompanyLogo()).into(pwd_logo);

        //取消
        pwd_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling dismisses the sheet. The dialog is local to this method, so each tap
                // on the brand row builds a fresh one.
                dialog.cancel();
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 40;
        // Half the screen height in pixels, for example 960 on a 1920 px tall display. The 40 top
        // margin is also in raw pixels, not dp.
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 2;//记得算上自己的布局参数

        dialog.setContentView(view, layoutParams);

        // The bottom sheet's container is made transparent, so only the inflated layout's own
        // background shows behind its content.
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        dialog.show();
    }

    /**
     * 设置标题背景内容的变化效果
     */
    private void initSetContent() {

        RelativeLayout bg_change = findViewById(R.id.scroll_bg_change);

        NestedScrollView sv_detail = findViewById(R.id.scrollView);

        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Raw pixels: the status bar height plus 120, so the bar also covers the area under the
        // transparent status bar.
        layoutParams.height = KangarooUtils.getStatusBarHeight(this)+ 120;
        bg_change.setLayoutParams(layoutParams);


        // Starts fully transparent, so at the top of the page no title background shows.
        bg_change.setAlpha(0);

        // Opacity rises linearly over the first 500 px of scroll. A scrollY of 250 gives 0.5, 500
        // or more gives 1, and 0 or below gives 0.
        sv_detail.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            if (scrollY <= 0) {
                bg_change.setAlpha(0);
            } else {
                int fadeDistance = 500;
                if (scrollY < fadeDistance) {
                    bg_change.setAlpha((float) (scrollY / (fadeDistance * 1.0)));
                } else {
                    bg_change.setAlpha(1.0f);
                }
            }

        });


    }


    /**
     * Sends two independent requests whose answers may arrive in either order. They touch
     * different views and lists, so neither waits on the other.
     */
    private void getData() {
        appService.getSHHDetailMsg(shhDetailId).enqueue(new Callback<Result<SecondHouseBean>>() {
            @Override
            public void onResponse(Call<Result<SecondHouseBean>> call, Response<Result<SecondHouseBean>> response) {
                // Retrofit on Android runs this callback on the main thread, which is why views
                // are updated directly here. Glide refuses a destroyed activity, so an answer that
                // comes after the screen closed changes nothing.
                if (isDestroyed()) {
                    return;
                }
                // An HTTP error shows the status message. An HTTP success whose Result reports
                // failure shows the server's msg, and in both cases nothing on screen is filled
                // in.
                if (!response.isSuccessful() || !response.body().isSuccess()) {
                    ToastUtils.showToast(response.isSuccessful() ? response.body().getMsg() : response.message());
                    return;
                }
                secondHouseBean = response.body().data;
                // The title is the community name followed directly by the layout. For example,
                // room 3, hall 2 and bathroom 1 append 3室2厅1卫.
                tv_address.setText(secondHouseBean.getCommunityName() + secondHouseBean.getRoom() + "室" + secondHouseBean.getHall() + "厅" + secondHouseBean.getBathroom() + "卫");
                tv_price.setText(secondHouseBean.getPrice() + "万");
                tv_area.setText(secondHouseBean.getArea() + "㎡");
                tv_type.setText(secondHouseBean.getRoom() + "室" + secondHouseBean.getHall() + "厅" + secondHouseBean.getBathroom() + "卫");
                // The pager is rebuilt over the returned image list, and the counter is reset to
                // 0/total, for example 0/6 for six images, until the pager reports a scroll.
                ivUrl = secondHouseBean.getList();
                homeViewpagerAdapter = new HomeViewpagerAdapter(ShhCommentDetailActivity.this, ivUrl);
                viewPager.setAdapter(homeViewpagerAdapter);
                viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

                //初始化页标
                tvPageCount.setText("0/" + ivUrl.size());

                tv_averageprice.setText(secondHouseBean.getAveragePrice() + "元/平");
                tv_bookingmethod.setText(secondHouseBean.getBookingMethod());
                tv_floor.setText(secondHouseBean.getFloor() + "层");
                tv_communityname.setText(secondHouseBean.getCommunityName());
                tv_orientations.setText(secondHouseBean.getOrientations());
                tv_elevator.setText(secondHouseBean.getElevator());
                tv_structure.setText(secondHouseBean.getStructure());
                tv_purpose.setText(secondHouseBean.getPurpose());
                tv_renovation.setText(secondHouseBean.getRenovation());
                tv_property.setText(secondHouseBean.getProperty());
                tv_taxation.setText(secondHouseBean.getTaxation());
                tv_brand.setText(secondHouseBean.getBrand());
                tv_introduce.setText(secondHouseBean.getIntroduction());
                tv_brokername.setText(secondHouseBean.getBrokerName());
                // Shows the server's total review count, which may be more than the reviews
                // included in this answer.
                tv_dianping.setText(secondHouseBean.getConsultantReviewsNum() + "条点评");

                reviewBeanList = secondHouseBean.getConsultantReviewVOList();
                // With no reviews the review block is hidden, and the chat and phone buttons will
                // show their notices.
                if (reviewBeanList == null || reviewBeanList.size() == 0) {
                    ll_comment.setVisibility(View.GONE);
                } else {
                    // Only the first review is shown here. Its broker is also the one the chat and
                    // phone buttons contact.
                    ReviewBean reviewBean = reviewBeanList.get(0);
                    tv_dianping.setClickable(true);

                    Glide.with(ShhCommentDetailActivity.this).load(reviewBean.getHead()).into(shh_detail_civ_brokerpicture);
                    shh_detail_tv_brokername.setText(reviewBean.getRealName());
                    shh_detail_tv_content.setText(reviewBean.getContent());
                    // parseDate gives an MM月dd日 label, or the raw text if it can't be read.
                    shh_detail_tv_date.setText(parseDate(reviewBeanList.get(0).getCreatTime()));
                    Glide.with(ShhCommentDetailActivity.this).load(reviewBeanList.get(0).getHead()).into(civ_broker);
                }

                Glide.with(ShhCommentDetailActivity.this).load(secondHouseBean.getCompanyLogo()).into(iv_logo);
            }

            // A network failure leaves the screen as it is, with placeholders and the empty image
            // list still in place.
            @Override
            public void onFailure(Call<Result<SecondHouseBean>> call, Throwable t) {

            }
        });

        // Recommendations are looked up by the city code stored in MMKV, not by this listing.
        appService.getSecondHouseRecommend(mmkv.decodeString("city_code")).enqueue(new Callback<Result<List<SecondHouseRecommendInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<SecondHouseRecommendInfo>>> call, Response<Result<List<SecondHouseRecommendInfo>>> response) {
                // An error answer or no data adds no recommendations.
                if (!response.isSuccessful() || response.body().data == null) {
                    return;
                }
                List<SecondHouseRecommendInfo> data = response.body().data;
                // The data is appended rather than replacing what is there. It runs once per
                // onCreate, so each screen instance lists each answer once.
                mSecondHouseRecommendInfoList.addAll(data);
                homepageSHHRecAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Result<List<SecondHouseRecommendInfo>>> call, Throwable t) {

            }
        });
    }

    public String parseDate(String data) {

        SimpleDateFormat simpleDateFormat = null;
        // Output layout with the month at indexes 5 to 6 and the day at 8 to 9, which the
        // substrings at the end rely on. It uses the default time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        try {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // If this first parse fails, the exception leaves date null and the input text is
            // returned unchanged.
            date = simpleDateFormat.parse(data);

            // re-parse the Date.toString() form
            simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy",

                    java.util.Locale.UK);

            // If this second parse fails, date keeps the value from the first parse, so a label is
            // still produced.
            date = simpleDateFormat.parse(date.toString());

            format.parse(format.format(date));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A time the first parse can't read is shown as it came.
        if (date == null) {
            return data;
        }
        // substring(5, 7) takes MM and substring(8, 10) takes dd from yyyy-MM-dd HH:mm:ss, giving
        // MM月dd日 with leading zeros kept.
        return format.format(date).substring(5, 7) + "月" + format.format(date).substring(8, 10) + "日";

    }
    /**
     * ViewPager的监听器
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Shows the 1-based page over the current image count. For example, position 2 with
            // five images gives 3/5.
            tvPageCount.setText((position + 1) + "/" + ivUrl.size());
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
