/*
 * Collects a rental listing from a form and sends it to the server through AppService. Picker
 * dialogs and a small input dialog fill the read-only text fields, and the picks behind them are
 * kept in the room, hall, bathroom, floor and totalFloor fields for the request. Typing a
 * community name runs an asynchronous POI search limited to the stored city, and its hits fill
 * poi_recycler. On submit, uploadHouseInfo checks the required fields. With photos chosen,
 * uploadFiles posts them first and hands the returned list to releaseRentHouse; otherwise
 * releaseRentHouseNoPic sends the listing with an empty picture value.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.GridImageAdapter;
import com.obsavio.brokerfindroom.adapter.HomeTenementTextAdapter;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.ui.view.flowlayout.FlowLayout;
import com.obsavio.brokerfindroom.ui.view.flowlayout.TagAdapter;
import com.obsavio.brokerfindroom.ui.view.flowlayout.TagFlowLayout;
import com.obsavio.brokerfindroom.ui.view.picker.DoublePicker;
import com.obsavio.brokerfindroom.ui.view.picker.SinglePicker;
import com.obsavio.brokerfindroom.ui.view.picker.TreblePicker;
import com.obsavio.brokerfindroom.utils.FullyGridLayoutManager;
import com.obsavio.brokerfindroom.utils.GlideEngine;
import com.obsavio.brokerfindroom.utils.KangarooUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeReleaseTenementActivity extends BaseActivity {

    private static final String TAG = HomeReleaseTenementActivity.class.getSimpleName();
    /**
     * Built in onCreate before initView, so every click handler and callback below can use it; all
     * network calls go through this one service.
     */
    private AppService appService;
    private RecyclerView recyclerView;
    /**
     * Created by the first POI result and reused after that, so later searches only swap its data
     * through setNewData.
     */
    private HomeTenementTextAdapter textAdapter;

    private TextView cityName;
    /**
     * Typing here drives the POI search set up in editTextListener, and its text is the first
     * field uploadHouseInfo requires.
     */
    public EditText village_name;
    private TextView house_type_text; // 房型
    private TextView house_direction_text; // 朝向
    private TextView house_number_text; // 楼层
    private TextView house_area_text; // 面积
    private TextView house_price_text; // 租金
    private TextView house_fixtures_text; // 装修
    private TextView house_lift_text; // 电梯
    private TextView house_property_right_text; // 看房方式
    private TextView house_use_text; // 出租方式

    private CheckBox ck_washing; // 洗衣机
    private CheckBox ck_refrigerator; //冰箱
    private CheckBox ck_television;   //电视
    private CheckBox ck_box;
    private CheckBox ck_heater;       //热水器
    private CheckBox ck_bed;          //床
    private CheckBox ck_lamp;
    private CheckBox ck_wardrobe;     //衣柜
    private CheckBox ck_table;
    private CheckBox ck_oven;

    private EditText house_message; //详细描述
    private EditText owner_name; //业主姓名
    private EditText owner_phone; //业主电话
    private EditText house_address; //房源详细地址

    /**
     * Rooms start at 1室 while halls and bathrooms start at 0, which is why showTreblePicker adds
     * one only to the first index.
     */
    private String[] rooms = new String[]{"1室", "2室", "3室", "4室", "5室", "6室", "7室", "8室", "9室", "10室"};
    private String[] halls = new String[]{"0厅", "1厅", "2厅", "3厅", "4厅", "5厅", "6厅", "7厅", "8厅", "9厅"};
    private String[] bathrooms = new String[]{"0卫", "1卫", "2卫", "3卫", "4卫", "5卫", "6卫", "7卫", "8卫", "9卫"};
    private String[] directions = new String[]{"东", "南", "西", "北", "东南", "西南", "东北", "西北", "东西", "南北"};
    private String[] renovations = new String[]{"毛坯", "简装", "精装", "豪装"};
    private String[] elevators = new String[]{"无", "有"};
    private String[] lookTypes = new String[]{"预约", "随时"};
    private String[] rentTypes = new String[]{"整租", "合租"};
    /**
     * The only label showTagView puts into the flow layout.
     */
    private String[] tags = {"出租"};

    /**
     * Scratch lists shared by every picker case in onClick; each case clears the lists it uses
     * before refilling them, and showTreblePicker's callback reads list, list2 and list3 again
     * when a choice is made.
     */
    private List<String> list = new ArrayList<>();
    private List<String> list2 = new ArrayList<>();
    private List<String> list3 = new ArrayList<>();

    /**
     * Set only by showTreblePicker's callback, in the same step that fills house_type_text, so the
     * emptiness check on that text in uploadHouseInfo also ensures these hold values.
     */
    private String room; //室
    private String hall; //厅
    private String bathroom; //卫
    /**
     * Set only by the done button of showDoublePicker, together with house_number_text, so a
     * non-empty floor text means both values are present and floor is not above totalFloor.
     */
    private String floor;  //楼层
    private String totalFloor; //总楼层

    private TagFlowLayout flowLayout;
    /**
     * Photos last returned by the picture selector; onAddPicClick passes them back so earlier
     * choices show as already selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Filled by savePictures on its worker thread with copies stored under
     * KangarooUtils.getKgDir().
     */
    private List<LocalMedia> reSelectList = new ArrayList<>();
    private GridImageAdapter mAdapter;
    /**
     * Default MMKV store; the city and area names and codes, the province values and userId for
     * each request are read from it.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * Hidden when the community name is cleared and shown when a search starts; it receives its
     * adapter from the first POI result.
     */
    public RecyclerView poi_recycler;
    /**
     * Must hold text with a comma by the time a listing is released: the part before the first
     * comma is sent as latitude and what follows as longitude. For example "A,B" gives latitude "A"
     * and longitude "B". uploadHouseInfo only checks that it is not empty.
     */
    public String latLonPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Retrofit service must exist before initView registers the click listeners that call
        // it.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        initView();
    }

	/**
	 * Downloads each URL through Glide on one new thread, copies the cached file into
	 * KangarooUtils.getKgDir() under its cached name plus ".jpeg", and adds a LocalMedia for the
	 * copy to reSelectList. An error on one picture is printed and the loop goes on with the next
	 * one.
	 */
	private void savePictures(final List<String> picturesUrl) {
		new Thread(() -> {
			for (int i = 0; i < picturesUrl.size(); i++) {
				// Target.SIZE_ORIGINAL in both dimensions asks for the image at its own size
				// rather than a resized one.
				FutureTarget<File> future = Glide.with(HomeReleaseTenementActivity.this).load(picturesUrl.get(i)).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
				try {
					// get() blocks until the download finishes or fails, which is why the loop
					// runs off the main thread.
					File file = future.get();
					FileInputStream fis = new FileInputStream(file.getAbsoluteFile());
					FileOutputStream fos = new FileOutputStream(KangarooUtils.getKgDir() + file.getName() + ".jpeg");
					// Copies 1024 bytes at a time until read returns -1 at end of file.
					byte[] buffer = new byte[1024]; int len;
					while ((len = fis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fis.close(); fos.close();
					LocalMedia localMedia = new LocalMedia();
					// Built the same way as the output file name above, so every path set on the
					// LocalMedia points at the copy just written.
					String path = KangarooUtils.getKgDir() + file.getName() + ".jpeg"; // 文件绝对路径
					localMedia.setPath(path);
					localMedia.setCompressPath(path);
					localMedia.setAndroidQToPath(path);
					localMedia.setCutPath(path);
					localMedia.setOriginalPath(path);
					reSelectList.add(localMedia);
				} catch (InterruptedException | ExecutionException | IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

    private void initView() {
        // The layout has to be set before any findViewById call below, including those inside the
        // helper methods called at the end.
        setContentView(R.layout.activity_home_release_tenement);

        TextView top_view = findViewById(R.id.top_bar_title);
        top_view.setText("租房");

        // The activity itself is the listener; the id switch in onClick(View, int) handles this
        // and each of the other registered rows.
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        cityName = findViewById(R.id.cityName);

        // 房型
		findViewById(R.id.house_type).setOnClickListener(this);
        house_type_text = findViewById(R.id.house_type_text);

        village_name = findViewById(R.id.village_name);

		findViewById(R.id.house_direction).setOnClickListener(this);
		house_direction_text = findViewById(R.id.house_direction_text);

		findViewById(R.id.house_number).setOnClickListener(this);
		house_number_text = findViewById(R.id.house_number_text);

        findViewById(R.id.house_area).setOnClickListener(this);
        house_area_text = findViewById(R.id.house_area_text);

        findViewById(R.id.house_price).setOnClickListener(this);
        house_price_text = findViewById(R.id.house_price_text);

        findViewById(R.id.house_fixtures).setOnClickListener(this);
        house_fixtures_text = findViewById(R.id.house_fixtures_text);

        findViewById(R.id.house_lift).setOnClickListener(this);
        house_lift_text = findViewById(R.id.house_lift_text);

        findViewById(R.id.house_property_right).setOnClickListener(this);
        house_property_right_text = findViewById(R.id.house_property_right_text);

        findViewById(R.id.house_use).setOnClickListener(this);
        house_use_text = findViewById(R.id.house_use_text);

        ck_washing = findViewById(R.id.ck_washing);
        ck_refrigerator = findViewById(R.id.ck_refrigerator);
        ck_television = findViewById(R.id.ck_television);
        ck_box = findViewById(R.id.ck_box);
        ck_heater = findViewById(R.id.ck_heater);
        ck_bed = findViewById(R.id.ck_bed);
        ck_lamp = findViewById(R.id.ck_lamp);
        ck_wardrobe = findViewById(R.id.ck_wardrobe);
        ck_table = findViewById(R.id.ck_table);
        ck_oven = findViewById(R.id.ck_oven);

        findViewById(R.id.uploadInfo).setOnClickListener(this);

        house_message = findViewById(R.id.house_message);

        owner_name = findViewById(R.id.owner_name);

        owner_phone = findViewById(R.id.owner_phone);

        house_address = findViewById(R.id.house_address);

        // City and area names are joined with no separator.
        cityName.setText(mmkv.decodeString("city_name") + mmkv.decodeString("area_Name"));

        // Each of these helpers looks up its own views, so they can only run after setContentView.
        poiSearchInit();
        choosePicture();
        showTagView();
        editTextListener();
    }

    private void poiSearchInit(){
        poi_recycler = findViewById(R.id.poi_recycler);
        LinearLayoutManager managers = new LinearLayoutManager(this);
        // Only the layout manager is set here; the adapter is attached by poiSearchListener when
        // results arrive.
        poi_recycler.setLayoutManager(managers);
    }

    private void choosePicture() {
        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new GridImageAdapter(this , onAddPicClickListener);
        // Two columns, laid out vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this , 2 , RecyclerView.VERTICAL , false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
    }

    private void editTextListener(){
        village_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A search runs only when the change starts past index 0. Typing "a" into an empty
                // field (start 0) neither shows the list nor searches; typing "b" after it (start
                // 1) shows the list and searches "ab". Clearing the field hides the list.
                if(s.length() > 0) {
                    if (start != 0) {
                        poi_recycler.setVisibility(View.VISIBLE);
                        // The city passed here is not used, since startPoiSearch reads city_name
                        // from MMKV itself.
                        startPoiSearch(s.toString(), mmkv.decodeString("city_name"));
                    }
                } else
                    poi_recycler.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.top_bar_back: // 返回
                finish();
                break;
            case R.id.house_type: // 房型
                // All three buffers are refilled because showTreblePicker builds its wheels from
                // them and its callback reads the chosen labels back from them.
                list.clear();
                list2.clear();
                list3.clear();
                list.addAll(Arrays.asList(rooms));
                list2.addAll(Arrays.asList(halls));
                list3.addAll(Arrays.asList(bathrooms));
                showTreblePicker();
                break;
            case R.id.house_number://楼层
                list.clear();
                list2.clear();
                // Offers 1 to 99 for both the floor and the total floor; the picker's done button
                // refuses a floor above the total.
                for (int i = 1; i < 100; ++i) {
                    list.add(i + "");
                    list2.add(i + "");
                }
                showDoublePicker(list, list2);
                break;
            case R.id.house_direction: // 朝向
                list.clear();
                list.addAll(Arrays.asList(directions));
                showOnePicker(list, house_direction_text);
                break;
            case R.id.house_area://面积
                // The dialog appends the unit to the typed number, and both release methods strip
                // that same unit before parsing, so the two strings must stay identical.
                showEditTextDialog("面积(㎡)", "㎡", "请输入面积", house_area_text);
                break;
            case R.id.house_price://租金
                showEditTextDialog("租金(元/月)", "元/月", "请输入租金", house_price_text);
                break;
            case R.id.house_fixtures://装修
                list.clear();
                list.addAll(Arrays.asList(renovations));
                showOnePicker(list, house_fixtures_text);
                break;
            case R.id.house_lift://电梯
                list.clear();
                list.addAll(Arrays.asList(elevators));
                showOnePicker(list, house_lift_text);
                break;
            case R.id.house_property_right: // 看房方式
                list.clear();
                list.addAll(Arrays.asList(lookTypes));
                showOnePicker(list, house_property_right_text);
                break;
            case R.id.house_use://出租
                list.clear();
                list.addAll(Arrays.asList(rentTypes));
                showOnePicker(list, house_use_text);
                break;
            case R.id.uploadInfo: // 上传
                uploadHouseInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 发送检索请求
     * 城市搜索
     */
    private void startPoiSearch(String text, String ct) {
        // 直辖市只取前两个字作为城市名
        String city = mmkv.decodeString("city_name");
        // A stored name that contains one of these four city names is cut to its first two
        // characters, so a longer name that begins with 北京 is searched as 北京.
        if (city.contains("上海") || city.contains("北京") || city.contains("重庆") || city.contains("天津"))
            city = city.substring(0, 2);
        //keyword表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示所在城市
        PoiSearch.Query query = new PoiSearch.Query(text, "商务住宅", city);
        // Only the first page of up to 10 hits is asked for, so at most 10 suggestions appear.
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        // Keeps hits inside the given city instead of letting the search widen past it.
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        // Returns at once; hits arrive later in poiSearchListener.onPoiSearched.
        poiSearch.searchPOIAsyn();
    }

    /**
     * Ignores the result code and acts only on a non-null result, replacing the list with its
     * POIs; a null result leaves the previous suggestions on screen.
     */
    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            if (poiResult != null){
                if(textAdapter != null){
                    textAdapter.setNewData(poiResult.getPois());
                } else {
                    textAdapter = new HomeTenementTextAdapter(HomeReleaseTenementActivity.this,
                            poiResult.getPois());
                }
                // The adapter is set again even when it already exists; for a reused adapter the
                // new data came in through setNewData above.
                poi_recycler.setAdapter(textAdapter);
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    /**
     * Checks the fields in a fixed order and stops at the first empty one with a single toast. The
     * description field and the appliance check boxes are optional.
     */
    private void uploadHouseInfo() {
        if (TextUtils.isEmpty(village_name.getText().toString())) {
            showToast("请填写小区名称");
            return;
        }
        if (TextUtils.isEmpty(house_type_text.getText().toString())) {
            showToast("请填写房型");
            return;
        }
        if (TextUtils.isEmpty(house_direction_text.getText().toString())) {
            showToast("请填朝向");
            return;
        }
        if (TextUtils.isEmpty(house_number_text.getText().toString())) {
            showToast("请填楼层");
            return;
        }
        if (TextUtils.isEmpty(house_area_text.getText().toString())) {
            showToast("请填写面积");
            return;
        }
        if (TextUtils.isEmpty(house_price_text.getText().toString())) {
            showToast("请填写售价");
            return;
        }
        if (TextUtils.isEmpty(house_fixtures_text.getText().toString())) {
            showToast("请填写装修");
            return;
        }
        if (TextUtils.isEmpty(house_lift_text.getText().toString())) {
            showToast("请填写电梯");
            return;
        }
        if (TextUtils.isEmpty(house_property_right_text.getText().toString())) {
            showToast("请填写看房方式");
            return;
        }
        if (TextUtils.isEmpty(house_use_text.getText().toString())) {
            showToast("请填写出租方式");
            return;
        }
        if (TextUtils.isEmpty(owner_name.getText().toString())) {
            showToast("请填写业主姓名");
            return;
        }
        if (TextUtils.isEmpty(owner_phone.getText().toString())) {
            showToast("请填写业主电话");
            return;
        }
        if (TextUtils.isEmpty(house_address.getText().toString())) {
            showToast("请填写房源详细地址");
            return;
        }
        // latLonPoint is not assigned in this class, so it has to be set on this activity from
        // elsewhere before a listing can be sent.
        if (TextUtils.isEmpty(latLonPoint)) {
            showToast("未获取到具体位置");
            return;
        }
        // Chosen photos send the request through uploadFiles, which shows the loading dialog;
        // without photos it goes straight to releaseRentHouseNoPic, which opens no dialog.
        if(mAdapter.getList().size() > 0)
            uploadFiles();
        else
            releaseRentHouseNoPic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector leaves the previous selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The new result replaces the whole list, so images deselected in the selector
                    // are dropped from the grid as well.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setList(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens an image-only gallery allowing 0 to 13 picks, compressed at quality 80, with
            // the current selection preselected. The result comes back to onActivityResult under
            // CHOOSE_REQUEST. Compression matters because uploadFiles reads each file from
            // getCompressPath.
            PictureSelector.create(HomeReleaseTenementActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_white_style)
                    .maxSelectNum(13)// 最大图片选择数量
                    .minSelectNum(0)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                    .isZoomAnim(true)  // 图片列表点击缩放效果
                    .compress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量
                    .synOrAsy(true)//同步true或异步false 压缩
                    .selectionMedia(selectList)// 传入已选图片
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    private void showTagView() {
        flowLayout = findViewById(R.id.tfl_content);
        // Removing old views first keeps repeated calls from stacking duplicate tags.
        flowLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 5, 10, 5);

        if (flowLayout != null)
            flowLayout.removeAllViews();

        // One TextView from mine_textview is inflated per entry in tags.
        flowLayout.setAdapter(new TagAdapter<String>(Arrays.asList(tags)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(HomeReleaseTenementActivity.this, R.layout.mine_textview, null);
                tv.setText(s);
                return tv;
            }
        });
    }

    /**
     * Writes the chosen item into the given TextView; callers pass the shared list buffer, which
     * onClick refilled just before.
     */
    private void showOnePicker(List<String> data, TextView textView) {
        SinglePicker<String> picker = new SinglePicker<>(this, data);
        picker.setCancelTextColor(getResources().getColor(R.color.color_black_text));
        picker.setSubmitTextColor(getResources().getColor(R.color.orange));
        picker.setBackgroundColor(getResources().getColor(R.color.white));
        picker.setLineColor(getResources().getColor(R.color.common_divider));
        picker.setTextColor(getResources().getColor(R.color.color_black_text));
        picker.setTopLineColor(getResources().getColor(R.color.color_f6));
        picker.show();
        // The listener is attached after show and takes effect when the user confirms a pick.
        picker.setOnItemPickListener((index, item) -> textView.setText(item));
    }

    /**
     * A custom header with its own close and done buttons is used, so the floor values are checked
     * before the picker is dismissed.
     */
    private void showDoublePicker(List<String> first, List<String> second) {
        DoublePicker picker = new DoublePicker(this, first, second);
        picker.setCancelTextColor(getResources().getColor(R.color.color_black_text));
        picker.setSubmitTextColor(getResources().getColor(R.color.orange));
        picker.setBackgroundColor(getResources().getColor(R.color.white));
        picker.setLineColor(getResources().getColor(R.color.common_divider));
        picker.setTextColor(getResources().getColor(R.color.color_black_text));
        picker.setTopLineColor(getResources().getColor(R.color.color_f6));
        View headerView = View.inflate(this, R.layout.item_text_head, null);
        View close = headerView.findViewById(R.id.close);
        close.setOnClickListener(v -> picker.dismiss());
        View done = headerView.findViewById(R.id.done);
        done.setOnClickListener(v -> {
            // Both items are compared as numbers: choosing 5 and 3 shows a toast and keeps the
            // picker open, while 3 and 5 stores floor "3", totalFloor "5" and shows "3层(共5层)".
            if(Integer.parseInt(picker.getSelectedFirstItem()) > Integer.parseInt(picker.getSelectedSecondItem()))
                showToast("请确认楼层数");
            else{
                floor = picker.getSelectedFirstItem();
                totalFloor = picker.getSelectedSecondItem();
                String str = picker.getSelectedFirstItem() + "层(共" + picker.getSelectedSecondItem() + "层)";
                house_number_text.setText(str);
                picker.dismiss();
            }
        });
        picker.setHeaderView(headerView);
        picker.show();
    }

    private void showTreblePicker() {
        TreblePicker picker = new TreblePicker(this, list, list2, list3);
        picker.setCancelTextColor(getResources().getColor(R.color.color_black_text));
        picker.setSubmitTextColor(getResources().getColor(R.color.orange));
        picker.setBackgroundColor(getResources().getColor(R.color.white));
        picker.setLineColor(getResources().getColor(R.color.common_divider));
        picker.setTextColor(getResources().getColor(R.color.color_black_text));
        picker.setTopLineColor(getResources().getColor(R.color.color_f6));
        picker.show();
        // Receives wheel indexes, not labels; the labels are looked up in the shared lists again.
        picker.setOnPickListener((first, second, third) -> {
            // The integers are added before the string is appended, so index 1 gives "2" rather
            // than "11", matching 2室 in rooms.
            room = first + 1 + "";
            hall = second + "";
            bathroom = third + "";
            // With indexes 1, 1 and 0 this shows "2室1厅0卫" while room is "2", hall "1" and bathroom
            // "0".
            String str = list.get(first) + list2.get(second) + list3.get(third);
            house_type_text.setText(str);
        });
    }

    // 自定义dialog
    private void showEditTextDialog(String title, String unit, String hint, TextView textView) {
        // Shows one text box whose done button writes the typed text plus the unit into the target
        // field, or an empty string when nothing was typed, so uploadHouseInfo still treats an
        // untouched entry as missing. Typing 80 for area gives "80㎡".
        Dialog dialog = new Dialog(this);
        View view = View.inflate(this, R.layout.house_dialog, null);
        TextView tv_title = view.findViewById(R.id.title);
        tv_title.setText(title);
        EditText et_content = view.findViewById(R.id.content);
        et_content.setHint(hint);
        view.findViewById(R.id.close).setOnClickListener(view1 -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.done).setOnClickListener(view1 -> {
            textView.setText(et_content.length() == 0 ? "" : et_content.getText() + unit);
            dialog.dismiss();
        });
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 上传发布的房源信息
     */
    private void uploadFiles() {
        // Stays up until one of the callbacks below or in releaseRentHouse dismisses it.
        showLoadingDialog("发布中");
        // One part per selected image, each under the form name "files" and read from the
        // compressed copy made by the selector.
        List<MultipartBody.Part> parts = new ArrayList<>(mAdapter.getList().size());
        for (int i = 0; i < mAdapter.getList().size(); ++i) {
            File file = new File(mAdapter.getList().get(i).getCompressPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("image"), file);
            parts.add(MultipartBody.Part.createFormData("files", file.getName(), requestBody));
        }
        // The loading dialog opened above is closed here when the upload fails or is refused, or by
        // the callback in releaseRentHouse, which runs after the files are stored.
        appService.putFiles(parts).enqueue(new Callback<Result<List<String>>>() {
            @Override
            public void onResponse(Call<Result<List<String>>> call, Response<Result<List<String>>> response) {
                // On success the list of strings returned by the server is passed on as the
                // listing's pictures.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    releaseRentHouse(response.body().data);
                } else {
                    dismissLoadingDialog();
                    showToast("发布失败");
                }
            }

            @Override
            public void onFailure(Call<Result<List<String>>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Gathers the location from MMKV, the form values and the stored picker picks, then calls
     * addRentHouse with the picture list returned by uploadFiles.
     */
    private void releaseRentHouse(List<String> pictures) {
        String provinceCode = mmkv.decodeString("provinceCode");
        String provinceName = mmkv.decodeString("provinceName");
        String cityCode = mmkv.decodeString("city_code");
        String cityName = mmkv.decodeString("city_name");
        String areaCode = mmkv.decodeString("area_code");
        String areaName = mmkv.decodeString("area_Name");
        String villageName = village_name.getText().toString();
        // A checked box is sent as "0" and an unchecked one as "1", the same for all ten
        // appliances.
        String isWashing = ck_washing.isChecked() ? "0" : "1";
        String isIcebox = ck_refrigerator.isChecked() ? "0" : "1";
        String isTelevision = ck_television.isChecked() ? "0" : "1";
        String isBox = ck_box.isChecked() ? "0" : "1";
        String isHeater = ck_heater.isChecked() ? "0" : "1";
        String isBed = ck_bed.isChecked() ? "0" : "1";
        String isLamp = ck_lamp.isChecked() ? "0" : "1";
        String isWardrobe = ck_wardrobe.isChecked() ? "0" : "1";
        String isTable = ck_table.isChecked() ? "0" : "1";
        String isOven = ck_oven.isChecked() ? "0" : "1";
        String houseType = room;
        String houseHall = hall;
        String houseBathroom = bathroom;
        String houseFloor = floor;
        String totalHouseFloor = totalFloor;
        String houseToward = house_direction_text.getText().toString();
        // The unit is stripped and the rest parsed, so "80㎡" becomes 80; Integer.parseInt throws
        // if anything other than an integer remains.
        Integer area = Integer.parseInt(house_area_text.getText().toString().replace("㎡", ""));
        Integer rent = Integer.parseInt(house_price_text.getText().toString().replace("元/月", ""));
        String decoration = house_fixtures_text.getText().toString();
        String elevator = house_lift_text.getText().toString();
        String houseLook = house_property_right_text.getText().toString();
        String rentWay = house_use_text.getText().toString();
        String ownerName = owner_name.getText().toString();
        String ownerPhone = owner_phone.getText().toString();
        String ownerAddress = house_address.getText().toString();
        Integer publishUserId = mmkv.decodeInt("userId");
        // The latitude text plus its comma is handed to replaceAll as a regular expression and
        // removed wherever it matches, leaving the part after the comma; "30.5,120.1" gives
        // "120.1".
        String longitude = latLonPoint.replaceAll(latLonPoint.substring(0,
                latLonPoint.indexOf(",")) + ",", "");
        String latitude = latLonPoint.substring(0, latLonPoint.indexOf(","));

        appService.addRentHouse(provinceCode, provinceName, cityCode, cityName, areaCode,
                areaName, villageName, isWashing, isIcebox, isTelevision, isBox, isHeater, isBed, isLamp,
                isWardrobe, isTable, isOven, houseType, houseHall, houseBathroom, houseFloor,
                pictures, totalHouseFloor, houseToward, area, rent, decoration, elevator, houseLook,
                rentWay, ownerName, ownerPhone, ownerAddress, publishUserId, longitude, latitude).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // The loading dialog is closed for every response before the result is looked at.
                dismissLoadingDialog();
                // The activity closes only when the server reports success; a non-2xx response
                // closes the dialog and shows nothing.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("发布成功");
                        finish();
                    } else
                        showToast("发布失败");
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }

    /**
     * Builds the same fields as releaseRentHouse but calls addRentHouseNoPic with an empty string
     * in the picture position.
     */
    private void releaseRentHouseNoPic() {
        String provinceCode = mmkv.decodeString("provinceCode");
        String provinceName = mmkv.decodeString("provinceName");
        String cityCode = mmkv.decodeString("city_code");
        String cityName = mmkv.decodeString("city_name");
        String areaCode = mmkv.decodeString("area_code");
        String areaName = mmkv.decodeString("area_Name");
        String villageName = village_name.getText().toString();
        // The same inverted encoding as releaseRentHouse: checked sends "0", unchecked "1".
        String isWashing = ck_washing.isChecked() ? "0" : "1";
        String isIcebox = ck_refrigerator.isChecked() ? "0" : "1";
        String isTelevision = ck_television.isChecked() ? "0" : "1";
        String isBox = ck_box.isChecked() ? "0" : "1";
        String isHeater = ck_heater.isChecked() ? "0" : "1";
        String isBed = ck_bed.isChecked() ? "0" : "1";
        String isLamp = ck_lamp.isChecked() ? "0" : "1";
        String isWardrobe = ck_wardrobe.isChecked() ? "0" : "1";
        String isTable = ck_table.isChecked() ? "0" : "1";
        String isOven = ck_oven.isChecked() ? "0" : "1";
        String houseType = room;
        String houseHall = hall;
        String houseBathroom = bathroom;
        String houseFloor = floor;
        String totalHouseFloor = totalFloor;
        String houseToward = house_direction_text.getText().toString();
        Integer area = Integer.parseInt(house_area_text.getText().toString().replace("㎡", ""));
        Integer rent = Integer.parseInt(house_price_text.getText().toString().replace("元/月", ""));
        String decoration = house_fixtures_text.getText().toString();
        String elevator = house_lift_text.getText().toString();
        String houseLook = house_property_right_text.getText().toString();
        String rentWay = house_use_text.getText().toString();
        String ownerName = owner_name.getText().toString();
        String ownerPhone = owner_phone.getText().toString();
        String ownerAddress = house_address.getText().toString();
        Integer publishUserId = mmkv.decodeInt("userId");
        // Splits latLonPoint at its first comma exactly as releaseRentHouse does.
        String longitude = latLonPoint.replaceAll(latLonPoint.substring(0,
                latLonPoint.indexOf(",")) + ",", "");
        String latitude = latLonPoint.substring(0, latLonPoint.indexOf(","));

        appService.addRentHouseNoPic(provinceCode, provinceName, cityCode, cityName, areaCode,
                areaName, villageName, isWashing, isIcebox, isTelevision, isBox, isHeater,
                isBed, isLamp, isWardrobe, isTable, isOven, houseType, houseHall,
                houseBathroom, houseFloor, "", totalHouseFloor, houseToward, area,
                rent, decoration, elevator, houseLook, rentWay, ownerName, ownerPhone,
                ownerAddress, publishUserId, longitude, latitude).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // Dismissing here is harmless on this path, where no loading dialog was opened.
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("发布成功");
                        finish();
                    } else
                        showToast("发布失败");
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }
}
