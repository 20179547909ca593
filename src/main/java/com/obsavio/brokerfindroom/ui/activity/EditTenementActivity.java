/*
 * Edits an existing rental listing that arrives in the intent as a RentingDetailBean. onCreate
 * builds the form from the bean. A worker thread then copies the listing's remote pictures into
 * local files, and back on the main thread the form is inflated again and the image grid shows
 * those copies. Pickers, input dialogs, checkboxes and an AMap POI search for the community name
 * update the views and the room, hall, bathroom and floor fields that are sent on save. On submit,
 * uploadHouseInfo checks the fields in a fixed order, then sends the listing either without
 * pictures or after uploading the grid's images, using one of two endpoint pairs chosen by
 * isWhale.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.EditTenementTextAdapter;
import com.obsavio.brokerfindroom.adapter.GridImageAdapter;
import com.obsavio.brokerfindroom.bean.RentingDetailBean;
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

/**
 * Clicks come through BaseActivity's onClick(View, int), which this class overrides; every
 * clickable row is registered with setOnClickListener(this) inside initView.
 */
public class EditTenementActivity extends BaseActivity {

    private static final String TAG = EditTenementActivity.class.getSimpleName();

    /**
     * In halls and bathrooms the position of each entry equals its count, so showTreblePicker can
     * send the selected index directly as the hall or bathroom value.
     */
    private String[] halls = {"0厅", "1厅", "2厅", "3厅", "4厅", "5厅", "6厅", "7厅", "8厅", "9厅"};
    private String[] bathrooms = {"0卫", "1卫", "2卫", "3卫", "4卫", "5卫", "6卫", "7卫", "8卫", "9卫"};
    private String[] directions = {"东", "南", "西", "北", "东南", "西南", "东北", "西北", "东西", "南北"};
    private String[] renovations = {"毛坯", "简装", "精装", "豪装"};
    private String[] elevators = {"无", "有"};
    private String[] lookTypes = {"预约", "随时"};
    private String[] rentTypes = {"整租", "合租"};
    private String[] tags = {"出租"};
    /**
     * list, list2 and list3 are reusable buffers. onClick clears and refills them before opening a
     * picker, and the picker callbacks read them back by index.
     */
    private List<String> list2 = new ArrayList<>();
    private List<String> list3 = new ArrayList<>();
    /**
     * Holds the last result returned by the image picker. onAddPicClick passes it back to
     * PictureSelector so those images show as already selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    public EditText village_name;
    private CheckBox ck_washing;
    private CheckBox ck_refrigerator;
    private CheckBox ck_television;
    private CheckBox ck_box;
    private CheckBox ck_heater;
    private CheckBox ck_bed;
    private CheckBox ck_lamp;
    private CheckBox ck_wardrobe;
    private CheckBox ck_table;
    private CheckBox ck_oven;
    private TextView house_type_text;
    private TextView house_direction_text;
    private TextView house_number_text;
    private TextView house_area_text;
    private TextView house_price_text;
    private TextView house_fixtures_text;
    private TextView house_lift_text;
    private TextView house_property_right_text;
    private TextView house_use_text;
    private EditText house_message;
    private EditText owner_name;
    private EditText owner_phone;
    private EditText house_address;
    private TextView cityName;
    /**
     * Default MMKV store. This class reads city_name from it for the POI search and userId from it
     * for every edit request.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    private GridImageAdapter mAdapter;
    /**
     * Bound to the main looper so the download thread in savePictures can hand its result back to
     * the UI thread.
     */
    private Handler mHandler;
    /**
     * room, hall, bathroom, floor and totalFloor hold the plain numbers sent to the server, kept
     * apart from the labelled text shown in the views. initView seeds them from the bean, and the
     * pickers overwrite them.
     */
    private String room;
    private String hall;
    private String bathroom;
    private String floor;
    private String totalFloor;
    private List<String> list = new ArrayList<>();
    /**
     * Unlike halls and bathrooms, rooms starts at one, so showTreblePicker adds one to the
     * selected index to get the room count.
     */
    private String[] rooms = {"1室", "2室", "3室", "4室", "5室", "6室", "7室", "8室", "9室", "10室"};
    private TagFlowLayout flowLayout;
    private EditTenementTextAdapter textAdapter;
    /**
     * Holds "latitude,longitude" built from the bean in initView. The release methods split it at
     * the first comma, and uploadHouseInfo refuses to submit when it is empty or contains the text
     * null.
     */
    public String latLonPoint;
    public RecyclerView poi_recycler;
    private int status = 0;
    /**
     * Receives asynchronous AMap POI results for the community name search and shows them as a
     * suggestion list in poi_recycler. A null result leaves the current list as it is; the result
     * code is not checked.
     */
    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            if (poiResult != null) {
                if (textAdapter != null) {
                    // The adapter is created on the first result and only refilled after that, so
                    // every later search reuses the same instance.
                    textAdapter.setNewData(poiResult.getPois());
                } else {
                    //初始化Adapter
                    textAdapter = new EditTenementTextAdapter(EditTenementActivity.this, poiResult.getPois());
                }
                // Setting the adapter on each result also attaches it the first time, after it has
                // just been created.
                poi_recycler.setAdapter(textAdapter);
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };
    /**
     * The listing being edited, taken from the intent. It supplies the initial form values, the
     * province, city and area codes, and the id that every edit request sends.
     */
    private RentingDetailBean mRentingDetailBean;
    /*
     * 服务类
     * */
    private AppService appService;
    /*
     * 是否使用云端房源接口
     * */
    private boolean isWhale = false;
    /**
     * Local copies of the listing's existing pictures, filled by the download thread and given to
     * the grid once all downloads have finished.
     */
    private List<LocalMedia> reSelectList = new ArrayList<>();
    /**
     * Opens PictureSelector for images only, with up to 13 choices and compression turned on.
     * Request code 188 must match the case in onActivityResult, which puts the chosen images into
     * the grid.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            PictureSelector.create(EditTenementActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_white_style)//设置主题样式
                    .maxSelectNum(13)//设置最大图片选择数量
                    .minSelectNum(0)//设置最小选择数量
                    .imageSpanCount(4)//每行显示个数
                    .isReturnEmpty(true)
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量
                    .synOrAsy(true)//异步true  同步false
                    .selectionMedia(selectList)// 是否传入已选图片
                    .forResult(188);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the form once before any pictures are available, so the views exist while the
        // loading dialog is shown.
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper());
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        // The isCloud extra decides which picture list is read below and which pair of edit
        // endpoints is used on submit.
        isWhale = getIntent().getBooleanExtra("isCloud", false);
        // The extra named rent_house_id holds the whole serialized bean, not only an id.
        mRentingDetailBean = (RentingDetailBean) getIntent().getSerializableExtra("rent_house_id");
        initView();
        showLoadingDialog("加载中");
        // The cloud listing and the ordinary listing keep their picture URLs under different
        // getters, so the list passed in depends on isWhale.
        savePictures(isWhale ? mRentingDetailBean.getPictuerList() : mRentingDetailBean.getList());

    }

    /**
     * Runs on a new thread because Glide's FutureTarget.get blocks until the download ends. Each
     * URL is fetched to Glide's cache and copied into KangarooUtils.getKgDir(), and a LocalMedia
     * pointing at the copy is added to reSelectList. When every URL has been tried, the grid is
     * updated on the main thread. A picture whose download or copy throws is logged and skipped,
     * and the loop moves on, so the grid may show fewer images than the listing has. An empty list
     * goes straight to the main-thread step.
     */
    private void savePictures(List<String> pics) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < pics.size(); index++) {
                    // SIZE_ORIGINAL asks Glide for the full-size source file rather than a resized
                    // one.
                    FutureTarget<File> future = Glide.with(EditTenementActivity.this)
                            .load(pics.get(index))
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                     try {
                        // Blocks this worker thread until the file is in Glide's cache, or throws
                        // if the load failed.
                        File cacheFile = future.get();
                        FileInputStream fis = new FileInputStream(cacheFile.getAbsoluteFile());
                        // The copy is named after the cache file with .jpeg appended, and the same
                        // path is built again for every LocalMedia path below.
                        FileOutputStream fos = new FileOutputStream(KangarooUtils.getKgDir()+ cacheFile.getName()+".jpeg");
                        int len=0;
                        byte[] bt = new byte[1024];
                        while((len=fis.read(bt))!=-1){
                            fos.write(bt, 0, len);
                        }
                        //关流
                        fis.close();
                        fos.close();
                        // Every path field on the LocalMedia is set to the same copied file, so
                        // any field the grid or the later upload reads finds the image.
                        // uploadFiles reads the compress path.
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(KangarooUtils.getKgDir()+ cacheFile.getName()+".jpeg");
                        localMedia.setCompressPath(KangarooUtils.getKgDir()+ cacheFile.getName()+".jpeg");
                        localMedia.setAndroidQToPath(KangarooUtils.getKgDir()+ cacheFile.getName()+".jpeg");
                        localMedia.setCutPath(KangarooUtils.getKgDir()+ cacheFile.getName()+".jpeg");
                        localMedia.setOriginalPath(KangarooUtils.getKgDir()+ cacheFile.getName()+".jpeg");
                        reSelectList.add(localMedia);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This runs once, after the loop, so the dialog closes and the grid updates only
                // after all pictures have been tried.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // initView calls setContentView again and creates a new GridImageAdapter,
                        // so the form is rebuilt from the bean. The downloaded list must be set on
                        // this new adapter, after initView, or it would go to an adapter that is
                        // no longer attached.
                        initView();
                        mAdapter.setList(reSelectList);
                        mAdapter.notifyDataSetChanged();
                    }
                });


            }
        }).start();
    }

    /**
     * Treats null, empty and the literal text null as blank, the last being what string
     * concatenation produces from a null value. For example, blankIfNull("null") returns "" and
     * blankIfNull("A") returns "A".
     */
    private String blankIfNull(String string) {
        return TextUtils.isEmpty(string)||string.equals("null") ? "" : string;
    }

    private void initView() {
        // Inflates the layout again each time it is called. All view fields below are therefore
        // bound again and filled from mRentingDetailBean, discarding whatever the previous views
        // held.
        setContentView(R.layout.activity_home_release_tenement);
        ((TextView) findViewById(R.id.top_bar_title)).setText("租房");
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        cityName = findViewById(R.id.cityName);

        findViewById(R.id.house_type).setOnClickListener(this);
        // These start as the bean's stored counts. A save made without opening the house type
        // picker sends them unchanged.
        room = mRentingDetailBean.getRoom() + "";
        hall = mRentingDetailBean.getHall() + "";
        bathroom = mRentingDetailBean.getBathroom() + "";
        house_type_text = findViewById(R.id.house_type_text);
        // Builds the label from the three counts. For room 2, hall 1 and bathroom 1 it shows
        // 2室1厅1卫.
        house_type_text.setText(room + "室" + hall + "厅" + bathroom + "卫");

        village_name = findViewById(R.id.village_name);
        village_name.setText(blankIfNull(mRentingDetailBean.getCommunityName()));

        findViewById(R.id.house_direction).setOnClickListener(this);
        house_direction_text = findViewById(R.id.house_direction_text);
        house_direction_text.setText(blankIfNull(mRentingDetailBean.getOrientations()));

        findViewById(R.id.house_number).setOnClickListener(this);
        house_number_text = findViewById(R.id.house_number_text);
        // Start from the stored floors, so a save without reopening the floor picker keeps them.
        floor = mRentingDetailBean.getFloor() + "";
        totalFloor = mRentingDetailBean.getTotalFloor() + "";
        // For floor 5 of 18 the label reads 5层(共18层). Only floor and totalFloor, not this text,
        // are sent on save.
        house_number_text.setText(mRentingDetailBean.getFloor() + "层(共" + mRentingDetailBean.getTotalFloor() + "层)");

        findViewById(R.id.house_area).setOnClickListener(this);
        house_area_text = findViewById(R.id.house_area_text);
        // Area and rent are shown with their unit suffix. The release methods strip that suffix
        // before parsing the number, so any text set on these views must keep the same suffix.
        house_area_text.setText(mRentingDetailBean.getArea() + "㎡");

        findViewById(R.id.house_price).setOnClickListener(this);
        house_price_text = findViewById(R.id.house_price_text);
        house_price_text.setText(mRentingDetailBean.getRent() + "元/月");

        findViewById(R.id.house_fixtures).setOnClickListener(this);
        house_fixtures_text = findViewById(R.id.house_fixtures_text);
        house_fixtures_text.setText(blankIfNull(mRentingDetailBean.getRenovation()));

        findViewById(R.id.house_lift).setOnClickListener(this);
        house_lift_text = findViewById(R.id.house_lift_text);
        house_lift_text.setText(blankIfNull(mRentingDetailBean.getElevator()));

        findViewById(R.id.house_property_right).setOnClickListener(this);
        house_property_right_text = findViewById(R.id.house_property_right_text);
        house_property_right_text.setText(blankIfNull(mRentingDetailBean.getLookType()));

        findViewById(R.id.house_use).setOnClickListener(this);
        house_use_text = findViewById(R.id.house_use_text);
        house_use_text.setText(blankIfNull(mRentingDetailBean.getRentType()));

        ck_washing = findViewById(R.id.ck_washing);
        // A checkbox is ticked only when the stored value is exactly "0", and any other value,
        // including null, leaves it unticked. The release methods send "0" for ticked and "1"
        // otherwise, so an unchanged box goes back with the value it was loaded with.
        ck_washing.setChecked("0".equals(mRentingDetailBean.getHaveWashing()));
        ck_refrigerator = findViewById(R.id.ck_refrigerator);
        ck_refrigerator.setChecked("0".equals(mRentingDetailBean.getHaveRefrigerator()));
        ck_television = findViewById(R.id.ck_television);
        ck_television.setChecked("0".equals(mRentingDetailBean.getHaveTelevision()));
        ck_box = findViewById(R.id.ck_box);
        ck_box.setChecked("0".equals(mRentingDetailBean.getHaveAir()));
        ck_heater = findViewById(R.id.ck_heater);
        ck_heater.setChecked("0".equals(mRentingDetailBean.getHaveShower()));
        ck_bed = findViewById(R.id.ck_bed);
        ck_bed.setChecked("0".equals(mRentingDetailBean.getHaveBed()));
        ck_lamp = findViewById(R.id.ck_lamp);
        ck_lamp.setChecked("0".equals(mRentingDetailBean.getHaveLamp()));
        ck_wardrobe = findViewById(R.id.ck_wardrobe);
        ck_wardrobe.setChecked("0".equals(mRentingDetailBean.getHavaWardrobe()));
        ck_table = findViewById(R.id.ck_table);
        ck_table.setChecked("0".equals(mRentingDetailBean.getHaveTeapoy()));
        ck_oven = findViewById(R.id.ck_oven);
        ck_oven.setChecked("0".equals(mRentingDetailBean.getHaveOven()));

        findViewById(R.id.uploadInfo).setOnClickListener(this);
        house_message = findViewById(R.id.house_message);

        owner_name = findViewById(R.id.owner_name);
        owner_name.setText(blankIfNull(mRentingDetailBean.getOwnerName()));
        owner_phone = findViewById(R.id.owner_phone);
        owner_phone.setText(blankIfNull(mRentingDetailBean.getOwnerPhone()));
        house_address = findViewById(R.id.house_address);
        house_address.setText(blankIfNull(mRentingDetailBean.getAddress()));
        // Shown for display only; the codes and names sent on save come from the bean itself.
        cityName.setText(blankIfNull(mRentingDetailBean.getCityName()) + blankIfNull(mRentingDetailBean.getAreaName()));
        // If the bean lacks a coordinate, the concatenation puts the text null into this string,
        // which uploadHouseInfo then rejects.
        latLonPoint = mRentingDetailBean.getLatitude() + "," + mRentingDetailBean.getLongitude();
        poiSearchInit();
        choosePicture();
        showTagView();
        // The text watcher is added after village_name has been filled above, so loading the
        // stored community name does not start a POI search.
        editTextListener();
    }

    private void poiSearchInit() {
        poi_recycler = findViewById(R.id.poi_recycler);
        poi_recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void choosePicture() {
        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        // Two columns in a vertical grid. FullyGridLayoutManager is a project class whose
        // behaviour is not shown here.
        FullyGridLayoutManager manner = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manner);
        recyclerView.setAdapter(mAdapter);
    }

    private void editTextListener() {
        village_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int count) {
                // A search runs only when the change starts after position 0. Typing the very
                // first character into an empty field, where start is 0, does not search. Clearing
                // the field hides the suggestion list.
                if (charSequence.length() > 0) {
                    if (start != 0) {
                        poi_recycler.setVisibility(View.VISIBLE);
                        //检索小区
                        startPoiSearch(charSequence.toString(), mmkv.decodeString("city_name"));
                    }
                } else {
                    poi_recycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private RecyclerView recyclerView;

    @Override
    protected void onClick(View v, int viewId) {
        super.onClick(v, viewId);
        switch (viewId) {
            case R.id.house_area:
                showEditTextDialog("面积(㎡)", "㎡", "请输入面积", house_area_text);
                break;
            case R.id.house_direction:
                // Each single-choice row refills the shared list with its own options before
                // opening the picker. The chosen text is written to that row's TextView and is
                // sent on save as it is.
                list.clear();
                list.addAll(Arrays.asList(directions));
                showOnePicker(list, house_direction_text);
                break;
            case R.id.house_fixtures:
                list.clear();
                list.addAll(Arrays.asList(renovations));
                showOnePicker(list, house_fixtures_text);
                break;
            case R.id.house_lift:
                list.clear();
                list.addAll(Arrays.asList(elevators));
                showOnePicker(list, house_lift_text);
                break;
            case R.id.house_number:
                list.clear();
                list2.clear();
                // Both columns offer floors 1 to 99. showDoublePicker rejects a floor higher than
                // the total.
                for (int i = 1; i < 100; i++) {
                    list.add(i + "");
                    list2.add(i + "");
                }
                showDoublePicker(list, list2);
                break;
            case R.id.house_price:
                showEditTextDialog("租金(元/月)", "元/月", "请输入租金", house_price_text);
                break;
            case R.id.house_property_right:
                list.clear();
                list.addAll(Arrays.asList(lookTypes));
                showOnePicker(list, house_property_right_text);
                break;
            case R.id.house_type:
                list.clear();
                list2.clear();
                list3.clear();
                // showTreblePicker reads list, list2 and list3 directly, so all three must be
                // filled here before it is called.
                list.addAll(Arrays.asList(rooms));
                list2.addAll(Arrays.asList(halls));
                list3.addAll(Arrays.asList(bathrooms));
                showTreblePicker();
                break;
            case R.id.house_use:
                list.clear();
                list.addAll(Arrays.asList(rentTypes));
                showOnePicker(list, house_use_text);
                break;
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.uploadInfo:
                uploadHouseInfo();
                break;
        }

    }

    /**
     * Searches AMap for the keyword, limited to one category and to the city saved in MMKV. It
     * asks for the first page of 10 results and delivers them asynchronously to poiSearchListener.
     */
    private void startPoiSearch(String keyword, String city) {
        String searchCity = mmkv.decodeString("city_name");

        //直辖市只保留前两个字
        if (searchCity.contains("上海") || searchCity.contains("北京") || searchCity.contains("重庆") || searchCity.contains("天津")) {
            // For names containing one of the four municipalities, only the first two characters
            // are kept. A stored name such as 上海市 becomes 上海.
            searchCity = searchCity.substring(0, 2);
        }
        PoiSearch.Query query = new PoiSearch.Query(keyword, "商务住宅", searchCity);
        query.setPageSize(10);
        query.setPageNum(1);
        // Keeps results inside searchCity instead of also returning matches from other cities.
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Checks the required fields in order and shows a toast for the first empty one, sending
     * nothing. Because the dialogs and pickers write an empty string when nothing was entered, the
     * emptiness of the label text is a reliable test. With a usable coordinate, the request goes
     * out either straight away without pictures or after uploadFiles, and isWhale picks the
     * endpoint.
     */
    private void uploadHouseInfo() {
        if (TextUtils.isEmpty(village_name.getText().toString())) {
            showToast("请填写小区名称");
        } else if (TextUtils.isEmpty(house_type_text.getText().toString())) {
            showToast("请填写房型");
        } else if (TextUtils.isEmpty(house_direction_text.getText().toString())) {
            showToast("请填朝向");
        } else if (TextUtils.isEmpty(house_number_text.getText().toString())) {
            showToast("请填楼层");
        } else if (TextUtils.isEmpty(house_area_text.getText().toString())) {
            showToast("请填写面积");
        } else if (TextUtils.isEmpty(house_price_text.getText().toString())) {
            showToast("请填写售价");
        } else if (TextUtils.isEmpty(house_fixtures_text.getText().toString())) {
            showToast("请填写装修");
        } else if (TextUtils.isEmpty(house_lift_text.getText().toString())) {
            showToast("请填写电梯");
        } else if (TextUtils.isEmpty(house_property_right_text.getText().toString())) {
            showToast("请填写看房方式");
        } else if (TextUtils.isEmpty(house_use_text.getText().toString())) {
            showToast("请填写出租方式");
        } else if (TextUtils.isEmpty(owner_name.getText().toString())) {
            showToast("请填写业主姓名");
        } else if (TextUtils.isEmpty(owner_phone.getText().toString())) {
            showToast("请填写业主电话");
        } else if (TextUtils.isEmpty(house_address.getText().toString())) {
            showToast("请填写房源详细地址");
        } else if (!TextUtils.isEmpty(latLonPoint) && !latLonPoint.contains("null")) {
            // The grid's current list decides the path. It holds either the downloaded copies or
            // the latest picker result.
            if (mAdapter.getList().size() <= 0) {
                if (isWhale) {
                    releaseWhaleNoPic();
                } else {
                    releaseRentHouseNoPic();
                }
            } else {
                // uploadFiles calls the release method itself once the server returns the picture
                // list.
                uploadFiles();
            }
        } else {
            showToast("未获取到具体位置,请重新输入小区选择");
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 is the request code used by onAddPicClickListener. Any result other than
                // RESULT_OK leaves the grid unchanged.
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setList(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Shows the fixed tags array in the flow layout, one TextView inflated from mine_textview per
     * entry.
     */
    private void showTagView() {
        flowLayout = findViewById(R.id.tfl_content);
        flowLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(10, 5, 10, 5);

        if (flowLayout != null) {
            flowLayout.removeAllViews();
        }
        // A new TagAdapter is set each time, so calling this again after initView shows the same
        // single tag rather than adding a second copy.
        flowLayout.setAdapter(new TagAdapter<String>(Arrays.asList(tags)) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) View.inflate(EditTenementActivity.this, R.layout.mine_textview, null);
                tv.setText(o);
                return tv;
            }
        });

    }

    /**
     * Single-column picker in the shared styling. The picked item is written to the given TextView
     * as it is, and that text is what the release methods send.
     */
    private void showOnePicker(List<String> list, TextView text) {
        SinglePicker<String> picker = new SinglePicker<>(this, list);
        picker.setCancelTextColor(getResources().getColor(R.color.color_black_text));
        picker.setSubmitTextColor(getResources().getColor(R.color.orange));
        picker.setBackgroundColor(getResources().getColor(R.color.white));
        picker.setLineColor(getResources().getColor(R.color.common_divider));
        picker.setTextColor(getResources().getColor(R.color.color_black_text));
        picker.setTopLineColor(getResources().getColor(R.color.color_f6));
        picker.show();
        // The listener is set after show(), which works as long as it is only called when an item
        // is picked.
        picker.setOnItemPickListener((position, item) -> text.setText(item));
    }

    /**
     * Two-column floor picker whose confirm handling lives in a custom header view, not in an
     * item-pick listener.
     */
    private void showDoublePicker(List<String> list1, List<String> list2) {
        DoublePicker picker = new DoublePicker(this, list1, list2);
        picker.setCancelTextColor(getResources().getColor(R.color.color_black_text));
        picker.setSubmitTextColor(getResources().getColor(R.color.orange));
        picker.setBackgroundColor(getResources().getColor(R.color.white));
        picker.setLineColor(getResources().getColor(R.color.common_divider));
        picker.setTextColor(getResources().getColor(R.color.color_black_text));
        picker.setTopLineColor(getResources().getColor(R.color.color_f6));
        View headView = View.inflate(this, R.layout.item_text_head, null);
        // The close button only dismisses the picker, leaving floor, totalFloor and the label
        // unchanged.
        headView.findViewById(R.id.close).setOnClickListener(view -> picker.dismiss());
        headView.findViewById(R.id.done);
        // The listener sits on the whole header, so a tap anywhere on it outside the close button
        // runs this check and applies the selection.
        headView.setOnClickListener(view -> {
            // The values are parsed as integers, so the comparison is numeric. Choosing 12 over 9
            // shows the toast and keeps the picker open, while 5 of 18 is accepted.
            if (Integer.parseInt(picker.getSelectedFirstItem()) > Integer.parseInt(picker.getSelectedSecondItem())) {
                showToast("请确认楼层数");
            } else {
                // Updates the values that are sent as well as the label, and dismisses the picker
                // only when the pair is valid.
                floor = picker.getSelectedFirstItem();
                totalFloor = picker.getSelectedSecondItem();
                String result = picker.getSelectedFirstItem() + "层(共" + picker.getSelectedSecondItem() + "层)";
                house_number_text.setText(result);
                picker.dismiss();
            }
        });
        picker.setHeaderView(headView);
        picker.show();
    }

    /**
     * Three-column house type picker built from list, list2 and list3, which onClick must fill
     * first.
     */
    private void showTreblePicker() {
        TreblePicker picker = new TreblePicker(this, list, list2, list3);
        picker.setCancelTextColor(getResources().getColor(R.color.color_black_text));
        picker.setSubmitTextColor(getResources().getColor(R.color.orange));
        picker.setBackgroundColor(getResources().getColor(R.color.white));
        picker.setLineColor(getResources().getColor(R.color.common_divider));
        picker.setTextColor(getResources().getColor(R.color.color_black_text));
        picker.setTopLineColor(getResources().getColor(R.color.color_f6));
        picker.show();
        picker.setOnPickListener((selectedFirstIndex, selectedSecondIndex, selectedThirdIndex) -> {
            // Indices 2, 1 and 1 give room "3", hall "1" and bathroom "1" and the label 3室1厅1卫,
            // because rooms start at one while halls and bathrooms start at zero.
            room = (selectedFirstIndex + 1) + "";
            hall = selectedSecondIndex + "";
            bathroom = selectedThirdIndex + "";
            String result = list.get(selectedFirstIndex) + list2.get(selectedSecondIndex) + list3.get(selectedThirdIndex);
            house_type_text.setText(result);
        });
    }

    /**
     * Shows a free-text input dialog. Confirming writes the input followed by the unit into the
     * given TextView, and closing leaves that view unchanged.
     */
    private void showEditTextDialog(String title, String unit, String hint, TextView text) {
        Dialog dialog = new Dialog(this);
        View view = View.inflate(this, R.layout.house_dialog, null);
        TextView diaTitle = view.findViewById(R.id.title);
        diaTitle.setText(title);
        EditText content = view.findViewById(R.id.content);
        content.setHint(hint);
        view.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.done).setOnClickListener(v -> {
            // An empty input clears the row instead of showing a bare unit, so the required-field
            // check catches it. Typing 85 with the unit ㎡ shows 85㎡, which the release methods
            // later parse back to 85.
            text.setText(content.length() == 0 ? "" : content.getText() + unit);
            dialog.dismiss();
        });
        // A fully transparent background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Sends every image in the grid in one multipart request. On success, the server's list of
     * strings is passed to the release method chosen by isWhale. The loading dialog stays open
     * through that second request and is closed in its callback, or here if this upload fails.
     */
    private void uploadFiles() {
        showLoadingDialog("发布中");
        List<MultipartBody.Part> parts = new ArrayList<>(mAdapter.getList().size());
        for (int i = 0; i < mAdapter.getList().size(); i++) {
            // Uses the compress path, which savePictures sets to the local copy and which
            // PictureSelector fills when compression is on.
            File file = new File(mAdapter.getList().get(i).getCompressPath());
            RequestBody file_data = RequestBody.create(MediaType.parse("image"), file);//表单类型
            // Every part uses the form field name files, so the server receives them as one
            // repeated field in grid order.
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), file_data);//添加图片数据
            parts.add(part);
        }
        Call<Result<List<String>>> call = appService.putFiles(parts);
        call.enqueue(new Callback<Result<List<String>>>() {
            @Override
            public void onResponse(Call<Result<List<String>>> call, Response<Result<List<String>>> response) {
                // The HTTP status and the body's own success flag must both pass before the
                // picture list is used.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    if (isWhale) {
                        releaseWhaleRentHouse(response.body().data);
                    } else {
                        releaseRentHouse(response.body().data);
                    }
                } else {
                    // Closes the dialog here because no release request will be made to close it.
                    dismissLoadingDialog();
                    showToast(R.string.common_network_error_and_retry_after);
                }
            }

            @Override
            public void onFailure(Call<Result<List<String>>> call, Throwable t) {
                dismissLoadingDialog();
                showToast(t.toString());
            }
        });
    }

    private void releaseRentHouse(List<String> pictures) {

        // Sends the edited listing together with the uploaded picture list. Location names and
        // codes come from the bean, while the rest comes from the form and the fields set by the
        // pickers. Area and price are parsed after removing their unit suffix, which expects a
        // whole number, so 85㎡ becomes 85. For "31.23,121.47" the first expression removes
        // "31.23," to leave the longitude 121.47, and the next takes the latitude 31.23.
        Call<Result<String>> call = appService.editRentHouse(
                mRentingDetailBean.getProvinceCode(),
                mRentingDetailBean.getProvinceName(),
                mRentingDetailBean.getCityCode(),
                mRentingDetailBean.getCityName(),
                mRentingDetailBean.getAreaCode(),
                mRentingDetailBean.getAreaName(),
                village_name.getText().toString(),
                ck_washing.isChecked() ? "0" : "1",
                ck_refrigerator.isChecked() ? "0" : "1",
                ck_television.isChecked() ? "0" : "1",
                ck_box.isChecked() ? "0" : "1",
                ck_heater.isChecked() ? "0" : "1",
                ck_bed.isChecked() ? "0" : "1",
                ck_lamp.isChecked() ? "0" : "1",
                ck_wardrobe.isChecked() ? "0" : "1",
                ck_table.isChecked() ? "0" : "1",
                ck_oven.isChecked() ? "0" : "1",
                room,
                hall,
                bathroom,
                floor,
                pictures,
                totalFloor,
                house_direction_text.getText().toString(),
                Integer.parseInt(house_area_text.getText().toString().replace("㎡", "")),
                Integer.parseInt(house_price_text.getText().toString().replace("元/月", "")),
                house_fixtures_text.getText().toString(),
                house_lift_text.getText().toString(),
                house_property_right_text.getText().toString(),
                house_use_text.getText().toString(),
                owner_name.getText().toString(),
                owner_phone.getText().toString(),
                house_address.getText().toString(),
                mmkv.decodeInt("userId"),
                latLonPoint.replaceAll(latLonPoint.substring(0, latLonPoint.indexOf(",")) + ",", ""),
                latLonPoint.substring(0, latLonPoint.indexOf(",")),mRentingDetailBean.getId()
        );
        // All four release callbacks share this handling. Success shows a toast and closes the
        // screen, and a failure shows the common network error toast.
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                dismissLoadingDialog();
                // An HTTP error status only closes the dialog, with no toast.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("发布成功");
                        finish();
                    } else {
                        showToast(R.string.common_network_error_and_retry_after);
                    }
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
     * Same request as releaseRentHouse but through the no-picture endpoint, with an empty string
     * where the picture list would be. No loading dialog is opened on this path before the call.
     */
    private void releaseRentHouseNoPic() {

        // The empty string fills the picture argument, and every other argument matches
        // releaseRentHouse in the same order.
        Call<Result<String>> call = appService.editRentHouseNoPic(
                mRentingDetailBean.getProvinceCode(),
                mRentingDetailBean.getProvinceName(),
                mRentingDetailBean.getCityCode(),
                mRentingDetailBean.getCityName(),
                mRentingDetailBean.getAreaCode(),
                mRentingDetailBean.getAreaName(),
                village_name.getText().toString(),
                ck_washing.isChecked() ? "0" : "1",
                ck_refrigerator.isChecked() ? "0" : "1",
                ck_television.isChecked() ? "0" : "1",
                ck_box.isChecked() ? "0" : "1",
                ck_heater.isChecked() ? "0" : "1",
                ck_bed.isChecked() ? "0" : "1",
                ck_lamp.isChecked() ? "0" : "1",
                ck_wardrobe.isChecked() ? "0" : "1",
                ck_table.isChecked() ? "0" : "1",
                ck_oven.isChecked() ? "0" : "1",
                room,
                hall,
                bathroom,
                floor,
                "",
                totalFloor,
                house_direction_text.getText().toString(),
                Integer.parseInt(house_area_text.getText().toString().replace("㎡", "")),
                Integer.parseInt(house_price_text.getText().toString().replace("元/月", "")),
                house_fixtures_text.getText().toString(),
                house_lift_text.getText().toString(),
                house_property_right_text.getText().toString(),
                house_use_text.getText().toString(),
                owner_name.getText().toString(),
                owner_phone.getText().toString(),
                house_address.getText().toString(),
                mmkv.decodeInt("userId"),
                latLonPoint.replaceAll(latLonPoint.substring(0, latLonPoint.indexOf(",")) + ",", ""),
                latLonPoint.substring(0, latLonPoint.indexOf(",")),mRentingDetailBean.getId()
        );
        // On success this closes the screen; otherwise the form stays open so the user can retry.
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("发布成功");
                        finish();
                    } else {
                        showToast(R.string.common_network_error_and_retry_after);
                    }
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
     * Cloud-listing counterpart of releaseRentHouse. It sends no province, city or area fields and
     * starts directly with the community name, then the same form values, coordinates, user id and
     * listing id.
     */
    private void releaseWhaleRentHouse(List<String> pictures) {

        // The coordinate split works as in releaseRentHouse, so longitude is passed before
        // latitude here too.
        Call<Result<String>> call = appService.editWhaleRentHouse(
                village_name.getText().toString(),
                ck_washing.isChecked() ? "0" : "1",
                ck_refrigerator.isChecked() ? "0" : "1",
                ck_television.isChecked() ? "0" : "1",
                ck_box.isChecked() ? "0" : "1",
                ck_heater.isChecked() ? "0" : "1",
                ck_bed.isChecked() ? "0" : "1",
                ck_lamp.isChecked() ? "0" : "1",
                ck_wardrobe.isChecked() ? "0" : "1",
                ck_table.isChecked() ? "0" : "1",
                ck_oven.isChecked() ? "0" : "1",
                room,
                hall,
                bathroom,
                floor,
                pictures,
                totalFloor,
                house_direction_text.getText().toString(),
                Integer.parseInt(house_area_text.getText().toString().replace("㎡", "")),
                Integer.parseInt(house_price_text.getText().toString().replace("元/月", "")),
                house_fixtures_text.getText().toString(),
                house_lift_text.getText().toString(),
                house_property_right_text.getText().toString(),
                house_use_text.getText().toString(),
                owner_name.getText().toString(),
                owner_phone.getText().toString(),
                house_address.getText().toString(),
                mmkv.decodeInt("userId"),
                latLonPoint.replaceAll(latLonPoint.substring(0, latLonPoint.indexOf(",")) + ",", ""),
                latLonPoint.substring(0, latLonPoint.indexOf(",")),mRentingDetailBean.getId()
        );
        // Runs after uploadFiles, so closing the dialog here also ends the loading state that the
        // upload opened.
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("发布成功");
                        finish();
                    } else {
                        showToast(R.string.common_network_error_and_retry_after);
                    }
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
     * Cloud-listing request without pictures, used when the grid is empty. It matches
     * releaseWhaleRentHouse except for an empty string in place of the picture list.
     */
    private void releaseWhaleNoPic() {

        // Argument order matches editWhaleRentHouse, with the empty string in the picture
        // position.
        Call<Result<String>> call = appService.editWhaleRentHouseNoPic(
                village_name.getText().toString(),
                ck_washing.isChecked() ? "0" : "1",
                ck_refrigerator.isChecked() ? "0" : "1",
                ck_television.isChecked() ? "0" : "1",
                ck_box.isChecked() ? "0" : "1",
                ck_heater.isChecked() ? "0" : "1",
                ck_bed.isChecked() ? "0" : "1",
                ck_lamp.isChecked() ? "0" : "1",
                ck_wardrobe.isChecked() ? "0" : "1",
                ck_table.isChecked() ? "0" : "1",
                ck_oven.isChecked() ? "0" : "1",
                room,
                hall,
                bathroom,
                floor,
                "",
                totalFloor,
                house_direction_text.getText().toString(),
                Integer.parseInt(house_area_text.getText().toString().replace("㎡", "")),
                Integer.parseInt(house_price_text.getText().toString().replace("元/月", "")),
                house_fixtures_text.getText().toString(),
                house_lift_text.getText().toString(),
                house_property_right_text.getText().toString(),
                house_use_text.getText().toString(),
                owner_name.getText().toString(),
                owner_phone.getText().toString(),
                house_address.getText().toString(),
                mmkv.decodeInt("userId"),
                latLonPoint.replaceAll(latLonPoint.substring(0, latLonPoint.indexOf(",")) + ",", ""),
                latLonPoint.substring(0, latLonPoint.indexOf(",")),mRentingDetailBean.getId()
        );
        // Closes the dialog, which is still safe here since no dialog was opened on this path.
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("发布成功");
                        finish();
                    } else {
                        showToast(R.string.common_network_error_and_retry_after);
                    }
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
