/*
 * Edits an existing second-hand house listing, passed in whole as a serialized SecondHouseBean.
 * onCreate fills the form from the bean, then a background thread copies the listing's pictures
 * into local files and, back on the main thread, rebuilds the form and puts the copies in the
 * image grid. Pickers and input dialogs write straight into the row TextViews, and some also
 * update the room, hall, bathroom, floor and totalFloor strings. Typing in the community name
 * starts an AMap POI search. On submit the form is validated, images are uploaded first if there
 * are any, and the isWhale flag chooses between two families of edit endpoints.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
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
import com.obsavio.brokerfindroom.adapter.EditSecondRoomTextAdapter;
import com.obsavio.brokerfindroom.adapter.GridImageAdapter;
import com.obsavio.brokerfindroom.bean.SecondHouseBean;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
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

public class EditSecondHouseActivity extends BaseActivity {
    /**
     * Picker choices, shown and sent as chosen except house type and floors. rooms starts at 1室,
     * while halls and bathrooms start at 0, so a hall or bathroom index is already the count and a
     * room index needs one added (see showTreblePicker).
     */
    private String[] rooms = {"1室", "2室", "3室", "4室", "5室", "6室", "7室", "8室", "9室", "10室"};
    private String[] halls = {"0厅", "1厅", "2厅", "3厅", "4厅", "5厅", "6厅", "7厅", "8厅", "9厅"};
    private String[] bathrooms = {"0卫", "1卫", "2卫", "3卫", "4卫", "5卫", "6卫", "7卫", "8卫", "9卫"};
    private String[] directions = {"东", "南", "西", "北", "东南", "西南", "东北", "西北", "东西", "南北"};
    private String[] renovations = {"毛坯", "简装", "精装", "豪装"};
    private String[] elevators = {"无", "有"};
    private String[] propertyYears = {"20年", "40年", "50年", "70年"};
    private String[] purposes = {"商用", "住宅"};
    private String[] taxations = {"满五年", "满两年"};
    private String[] bookingMethods = {"钥匙", "随时"};
    private String[] structures = {"多层", "平层", "高层"};

    /**
     * Row labels whose text is both what the user sees and what the release methods read back,
     * after the unit suffixes are stripped.
     */
    private TextView cityName, house_type_text, house_direction_text, house_number_text, house_area_text;
    private TextView house_structure_text, house_price_text, house_fixtures_text, house_lift_text, house_property_right_text;
    private TextView house_use_text, house_taxation_text, house_order_type_text, house_brand_text;
    public EditText village_name;
    private EditText owner_name, owner_phone, house_address,house_message;
    /**
     * Holds "latitude,longitude". The release methods split it at the first comma, and
     * uploadHouseInfo rejects it when it is empty or contains "null".
     */
    public String latLonPoint;
    public RecyclerView poi_recycler;
    private EditSecondRoomTextAdapter textAdapter;
    /**
     * Default MMKV store, read for city_name, company_name, company_id and userId. Nothing in this
     * class writes to it.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    private RecyclerView recyclerView;
    private GridImageAdapter mAdapter;
    /**
     * Scratch lists shared by every picker and cleared before each refill. The house-type pick
     * listener indexes into all three when the pick happens, so they must still hold rooms, halls
     * and bathrooms at that moment.
     */
    private List<String> options = new ArrayList<>();
    private List<String> options2 = new ArrayList<>();
    private List<String> options3 = new ArrayList<>();
    /**
     * Latest gallery result. It is passed back to the gallery as the preselected set, and it
     * replaces the grid's whole list when a new result arrives.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Local copies of the listing's existing pictures, built by savePictures. Each copy is
     * appended, and this list becomes the grid's list once loading ends.
     */
    private List<LocalMedia> reSelectList = new ArrayList<>();
    private SecondHouseBean shhDetailBean;
    private AppService appService;
    /**
     * id is the listing's id, sent as the last argument of each edit call.
     */
    private int id, status = 0;
    /**
     * Counts held as strings. They start from the bean so unchanged values are resubmitted, and
     * only the type and floor pickers change them.
     */
    private String floor, totalFloor, room, hall, bathroom;
    /**
     * Set from the "isCloud" extra. It chooses which picture list onCreate copies and which edit
     * endpoints are called.
     */
    private boolean isWhale = false;
    /**
     * Bound to the main looper so the picture-copy thread can hand its result back to the UI.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before savePictures starts, because the worker thread posts through it.
        mHandler = new Handler(Looper.getMainLooper());
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        // The extra holds the full bean, not an id. It must be non-null, since initView
        // dereferences it at once.
        shhDetailBean = (SecondHouseBean) getIntent().getSerializableExtra("second_house_id");
        isWhale = getIntent().getBooleanExtra("isCloud", false);
        initView();
        // The matching dismiss happens only in the callback that savePictures posts, which runs
        // after every image has been tried.
        showLoadingDialog("加载中");
        savePictures(isWhale ? shhDetailBean.getPictuerList() : shhDetailBean.getList());
    }

    private void initView() {
        // Each call replaces the whole layout, so the second call from savePictures refills every
        // field from the bean and creates a new grid adapter and text watcher.
        setContentView(R.layout.activity_home_release_second_house);
        ((TextView) this.findViewById(R.id.top_bar_title)).setText("二手房");
        this.findViewById(R.id.top_bar_back).setOnClickListener(this);
        // Numeric bean values become strings so a listing submitted without opening a picker keeps
        // its current values.
        id = shhDetailBean.getId();
        room = "" + shhDetailBean.getRoom();
        hall = "" + shhDetailBean.getHall();
        bathroom = "" + shhDetailBean.getBathroom();
        cityName = this.findViewById(R.id.cityName);


        village_name = this.findViewById(R.id.village_name);
        village_name.setText(blankIfNull(shhDetailBean.getCommunityName()));
        this.findViewById(R.id.house_type).setOnClickListener(this);
        house_type_text = findViewById(R.id.house_type_text);
        this.findViewById(R.id.house_direction).setOnClickListener(this);
        // A bean with room 2, hall 1 and bathroom 1 shows "2室1厅1卫".
        house_type_text.setText(shhDetailBean.getRoom() + "室" + shhDetailBean.getHall() + "厅" + shhDetailBean.getBathroom() + "卫");
        house_direction_text = findViewById(R.id.house_direction_text);
        house_direction_text.setText(blankIfNull(shhDetailBean.getOrientations()));
        this.findViewById(R.id.house_number).setOnClickListener(this);
        house_number_text = findViewById(R.id.house_number_text);
        floor = "" + shhDetailBean.getFloor();
        totalFloor = "" + shhDetailBean.getTotalFloor();
        // Floor 5 of 18 shows "5层(共18层)", the same format the floor picker writes.
        house_number_text.setText(shhDetailBean.getFloor() + "层" + "(共" + shhDetailBean.getTotalFloor() + "层)");
        this.findViewById(R.id.house_area).setOnClickListener(this);
        house_area_text = findViewById(R.id.house_area_text);
        // The "㎡" here and the "万元" on the price are removed again before sending, and the price
        // must then parse with Integer.parseInt.
        house_area_text.setText(shhDetailBean.getArea() + "㎡");
        this.findViewById(R.id.house_price).setOnClickListener(this);
        house_price_text = findViewById(R.id.house_price_text);
        house_price_text.setText(shhDetailBean.getPrice() + "万元");
        this.findViewById(R.id.house_fixtures).setOnClickListener(this);
        house_fixtures_text = findViewById(R.id.house_fixtures_text);
        house_fixtures_text.setText(blankIfNull(shhDetailBean.getRenovation()));
        this.findViewById(R.id.house_lift).setOnClickListener(this);
        house_lift_text = findViewById(R.id.house_lift_text);
        house_lift_text.setText(blankIfNull(shhDetailBean.getElevator()));
        this.findViewById(R.id.house_property_right).setOnClickListener(this);
        house_property_right_text = findViewById(R.id.house_property_right_text);
        // The "年" suffix matches the propertyYears entries, and the release methods remove it
        // before sending.
        house_property_right_text.setText(shhDetailBean.getProperty() + "年");
        this.findViewById(R.id.house_use).setOnClickListener(this);
        house_use_text = findViewById(R.id.house_use_text);
        house_use_text.setText(blankIfNull(shhDetailBean.getPurpose()));
        this.findViewById(R.id.house_taxation).setOnClickListener(this);
        house_taxation_text = findViewById(R.id.house_taxation_text);
        house_taxation_text.setText(blankIfNull(shhDetailBean.getTaxation()));
        this.findViewById(R.id.house_order_type).setOnClickListener(this);
        house_order_type_text = findViewById(R.id.house_order_type_text);
        house_order_type_text.setText(blankIfNull(shhDetailBean.getBookingMethod()));
        house_brand_text = findViewById(R.id.house_brand_text);
        this.findViewById(R.id.house_structure).setOnClickListener(this);
        house_structure_text = findViewById(R.id.house_structure_text);
        house_structure_text.setText(blankIfNull(shhDetailBean.getStructure()));
        this.findViewById(R.id.uploadInfo).setOnClickListener(this);
        house_message = findViewById(R.id.house_message);
        house_message.setText(blankIfNull(shhDetailBean.getIntroduction()));
        owner_name = findViewById(R.id.owner_name);
        owner_name.setText(blankIfNull(shhDetailBean.getOwnerName()));
        owner_phone = findViewById(R.id.owner_phone);
        owner_phone.setText(blankIfNull(shhDetailBean.getOwnerPhone()));
        house_address = findViewById(R.id.house_address);
        house_address.setText(blankIfNull(shhDetailBean.getAddress()));

        // Agency name comes from MMKV, not from the bean, so it shows the current user's company.
        house_brand_text.setText(mmkv.decodeString("company_name"));
        cityName.setText(blankIfNull(shhDetailBean.getCityName()) + blankIfNull(shhDetailBean.getAreaName()));
        // If either getter yields null, string concatenation produces "null", and uploadHouseInfo
        // then blocks submission.
        latLonPoint = shhDetailBean.getLatitude() + "," + shhDetailBean.getLongitude();

        poiSearchInit();
        choosePicture();
        editTextListener();
    }

    /**
     * null, "" and the literal text "null" all become "". Any other value is returned unchanged.
     */
    private String blankIfNull(String name) {
        return TextUtils.isEmpty(name) || name.equals("null") ? "" : name;
    }

    private void poiSearchInit() {
        // Only the layout manager is set here. The adapter is attached when the first search
        // result arrives.
        poi_recycler = findViewById(R.id.poi_recycler);
        poi_recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void choosePicture() {
        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        // Two-column vertical grid of picked images. The add tile calls onAddPicClickListener.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
    }

    private void editTextListener() {
        village_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides the suggestion list, and any non-empty text may search.
                if (s.length() > 0) {
                    // A change that starts at position 0 does not search. This covers the first
                    // typed character and a whole-text replacement, so only later edits open
                    // suggestions.
                    if (start != 0) {
                        poi_recycler.setVisibility(View.VISIBLE);
                        startPoiSearch("" + s);
                    }
                } else {
                    poi_recycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void startPoiSearch(String keyWord) {
        // city_name must be stored. contains is called on the returned value directly.
        String city = mmkv.decodeString("city_name");
        // For the four listed municipalities only the first two characters are kept, e.g. "上海市"
        // becomes "上海".
        if (city.contains("上海") || city.contains("北京") || city.contains("重庆") || city.contains("天津"))
            city = city.substring(0, 2);
        // Searches the "商务住宅" POI type, page 1, at most 10 items, limited to that city. Results
        // arrive asynchronously in poiSearchListener.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "商务住宅", city);
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        query.setCityLimit(true);//设置是否只返回指定城市的数据
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            // A null result is ignored, so the list keeps whatever it showed before. The result
            // code is not consulted.
            if (poiResult != null) {
                // The first result creates the adapter. Later results swap data into the same
                // adapter, and it is attached again each time.
                if (textAdapter != null)
                    textAdapter.setNewData(poiResult.getPois());
                else
                    textAdapter = new EditSecondRoomTextAdapter(EditSecondHouseActivity.this, poiResult.getPois());
                poi_recycler.setAdapter(textAdapter);
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    /**
     * Opens the image gallery with 0 to 13 images, compressed at quality 80, and preselects
     * selectList. isReturnEmpty lets the user confirm with nothing chosen. Request code 188 is
     * matched in onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelector.create(EditSecondHouseActivity.this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_white_style)
            .maxSelectNum(13)
            .minSelectNum(0)
            .imageSpanCount(4)
            .isReturnEmpty(true)
            .isZoomAnim(true)
            .compress(true)
            .compressQuality(80)
            .synOrAsy(true)
            .selectionMedia(selectList)
            .forResult(188);

    @Override
    protected void onClick(View view, int viewId) {
        super.onClick(view, viewId);
        // Each row either fills the shared option lists and opens a picker, or opens a text
        // dialog. uploadInfo starts submission.
        switch (viewId) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.house_type:
                options.clear();
                options2.clear();
                options3.clear();
                options.addAll(Arrays.asList(rooms));
                options2.addAll(Arrays.asList(halls));
                options3.addAll(Arrays.asList(bathrooms));
                showTreblePicker();
                break;
            case R.id.house_direction:
                options.clear();
                options.addAll(Arrays.asList(directions));
                showOnePicker(options, house_direction_text);
                break;
            case R.id.house_number:
                options.clear();
                options2.clear();
                // Both columns offer "1" to "99". The floor picker then requires floor ≤ total
                // floor.
                for (int i = 1; i < 100; i++) {
                    options.add("" + i);
                    options2.add("" + i);
                }
                showDoublePicker(options, options2);
                break;
            // Price and area are typed, not picked. See showEditTextDialog for how the unit is
            // added.
            case R.id.house_price:
                showEditTextDialog("售价(万元)", "万元", "请输入售价", house_price_text);
                break;
            case R.id.house_fixtures:
                options.clear();
                options.addAll(Arrays.asList(renovations));
                showOnePicker(options, house_fixtures_text);
                break;
            case R.id.house_lift:
                options.clear();
                options.addAll(Arrays.asList(elevators));
                showOnePicker(options, house_lift_text);
                break;
            case R.id.house_property_right:
                options.clear();
                options.addAll(Arrays.asList(propertyYears));
                showOnePicker(options, house_property_right_text);
                break;
            case R.id.house_use:
                options.clear();
                options.addAll(Arrays.asList(purposes));
                showOnePicker(options, house_use_text);
                break;
            case R.id.house_taxation:
                options.clear();
                options.addAll(Arrays.asList(taxations));
                showOnePicker(options, house_taxation_text);
                break;
            case R.id.house_order_type:
                options.clear();
                options.addAll(Arrays.asList(bookingMethods));
                showOnePicker(options, house_order_type_text);
                break;
            case R.id.house_area:
                showEditTextDialog("面积(㎡)", "㎡", "请输入面积", house_area_text);
                break;
            case R.id.house_structure:
                options.clear();
                options.addAll(Arrays.asList(structures));
                showOnePicker(options, house_structure_text);
                break;
            case R.id.uploadInfo:
                uploadHouseInfo();
                break;
            default:
                break;
        }
    }

    private void uploadHouseInfo() {
        // Checks run in form order, and only the first empty field is reported, e.g. a blank
        // direction stops before floors are checked.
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
            showToast("请填写产权");
        } else if (TextUtils.isEmpty(house_use_text.getText().toString())) {
            showToast("请填写用途");
        } else if (TextUtils.isEmpty(house_taxation_text.getText().toString())) {
            showToast("请填写计税方式");
        } else if (TextUtils.isEmpty(house_order_type_text.getText().toString())) {
            showToast("请填写预约方式");
        } else if (TextUtils.isEmpty(house_structure_text.getText().toString())) {
            showToast("请填写结构");
        } else if (TextUtils.isEmpty(house_message.getText().toString())) {
            showToast("请填写房源简介");
        } else if (TextUtils.isEmpty(owner_name.getText().toString())) {
            showToast("请填写业主姓名");
        } else if (TextUtils.isEmpty(owner_phone.getText().toString())) {
            showToast("请填写业主电话");
        } else if (TextUtils.isEmpty(house_address.getText().toString())) {
            showToast("请填写房源详细地址");
        } else if (TextUtils.isEmpty(latLonPoint) || latLonPoint.contains("null")) {
            showToast("未获取到具体位置,请重新输入小区选择");
        } else {
            // An empty grid skips the upload and sends "" as the picture list. Otherwise the
            // upload returns picture references that are passed on to the edit call.
            if (mAdapter.getList().size() <= 0) {
                if (isWhale)
                    releaseWhaleSecondHouseNoPic();
                else
                    releaseSecondHouseNoPic();
            } else {
                uploadFiles();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted result for the gallery's request code 188 is handled. A cancel leaves
        // the grid as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                // The grid's list is replaced outright. Copies set by savePictures remain only if
                // the user kept them selected in the gallery, which was opened with selectList as
                // its preselection.
                selectList = PictureSelector.obtainMultipleResult(data);
                mAdapter.setList(selectList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The chosen string is written into the given TextView exactly as listed, e.g. "精装", and that
     * text is what gets submitted.
     */
    private void showOnePicker(List<String> options, TextView textView) {
        SinglePicker<String> picker = new SinglePicker<>(this, options);
        picker.setCancelTextColor(getResources().getColor(R.color.color_black_text));//顶部取消按钮文字的颜色
        picker.setSubmitTextColor(getResources().getColor(R.color.orange));//顶部确定按钮文字的颜色
        picker.setBackgroundColor(getResources().getColor(R.color.white));//窗口背景颜色
        picker.setLineColor(getResources().getColor(R.color.common_divider));//分割线的颜色
        picker.setTextColor(getResources().getColor(R.color.color_black_text));//文本颜色
        picker.setTopLineColor(getResources().getColor(R.color.color_f6));//顶部横线的颜色
        picker.show();
        // Setting the listener after show still works because it is only read when the user
        // confirms.
        picker.setOnItemPickListener((position, item) ->
                textView.setText(item));
    }

    private void showDoublePicker(List<String> options1, List<String> options2) {
        // Uses a custom header, so the header's close and done buttons decide when the dialog
        // ends.
        DoublePicker picker = new DoublePicker(this, options1, options2);
        picker.setCancelTextColor(getResources().getColor(R.color.color_black_text));//顶部取消按钮文字的颜色
        picker.setSubmitTextColor(getResources().getColor(R.color.orange));//顶部确定按钮文字的颜色
        picker.setBackgroundColor(getResources().getColor(R.color.white));//窗口背景颜色
        picker.setLineColor(getResources().getColor(R.color.common_divider));//分割线的颜色
        picker.setTextColor(getResources().getColor(R.color.color_black_text));//文本颜色
        picker.setTopLineColor(getResources().getColor(R.color.color_f6));//顶部横线的颜色
        // Inflated with a null parent because the header is handed to the picker.
        View headView = View.inflate(this, R.layout.item_text_head, null);
        headView.findViewById(R.id.close).setOnClickListener(v -> picker.dismiss());
        headView.findViewById(R.id.done).setOnClickListener(v -> {
            // Items are "1".."99", so they always parse. Picking 12 over 10 shows a toast and
            // leaves the picker open.
            if (Integer.parseInt(picker.getSelectedFirstItem()) > Integer.parseInt(picker.getSelectedSecondItem()))
                showToast("请确认楼层数");
            else {
                // With 5 and 18, floor becomes "5", totalFloor "18", and the row shows "5层(共18层)".
                floor = picker.getSelectedFirstItem();
                totalFloor = picker.getSelectedSecondItem();
                String numbers = picker.getSelectedFirstItem() + "层" + "(共" + picker.getSelectedSecondItem() + "层)";
                house_number_text.setText(numbers);
                picker.dismiss();
            }
        });
        picker.setHeaderView(headView);
        picker.show();
    }

    private void showTreblePicker() {
        // Built from the shared lists, which the house_type case has just filled with rooms, halls
        // and bathrooms.
        TreblePicker picker = new TreblePicker(this, options, options2, options3);
        picker.setCancelTextColor(getResources().getColor(R.color.color_black_text));//顶部取消按钮文字的颜色
        picker.setSubmitTextColor(getResources().getColor(R.color.orange));//顶部确定按钮文字的颜色
        picker.setBackgroundColor(getResources().getColor(R.color.white));//窗口背景颜色
        picker.setLineColor(getResources().getColor(R.color.common_divider));//分割线的颜色
        picker.setTextColor(getResources().getColor(R.color.color_black_text));//文本颜色
        picker.setTopLineColor(getResources().getColor(R.color.color_f6));//顶部横线的颜色
        picker.show();
        picker.setOnPickListener((roomIndex, hallIndex, bathroomIndex) -> {
            // roomIndex 1 means "2室" and sends "2". Hall and bathroom indices are the counts
            // themselves, e.g. index 0 means "0厅" and sends "0".
            room = "" + (roomIndex + 1);
            hall = "" + hallIndex;
            bathroom = "" + bathroomIndex;
            String house_type = options.get(roomIndex) + options2.get(hallIndex) + options3.get(bathroomIndex);
            house_type_text.setText(house_type);
        });
    }

    private void showEditTextDialog(String title, String unit, String hint, TextView textView) {
        // A new dialog each time. It writes into the given TextView only when done is pressed.
        Dialog dialog = new Dialog(this);
        @SuppressLint("InflateParams") View view = View.inflate(this,
                R.layout.house_dialog, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        EditText editText = view.findViewById(R.id.content);
        editText.setHint(hint);
        view.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.done).setOnClickListener(v -> {
            // The unit suffix is appended to whatever was typed, e.g. "120" becomes "120万元". The
            // release methods strip it again, and the price must then parse as a whole number. An
            // empty entry leaves the field empty.
            textView.setText(editText.length() == 0 ? "" : editText.getText() + unit);
            dialog.dismiss();
        });
        // A fully transparent window background so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setContentView(view);
        dialog.show();
    }

    private void uploadFiles() {
        showLoadingDialog("发布中");
        // One multipart part per grid entry, all under the form name "files" and typed "image".
        // Each is read from the entry's compress path, which savePictures sets for copies and
        // which compression provides for gallery picks.
        List<MultipartBody.Part> parts = new ArrayList<>(mAdapter.getList().size());
        for (int i = 0; i < mAdapter.getList().size(); i++) {
            File file = new File(mAdapter.getList().get(i).getCompressPath());
            RequestBody body = RequestBody.create(MediaType.parse("image"), file);
            parts.add(MultipartBody.Part.createFormData("files", file.getName(), body));
        }
        // Upload comes first. Its returned list of strings is passed unchanged to the matching
        // edit call.
        appService.putFiles(parts).enqueue(new Callback<Result<List<String>>>() {
            @Override
            public void onResponse(Call<Result<List<String>>> call, Response<Result<List<String>>> response) {
                // The loading dialog is closed on every outcome. A 2xx response whose body is not
                // a success continues nowhere.
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        if (isWhale)
                            releaseWhaleSecondHouse(response.body().data);
                        else
                            releaseSecondHouse(response.body().data);
                    } else {
                        showToast(R.string.common_network_error_and_retry_after);
                    }
                } else {
                    showToast(response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<Result<List<String>>> call, Throwable t) {
                dismissLoadingDialog();
                showToast(t.toString());
            }
        });
    }

    private void releaseSecondHouse(List<String> data) {
        // Location codes and names come from the bean and cannot be edited here. "120㎡" sends
        // "120", "150万元" sends 150, and "70年" sends "70". For "31.23,121.47" the text after the
        // first comma, "121.47", is sent first, followed by "31.23". userId, company name and
        // company id come from MMKV, and the listing id goes last.
        appService.editSecondHouse(shhDetailBean.getProvinceCode(), shhDetailBean.getProvinceName(),
                shhDetailBean.getCityCode(), shhDetailBean.getCityName(), shhDetailBean.getAreaCode(), shhDetailBean.getAreaName(),
                village_name.getText().toString(), room, hall, bathroom, floor, totalFloor,
                house_direction_text.getText().toString(), house_area_text.getText().toString().replace("㎡", ""), Integer.parseInt(house_price_text.getText().toString().replace("万元", "")),
                house_fixtures_text.getText().toString(), house_lift_text.getText().toString(), owner_name.getText().toString(),
                owner_phone.getText().toString(), house_address.getText().toString(), mmkv.decodeInt("userId"),
                data, latLonPoint.replaceAll(latLonPoint.substring(0, latLonPoint.indexOf(",")) + ",", ""),
                latLonPoint.substring(0, latLonPoint.indexOf(",")), mmkv.decodeString("company_name"),
                house_structure_text.getText().toString(), house_message.getText().toString(),
                house_order_type_text.getText().toString(), house_property_right_text.getText().toString().replace("年", ""),
                house_use_text.getText().toString(), house_taxation_text.getText().toString(), mmkv.decodeString("company_id"), id).
                enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        // "发布成功" shows and the screen closes only when the result body also
                        // reports success.
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            showToast("发布成功");
                            finish();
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

    private void releaseSecondHouseNoPic() {
        // Same arguments as releaseSecondHouse, with "" in place of the uploaded picture list.
        appService.editSecondHouseNoPic(shhDetailBean.getProvinceCode(), shhDetailBean.getProvinceName(),
                shhDetailBean.getCityCode(), shhDetailBean.getCityName(), shhDetailBean.getAreaCode(), shhDetailBean.getAreaName(),
                village_name.getText().toString(), room, hall, bathroom, floor, totalFloor,
                house_direction_text.getText().toString(), house_area_text.getText().toString().replace("㎡", ""), Integer.parseInt(house_price_text.getText().toString().replace("万元", "")),
                house_fixtures_text.getText().toString(), house_lift_text.getText().toString(), owner_name.getText().toString(),
                owner_phone.getText().toString(), house_address.getText().toString(), mmkv.decodeInt("userId"),
                "", latLonPoint.replaceAll(latLonPoint.substring(0, latLonPoint.indexOf(",")) + ",", ""),
                latLonPoint.substring(0, latLonPoint.indexOf(",")), mmkv.decodeString("company_name"),
                house_structure_text.getText().toString(), house_message.getText().toString(),
                house_order_type_text.getText().toString(), house_property_right_text.getText().toString().replace("年", ""),
                house_use_text.getText().toString(), house_taxation_text.getText().toString(), mmkv.decodeString("company_id"), id).
                enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            showToast("发布成功");
                            finish();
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
     * Whale variant of the edit call. It sends no province, city or area fields and otherwise
     * follows the argument order and unit stripping of releaseSecondHouse.
     */
    private void releaseWhaleSecondHouse(List<String> data) {
        appService.editWhaleSecondHouse(
                village_name.getText().toString(), room, hall, bathroom, floor, totalFloor,
                house_direction_text.getText().toString(), house_area_text.getText().toString().replace("㎡", ""), Integer.parseInt(house_price_text.getText().toString().replace("万元", "")),
                house_fixtures_text.getText().toString(), house_lift_text.getText().toString(), owner_name.getText().toString(),
                owner_phone.getText().toString(), house_address.getText().toString(), mmkv.decodeInt("userId"),
                data, latLonPoint.replaceAll(latLonPoint.substring(0, latLonPoint.indexOf(",")) + ",", ""),
                latLonPoint.substring(0, latLonPoint.indexOf(",")), mmkv.decodeString("company_name"),
                house_structure_text.getText().toString(), house_message.getText().toString(),
                house_order_type_text.getText().toString(), house_property_right_text.getText().toString().replace("年", ""),
                house_use_text.getText().toString(), house_taxation_text.getText().toString(), mmkv.decodeString("company_id"), id).
                enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            showToast("发布成功");
                            finish();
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

    private void releaseWhaleSecondHouseNoPic() {
        // Whale variant without pictures, sending "" for the picture list.
        appService.editWhaleSecondHouseNoPic(
                village_name.getText().toString(), room, hall, bathroom, floor, totalFloor,
                house_direction_text.getText().toString(), house_area_text.getText().toString().replace("㎡", ""), Integer.parseInt(house_price_text.getText().toString().replace("万元", "")),
                house_fixtures_text.getText().toString(), house_lift_text.getText().toString(), owner_name.getText().toString(),
                owner_phone.getText().toString(), house_address.getText().toString(), mmkv.decodeInt("userId"),
                "", latLonPoint.replaceAll(latLonPoint.substring(0, latLonPoint.indexOf(",")) + ",", ""),
                latLonPoint.substring(0, latLonPoint.indexOf(",")), mmkv.decodeString("company_name"),
                house_structure_text.getText().toString(), house_message.getText().toString(),
                house_order_type_text.getText().toString(), house_property_right_text.getText().toString().replace("年", ""),
                house_use_text.getText().toString(), house_taxation_text.getText().toString(), mmkv.decodeString("company_id"), id).
                enqueue(new Callback<Result<String>>() {
                    @Override
                    public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            showToast("发布成功");
                            finish();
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

    private void savePictures(List<String> mediaList) {
        // Runs off the main thread because each FutureTarget.get blocks until Glide has the file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mediaList.size(); i++) {
                    // Downloads each URL at original size into Glide's cache. mediaList must be
                    // non-null.
                    FutureTarget<File> futureTarget = Glide.with(EditSecondHouseActivity.this)
                            .load(mediaList.get(i))
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    try {
                        // A failed image is only logged. The loop moves on, so the grid ends up
                        // with the images that did copy.
                        File file = futureTarget.get();
                        FileInputStream fis = new FileInputStream(file.getAbsoluteFile());

                        // The copy is named after the cached file's name plus ".jpeg" inside the
                        // directory returned by KangarooUtils.getKgDir.
                        FileOutputStream fos = new FileOutputStream(KangarooUtils.getKgDir() + file.getName() + ".jpeg");

                        // Copies in 1024-byte chunks until read returns -1 at end of file.
                        byte[] buffer = new byte[1024];
                        int byteRead = 0;
                        while ((byteRead = fis.read(buffer)) != -1) {
                            fos.write(buffer, 0, byteRead);
                        }
                        fis.close();
                        fos.close();
                        // Every path field points at the copy, so uploadFiles can read it through
                        // getCompressPath just like a freshly picked image.
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(KangarooUtils.getKgDir() + file.getName() + ".jpeg");
                        localMedia.setCompressPath(KangarooUtils.getKgDir() + file.getName() + ".jpeg");
                        localMedia.setAndroidQToPath(KangarooUtils.getKgDir() + file.getName() + ".jpeg");
                        localMedia.setCutPath(KangarooUtils.getKgDir() + file.getName() + ".jpeg");
                        localMedia.setOriginalPath(KangarooUtils.getKgDir() + file.getName() + ".jpeg");
                        reSelectList.add(localMedia);
                    } catch (InterruptedException | ExecutionException | IOException e) {
                        e.printStackTrace();
                    }
                }
                // UI work is posted to the main looper after all images have been tried.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Rebuilds the layout before the list is set, so the copies go into the
                        // new grid adapter that initView has just created.
                        initView();
                        mAdapter.setList(reSelectList);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
