/*
 * Shows one rental listing's detail screen. onCreate reads the listing id and two mode flags from
 * the Intent, binds the views, seeds ten amenity entries, then fetches the detail from one of two
 * endpoints chosen by isCloud. Both fetch callbacks fill the same text views, photo pager and
 * amenity grid. They keep the response bean in mRentingDetailBean for the call and edit taps, and
 * start a background download of the first photo, which the WeChat share button later reads from
 * the bitmap field. A header strip fades in as the page scrolls.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.HomeViewpagerAdapter;
import com.obsavio.brokerfindroom.adapter.RentingHomepageAdapter;
import com.obsavio.brokerfindroom.adapter.RentingIvAdapter;
import com.obsavio.brokerfindroom.bean.RentIvBean;
import com.obsavio.brokerfindroom.bean.RentingDetailBean;
import com.obsavio.brokerfindroom.model.RentHouseRecommendInfo;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.utils.CallUtils;
import com.obsavio.brokerfindroom.utils.KangarooUtils;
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

public class RentingDetailActivity extends BaseActivity {
    private ImageView iv_back;
    private ViewPager viewPager;
    private TextView tvPageCount;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewIv;
    /**
     * Listing text views; they keep their layout text until a detail response arrives and fills
     * them.
     */
    private TextView tv_address, tv_rentprice, tv_doortype, tv_area, tv_floor, tv_orientations, tv_elevator, tv_looktype, tv_renovation, tv_renttype;
    private TextView tv_ownername, tv_ownerphone, tv_ownerlocation, tv_call;
    private TextView tv_share, tv_edit;

    private RentingHomepageAdapter rentingHomepageAdapter;
    private HomeViewpagerAdapter homeViewpagerAdapter;
    private RentingIvAdapter rentingIvAdapter;
    /**
     * Photo URLs for the pager, replaced by each detail response; the page listener reads its size
     * for the counter.
     */
    private List<String> ivUrl;
    /**
     * Backs rentingHomepageAdapter by reference, so responses are appended to this same list
     * rather than replacing it.
     */
    private List<RentHouseRecommendInfo> mRentHouseRecommendInfoList;
    /**
     * Ten amenity entries whose order is fixed in onCreate; both detail callbacks set their states
     * by index 0 to 9 in that same order.
     */
    private List<RentIvBean> rentIvBeanList;

    /**
     * Stays null until a detail response succeeds; the call and edit taps test it to decide
     * whether to wait.
     */
    private RentingDetailBean mRentingDetailBean;

    /**
     * Set to -1 when the Intent has no "rent_house_id" extra; the request, push and share path all
     * use it.
     */
    private int rentHouseId;//出租房间的id
    private int userId = 0;//用户id
    /**
     * isCloud picks the detail endpoint and the push-out behaviour of the call button; isPush
     * hides owner and action views.
     */
    private boolean isCloud = false;
    private boolean isPush = false;
    private MMKV mmkv;
    private AppService appService;
    private int userCommunityId = 0;
    /**
     * Share thumbnail, written from the download thread and read on the main thread when the
     * WeChat button is tapped.
     */
    private Bitmap bitmap;
    /**
     * Assigned only by the getData callback from the bean's creator field.
     */
    private int brokerId;//经纪人ID
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rentingdetail);
        isCloud = getIntent().getBooleanExtra("isCloud", false);
        isPush = getIntent().getBooleanExtra("isPush", false);
        mmkv = MMKV.defaultMMKV();
        userId = mmkv.decodeInt("userId");
        // One service instance serves the detail, recommendation and push requests made by this
        // screen.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        viewPager = findViewById(R.id.shh_detail_viewpager);
        tvPageCount = findViewById(R.id.shh_detail_tv_pagenumber);
        recyclerView = findViewById(R.id.shh_detai_rv);
        recyclerViewIv = findViewById(R.id.renting_rv);
        iv_back = findViewById(R.id.shh_detail_iv_back);
        tv_address = findViewById(R.id.renting_detail_tv_address);
        tv_rentprice = findViewById(R.id.renting_detail_tv_rentprice);
        tv_doortype = findViewById(R.id.renting_detail_tv_doortype);
        tv_area = findViewById(R.id.renting_detail_tv_area);
        tv_floor = findViewById(R.id.renting_detail_tv_floor);
        tv_orientations = findViewById(R.id.renting_detail_tv_orientations);
        tv_elevator = findViewById(R.id.renting_detail_tv_elevator);
        tv_looktype = findViewById(R.id.renting_detail_tv_looktype);
        tv_renovation = findViewById(R.id.renting_detail_tv_renovation);
        tv_renttype = findViewById(R.id.renting_detail_tv_renttype);
        tv_ownername = findViewById(R.id.renting_detail_tv_ownername);
        tv_ownerlocation = findViewById(R.id.renting_detail_tv_location);
        tv_ownerphone = findViewById(R.id.renting_detail_tv_ownerphone);
        tv_call = findViewById(R.id.renting_detail_tv_phone);
        tv_share = findViewById(R.id.renting_detail_tv_share);
        tv_edit = findViewById(R.id.renting_detail_tv_edit);
        ivUrl = new ArrayList<>();
        mRentHouseRecommendInfoList = new ArrayList<>();
        rentIvBeanList = new ArrayList<>();
        // The id must be read before either fetch below is started, since both requests send it.
        rentHouseId = getIntent().getIntExtra("rent_house_id", -1);
        // The second argument "0" is each entry's initial state; the callbacks overwrite it with
        // the listing's values at the same index.
        rentIvBeanList.add(new RentIvBean(R.drawable.washing_x, R.drawable.washing_y, "洗衣机", "0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.refrigerator_x, R.drawable.refrigerator_y, "冰箱", "0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.television_x, R.drawable.television_y, "电视机", "0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.box_x, R.drawable.box_y, "空调", "0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.heater_x, R.drawable.heater_y, "花洒", "0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.bed_x, R.drawable.bed_y, "床", "0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.lamp_x, R.drawable.lamp_y, "灯", "0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.wardrobe_x, R.drawable.wardrobe_y, "衣柜", "0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.table_x, R.drawable.table_y, "茶几", "0"));
        rentIvBeanList.add(new RentIvBean(R.drawable.oven_x, R.drawable.oven_y, "微波炉", "0"));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rentingHomepageAdapter = new RentingHomepageAdapter(R.layout.item_renting_homepage, mRentHouseRecommendInfoList, this);
        recyclerView.setAdapter(rentingHomepageAdapter);
        // Tapping a recommendation opens another instance of this screen for that listing, with
        // isPush set so it shows only the listing itself and keeps the current isCloud.
        rentingHomepageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(RentingDetailActivity.this, RentingDetailActivity.class);
                intent.putExtra("rent_house_id", mRentHouseRecommendInfoList.get(position).getId());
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

        // Five columns lay the ten amenity entries out as two rows of five.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerViewIv.setLayoutManager(gridLayoutManager);
        recyclerViewIv.setFocusable(false);
        rentingIvAdapter = new RentingIvAdapter(R.layout.item_rentingiv, rentIvBeanList);
        recyclerViewIv.setAdapter(rentingIvAdapter);
        //房东信息
        LinearLayout house_owner_message = findViewById(R.id.house_owner_message);
        // The isPush and isCloud blocks are independent, so both can apply; with both set, the
        // call button stays hidden even though the cloud branch relabels it.
        if (isPush) {
            findViewById(R.id.show_or_not).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
            tv_call.setVisibility(View.GONE);
            tv_edit.setVisibility(View.GONE);
            findViewById(R.id.show_or_not3).setVisibility(View.GONE);
            house_owner_message.setVisibility(View.GONE);
        }

        if (isCloud) {//经纪圈详情隐藏部分内容
            findViewById(R.id.show_or_not).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tv_share.setVisibility(View.GONE);
            tv_call.setText("推送外网");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) house_owner_message.getLayoutParams();
            // Layout params margins are in pixels, so this 180 is not scaled by screen density.
            layoutParams.bottomMargin = 180;
            house_owner_message.setLayoutParams(layoutParams);
            tv_call.setOnClickListener(v -> {
                pushOut();
            });
            // Only the cloud branch loads from the whale endpoint; getData below also requests
            // recommendations.
            getWhaleData();
        } else {
            tv_call.setOnClickListener(v -> {
                // A tap before the detail loads only shows the wait toast; a loaded bean without
                // an owner phone does nothing.
                if (mRentingDetailBean == null) {
                    showToast("请稍后");
                } else if (!TextUtils.isEmpty(mRentingDetailBean.getOwnerPhone())){
                    CallUtils.callPhone(this,mRentingDetailBean.getOwnerPhone());
                }
            });
            getData();
        }
        // The extra under "rent_house_id" carries the whole loaded bean, not the int id, so the
        // edit screen must read it as that type. It holds whatever mRentingDetailBean is at the
        // moment of the tap; before a detail has loaded the tap only asks to wait.
        tv_edit.setOnClickListener(v -> {
            if (mRentingDetailBean == null) {
                showToast("请稍后");
                return;
            }
            Intent intent = new Intent(this, EditTenementActivity.class);
            intent.putExtra("rent_house_id", mRentingDetailBean);
            intent.putExtra("isCloud", isCloud);
            startActivity(intent);
        });
        tv_share.setOnClickListener(v -> {
            showBottomShare();
        });
        // Runs after the listeners are attached; it sizes the fading header and hooks the scroll
        // listener.
        initSetContent();
    }

    /**
     * Makes the status bar transparent and sizes a header strip to the status bar height plus 120
     * px. The strip starts invisible and its alpha follows the scroll offset linearly up to 500
     * px.
     */
    private void initSetContent() {
        setStatusBarTransparent();
        RelativeLayout scroll_bg_change = findViewById(R.id.scroll_bg_change);
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = KangarooUtils.getStatusBarHeight(this) + 120;
        scroll_bg_change.setLayoutParams(layoutParams);
        scroll_bg_change.setAlpha(0);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY<=0) {
                    scroll_bg_change.setAlpha(0);
                }else if (scrollY<500) {
                    // Example: scrollY 250 gives alpha 250 / 500.0 = 0.5; 500 or more falls to the
                    // next branch and gives full opacity.
                    scroll_bg_change.setAlpha((float) (scrollY/500.0));
                }else {
                    scroll_bg_change.setAlpha(1);
                }
            }
        });
    }

    /**
     * Builds a new bottom sheet on each tap with two share buttons. The sheet is a quarter of the
     * screen height, so a 2400 px screen gives 600 px.
     */
    private void showBottomShare() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_bottom, null);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) params).topMargin = 40;
        //设置高度
        params.height = getResources().getDisplayMetrics().heightPixels / 4;
        dialog.setContentView(contentView, (LinearLayout.LayoutParams) params);
        ((View) dialog.getDelegate().findViewById(R.id.design_bottom_sheet)).setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        dialog.show();
        //        微信分享
        contentView.findViewById(R.id.wechat).setOnClickListener(v -> {
            // The bitmap is filled in only after the background download in downloadBitmap finishes,
            // so a tap right after the screen opens shows the wait toast instead of sharing.
            if (bitmap != null && bitmap.getByteCount() > 0) {
                // The mini program card uses the address line shown on screen as its title and the
                // listing id in the page path.
                WXManager.getInstance().sendMini(this, tv_address.getText().toString(), "agentHouseDetail/details?detailsId=" + rentHouseId, bitmap);
            } else {
                showToast("请稍后");
            }
        });
//        微信分享图片
        contentView.findViewById(R.id.wechat2).setOnClickListener(v -> {
            // Shares a picture through WXManager, with no dependence on the loaded detail or
            // thumbnail.
            WXManager.getInstance().sharePicture();
        });
    }

    /**
     * Fetches and decodes the image on a plain background thread. Any exception is printed and
     * leaves the local bitmap null, and that null is still stored, so the share button keeps
     * asking the user to wait.
     */
    private void downloadBitmap(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL imageUrl = new URL(url);
                    URLConnection conn = imageUrl.openConnection();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // No buffer size from the content length: it is -1 when the server sends none.
                    BufferedInputStream bis = new BufferedInputStream(is);
                    bitmap = BitmapFactory.decodeStream(bis);
                    bis.close();
                    is.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                RentingDetailActivity.this.bitmap = bitmap;
            }
        }).start();
    }


    /**
     * Pushes this listing using the user id read from MMKV at tap time rather than the userId
     * field read in onCreate.
     */
    private void pushOut() {
        // The screen closes with a success toast only when the result body reports success.
        appService.pushOut(mmkv.decodeInt("userId"), rentHouseId, "0").enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("推送成功");
                        finish();
                    } else {
                        // On a business failure the server's message is shown and the screen stays
                        // open.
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

    /**
     * Loads the detail from the whale endpoint for the cloud mode and fills the same views as
     * getData.
     */
    private void getWhaleData() {
        appService.getWhaleRentHouseDetail(rentHouseId).enqueue(new Callback<Result<RentingDetailBean>>() {
            @Override
            public void onResponse(Call<Result<RentingDetailBean>> call, Response<Result<RentingDetailBean>> response) {
                // An HTTP error shows the generic network string; an HTTP success with a failed
                // result shows the server's msg instead.
                if (!response.isSuccessful() || !response.body().isSuccess()) {
                    showToast(response.isSuccessful() ? response.body().msg : getString(R.string.common_network_error_and_retry_after));
                    return;
                }
                RentingDetailBean data = response.body().data;
                mRentingDetailBean = data;
                // The city comes from the stored "city_name" and the area name is blanked, so the
                // bean handed to the edit screen carries these values.
                mRentingDetailBean.setCityName(mmkv.decodeString("city_name"));
                mRentingDetailBean.setAreaName("");
                // The cloud detail takes its pictures from getPictuerList, while getData uses
                // getList. The first URL, if any, becomes the share thumbnail.
                ivUrl = data.getPictuerList() == null ? new ArrayList<>() : data.getPictuerList();
                if (!ivUrl.isEmpty()) {
                    downloadBitmap(ivUrl.get(0));
                }
                homeViewpagerAdapter = new HomeViewpagerAdapter(RentingDetailActivity.this, ivUrl);
                viewPager.setAdapter(homeViewpagerAdapter);
                viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                // Starts at 0 until the first onPageScrolled call sets it to a 1-based position.
                tvPageCount.setText("0/"+ivUrl.size());
                // Example: community "X" with room 2, hall 1, bathroom 1 reads "X2室1厅1卫"; the door
                // type line below repeats the room part alone.
                tv_address.setText(data.getCommunityName()+data.getRoom()+"室"+data.getHall()+"厅"+data.getBathroom()+"卫");
                tv_rentprice.setText(data.getRent()+"元/月");
                tv_doortype.setText(data.getRoom()+"室"+data.getHall()+"厅"+data.getBathroom()+"卫");
                tv_area.setText(data.getArea()+"㎡");
                tv_floor.setText(formatFloor(data.getFloor(),data.getTotalFloor()));
                tv_orientations.setText(blankIfNull(data.getOrientations()));
                tv_elevator.setText(blankIfNull(data.getElevator()));
                tv_looktype.setText(blankIfNull(data.getLookType()));
                tv_renovation.setText(blankIfNull(data.getRenovation()));
                tv_renttype.setText(blankIfNull(data.getRentType()));
                // Indices follow the order in onCreate: washer, fridge, TV, air conditioner,
                // shower, bed, lamp, wardrobe, tea table, microwave.
                rentIvBeanList.get(0).setStated(data.getHaveWashing());
                rentIvBeanList.get(1).setStated(data.getHaveRefrigerator());
                rentIvBeanList.get(2).setStated(data.getHaveTelevision());
                rentIvBeanList.get(3).setStated(data.getHaveAir());
                rentIvBeanList.get(4).setStated(data.getHaveShower());
                rentIvBeanList.get(5).setStated(data.getHaveBed());
                rentIvBeanList.get(6).setStated(data.getHaveLamp());
                rentIvBeanList.get(7).setStated(data.getHavaWardrobe());
                rentIvBeanList.get(8).setStated(data.getHaveTeapoy());
                rentIvBeanList.get(9).setStated(data.getHaveOven());

                // One full refresh after all ten states are set redraws the grid once.
                rentingIvAdapter.notifyDataSetChanged();
                // Each owner line starts with " : " so the value follows a label held in the
                // layout; a blank or "null" value leaves just the prefix.
                tv_ownername.setText(" : "+blankIfNull(data.getOwnerName()));
                tv_ownerphone.setText(" : "+blankIfNull(data.getOwnerPhone()));
                tv_ownerlocation.setText(" : "+blankIfNull(data.getAddress()));
            }

            @Override
            public void onFailure(Call<Result<RentingDetailBean>> call, Throwable t) {
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }

    /**
     * Returns an empty string when either number is 0. Otherwise, for example, floor 3 of 18 gives
     * "3楼/18层".
     */
    private String formatFloor(int floor, int totalFloor) {
        if (floor == 0 || totalFloor == 0) {
            return "";
        } else {
            return floor + "楼/" + totalFloor + "层";
        }
    }

    /**
     * Treats the literal text "null" like null or empty, so a stringified null from the server
     * shows as a blank field.
     */
    private String blankIfNull(String str) {
        if (TextUtils.isEmpty(str) || str.equals("null")) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Starts the normal detail request and, when not in cloud mode, a recommendation request for
     * the city code stored in MMKV. The two run concurrently, and either may finish first.
     */
    private void getData() {

        appService.getRentingDetailMsg(rentHouseId).
                enqueue(new Callback<Result<RentingDetailBean>>() {
                    @Override
                    public void onResponse(Call<Result<RentingDetailBean>> call, Response<Result<RentingDetailBean>> response) {
                        if (!response.isSuccessful() || !response.body().isSuccess()) {
                            showToast(response.isSuccessful() ? response.body().msg : getString(R.string.common_network_error_and_retry_after));
                            return;
                        }
                        RentingDetailBean data = response.body().data;
                        mRentingDetailBean = data;
                        // The normal detail takes its photos from getList; a null list becomes
                        // empty so the pager and counter show "0/0".
                        ivUrl = data.getList() == null ? new ArrayList<>() : data.getList();
                        if (!ivUrl.isEmpty()) {
                            downloadBitmap(ivUrl.get(0));
                        }
                        homeViewpagerAdapter = new HomeViewpagerAdapter(RentingDetailActivity.this, ivUrl);
                        viewPager.setAdapter(homeViewpagerAdapter);
                        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
                        tvPageCount.setText("0/"+ivUrl.size());
                        tv_address.setText(data.getCommunityName()+data.getRoom()+"室"+data.getHall()+"厅"+data.getBathroom()+"卫");
                        tv_rentprice.setText(data.getRent()+"元/月");
                        tv_doortype.setText(data.getRoom()+"室"+data.getHall()+"厅"+data.getBathroom()+"卫");
                        tv_area.setText(data.getArea()+"㎡");
                        tv_floor.setText(formatFloor(data.getFloor(),data.getTotalFloor()));
                        tv_orientations.setText(blankIfNull(data.getOrientations()));
                        tv_elevator.setText(blankIfNull(data.getElevator()));
                        tv_looktype.setText(blankIfNull(data.getLookType()));
                        tv_renovation.setText(blankIfNull(data.getRenovation()));
                        tv_renttype.setText(blankIfNull(data.getRentType()));
                        rentIvBeanList.get(0).setStated(data.getHaveWashing());
                        rentIvBeanList.get(1).setStated(data.getHaveRefrigerator());
                        rentIvBeanList.get(2).setStated(data.getHaveTelevision());
                        rentIvBeanList.get(3).setStated(data.getHaveAir());
                        rentIvBeanList.get(4).setStated(data.getHaveShower());
                        rentIvBeanList.get(5).setStated(data.getHaveBed());
                        rentIvBeanList.get(6).setStated(data.getHaveLamp());
                        rentIvBeanList.get(7).setStated(data.getHavaWardrobe());
                        rentIvBeanList.get(8).setStated(data.getHaveTeapoy());
                        rentIvBeanList.get(9).setStated(data.getHaveOven());

                        rentingIvAdapter.notifyDataSetChanged();
                        tv_ownername.setText(" : "+blankIfNull(data.getOwnerName()));
                        tv_ownerphone.setText(" : "+blankIfNull(data.getOwnerPhone()));
                        tv_ownerlocation.setText(" : "+blankIfNull(data.getAddress()));
                        // Only this path records brokerId; the cloud callback leaves it unchanged.
                        brokerId = data.getCreateUser();
                    }

                    @Override
                    public void onFailure(Call<Result<RentingDetailBean>> call, Throwable t) {
                        showToast(R.string.common_network_error_and_retry_after);
                    }
                });
        if (!isCloud) {
            appService.getRentHouseRecommend(mmkv.decodeString("city_code")).enqueue(new Callback<Result<List<RentHouseRecommendInfo>>>() {
                @Override
                public void onResponse(Call<Result<List<RentHouseRecommendInfo>>> call, Response<Result<List<RentHouseRecommendInfo>>> response) {
                    // A failed or empty recommendation response is ignored without a toast,
                    // leaving the list as it was.
                    if (!response.isSuccessful() || response.body().data == null) {
                        return;
                    }
                    List<RentHouseRecommendInfo> data = response.body().data;
                    mRentHouseRecommendInfoList.addAll(data);
                    rentingHomepageAdapter.notifyDataSetChanged();
                }
                @Override
                public void onFailure(Call<Result<List<RentHouseRecommendInfo>>> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Keeps the page counter in step with the pager; only the scroll callback updates the text.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**当前页面正在滑动的回调*/
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // onPageScrolled reports the page at the left edge, so while swiping from the first
            // photo to the second of five the counter stays "1/5" until the pager settles on
            // "2/5".
            tvPageCount.setText((position+1)+"/"+ivUrl.size());
        }
        /**页面选中的回调*/
        @Override
        public void onPageSelected(int position) {
        }
        /**页面滑动状态发生改变的回调*/
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
