/*
 * Collects the details of a second-hand house for sale and publishes them to the server. Pickers
 * and input dialogs write each choice into a display text view; the layout and floor pickers also
 * set the room, hall, bathroom, floor and totalFloor fields. Typing a community name runs an AMap
 * POI search in the stored city and lists the hits below the field. On submit, uploadHouseInfo
 * checks that every field is filled. Any chosen images are uploaded first and their returned list
 * is sent with the listing; with no images a separate call goes without pictures. Region, user and
 * company values come from the default MMKV store.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.obsavio.brokerfindroom.adapter.HomeSecondRoomTextAdapter;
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

/**
 * Clicks on the views that are registered with this activity are handled by id in onClick, which
 * opens the matching picker or dialog or starts the submit.
 */
public class HomeReleaseSecondHouseActivity extends BaseActivity {

    /**
     * Built in onCreate before initView runs, and used by both upload paths and both listing
     * calls.
     */
    private AppService appService;

    private TextView cityName;
    public EditText village_name;
    private TextView house_type_text;
    private TextView house_direction_text;
    private TextView house_number_text;
    private TextView house_area_text;
    private TextView house_price_text;
    private TextView house_fixtures_text;
    private TextView house_lift_text;
    private TextView house_property_right_text;
    private TextView house_use_text;
    private TextView house_taxation_text;
    private TextView house_order_type_text;
    private TextView house_brand_text;
    private TextView house_structure_text;
    private EditText house_message;
    private TextView text_num;
    private EditText owner_name;
    private EditText owner_phone;
    private EditText house_address;

    /**
     * Public and left without an adapter until the first POI result arrives.
     */
    public RecyclerView poi_recycler;
    private RecyclerView recyclerView;

    /**
     * Numeric strings sent to the server. They are set only by the layout and floor pickers, at
     * the same moment their display text is set.
     */
    private String room, hall, bathroom, floor, totalFloor;

    /**
     * Index i holds the label for i+1 rooms, so a picker index maps to a count by adding one. The
     * hall and bathroom arrays below start at 0, so their indexes equal their counts.
     */
    private String[] roomCounts = {"1室", "2室", "3室", "4室", "5室", "6室", "7室", "8室", "9室", "10室"};
    private String[] hallCounts = {"0厅", "1厅", "2厅", "3厅", "4厅", "5厅", "6厅", "7厅", "8厅", "9厅"};
    private String[] bathroomCounts = {"0卫", "1卫", "2卫", "3卫", "4卫", "5卫", "6卫", "7卫", "8卫", "9卫"};
    private String[] directions = {"东", "南", "西", "北", "东南", "西南", "东北", "西北", "东西", "南北"};
    private String[] decorations = {"毛坯", "简装", "精装", "豪装"};
    private String[] liftOptions = {"无", "有"};
    private String[] propertyRightYears = {"20年", "40年", "50年", "70年"};
    private String[] usages = {"商用", "住宅"};
    private String[] taxations = {"满五年", "满两年"};
    private String[] orderTypes = {"钥匙", "随时"};
    private String[] structures = {"多层", "平层", "高层"};

    /**
     * Shared picker buffers. Every onClick branch clears the ones it uses and refills them before
     * showing a picker, because the pickers and the layout callback read these same lists.
     */
    private List<String> pickerList1 = new ArrayList<>();
    private List<String> pickerList2 = new ArrayList<>();
    private List<String> pickerList3 = new ArrayList<>();

    private GridImageAdapter mAdapter;
    /**
     * The current picker result. It is passed back to the gallery as the preselection, so
     * reopening the gallery shows the earlier choices already ticked.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Filled only by savePictures on its background thread, with local copies of downloaded
     * pictures.
     */
    private List<LocalMedia> reSelectList = new ArrayList<>();

    /**
     * The app's default key-value store. It supplies the region codes and names, userId,
     * company_name and company_id, which are read each time they are needed.
     */
    private MMKV mmkv = MMKV.defaultMMKV();

    /**
     * Created from the first non-null POI result and reused after that through setNewData.
     */
    private HomeSecondRoomTextAdapter textAdapter;
    /**
     * Expected to be text containing a comma. The listing calls split it at the first comma, and
     * submit is refused while it is empty.
     */
    public String latLonPoint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service must exist before initView, because the views wired there can lead to calls
        // on it.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_home_release_second_house);
        ((TextView) findViewById(R.id.top_bar_title)).setText("二手房");
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        cityName = findViewById(R.id.cityName);
        village_name = findViewById(R.id.village_name);
        findViewById(R.id.house_type).setOnClickListener(this);
        house_type_text = findViewById(R.id.house_type_text);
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
        findViewById(R.id.house_taxation).setOnClickListener(this);
        house_taxation_text = findViewById(R.id.house_taxation_text);
        findViewById(R.id.house_order_type).setOnClickListener(this);
        house_order_type_text = findViewById(R.id.house_order_type_text);
        house_brand_text = findViewById(R.id.house_brand_text);
        findViewById(R.id.house_structure).setOnClickListener(this);
        house_structure_text = findViewById(R.id.house_structure_text);

        findViewById(R.id.uploadInfo).setOnClickListener(this);

        house_message = findViewById(R.id.house_message);
        text_num = findViewById(R.id.text_num);
        owner_name = findViewById(R.id.owner_name);
        owner_phone = findViewById(R.id.owner_phone);
        house_address = findViewById(R.id.house_address);

        // The brand row is display-only: it has no click listener and always shows the stored
        // company name.
        house_brand_text.setText(mmkv.decodeString("company_name"));
        // Shows the city name and district name joined with no separator.
        cityName.setText(mmkv.decodeString("city_name") + mmkv.decodeString("area_Name"));
        house_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows n/1000 for lengths 1 to 1000. Above 1000 it shows the
                // over-limit message instead, and an empty field resets it to 0/1000.
                if (s.length() > 0 && s.length() <= 1000) {
                    text_num.setText(s.length() + "/1000");
                } else if (s.length() > 1000) {
                    text_num.setText("超出字数限制");
                } else {
                    text_num.setText("0/1000");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // These three setups need the views found above. editTextListener uses poi_recycler, so
        // poiSearchInit must run before any text is typed.
        poiSearchInit();
        choosePicture();
        editTextListener();
    }

    /**
     * Only sets a vertical layout. The adapter is attached later from the search callback.
     */
    private void poiSearchInit() {
        poi_recycler = findViewById(R.id.poi_recycler);
        poi_recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void choosePicture() {
        recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        // Shows the picked images in a two-column grid. The add button's click starts
        // onAddPicClickListener.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this,
                2, 1, false));
        recyclerView.setAdapter(mAdapter);
    }

    private void editTextListener() {
        village_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field hides the suggestion list.
                if (s.length() > 0) {
                    // A search runs only when the change does not begin at position 0. When typing
                    // "abc", the first character changes nothing and the second one searches "ab".
                    if (start != 0) {
                        poi_recycler.setVisibility(View.VISIBLE);
                        startPoiSearch(s.toString());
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

    //      直辖市：上海、北京、重庆、天津
    private String getCityName(String cityName) {
        // For names containing one of the four municipalities, only the first two characters are
        // kept, so "上海市" becomes "上海". Any other city name is returned unchanged.
        if (cityName.contains("上海") || cityName.contains("北京") || cityName.contains("重庆") || cityName.contains("天津")) {
            return cityName.substring(0, 2);
        }
        return cityName;
    }

    /**
     * Queries the stored city_name, shortened by getCityName, for commercial and residential POIs
     * that match the typed text. Results arrive asynchronously in poiSearchListener.
     */
    private void startPoiSearch(String searchText) {
        String city = mmkv.decodeString("city_name");
        String searchCity = getCityName(city);
        // The middle argument restricts results to the commercial and residential POI category.
        PoiSearch.Query query = new PoiSearch.Query(searchText, "商务住宅", searchCity);
        query.setPageSize(10);// 设置每页最多返回多少条poiItem
        query.setPageNum(1);//设置查询页码
        // Keeps results inside searchCity rather than letting them spill over to other cities.
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Each query's result replaces the suggestion list. The integer result code is not checked.
     */
    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        //        POI搜索结果回调
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            // A null result leaves the current suggestions as they are.
            if (poiResult != null) {
                // The adapter is reused when present, so only its data changes on later searches.
                if (textAdapter != null) {
                    textAdapter.setNewData(poiResult.getPois());
                } else {
                    textAdapter = new HomeSecondRoomTextAdapter(HomeReleaseSecondHouseActivity.this, poiResult.getPois());
                }
                // This runs on every result, which attaches the adapter the first time it is
                // created.
                poi_recycler.setAdapter(textAdapter);
            }
        }

        //        根据ID的poi查询搜索结果回调
        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    /**
     * Opens the gallery for images only, allowing 0 to 13 picks, compressed at quality 80. The
     * current selectList is passed as the preselection. Request code 188 must match the case
     * handled in onActivityResult.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelector.create(HomeReleaseSecondHouseActivity.this)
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

    /**
     * Every branch that uses a picker list clears that list before refilling it, so no labels
     * carry over from a previous picker.
     */
    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);

        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            // Loads all three columns for the layout picker. showTreblePicker then reads these
            // lists again to build the display text.
            case R.id.house_type:
                pickerList1.clear();
                pickerList2.clear();
                pickerList3.clear();
                pickerList1.addAll(Arrays.asList(roomCounts));
                pickerList2.addAll(Arrays.asList(hallCounts));
                pickerList3.addAll(Arrays.asList(bathroomCounts));
                showTreblePicker();
                break;
            case R.id.house_direction:
                pickerList1.clear();
                pickerList1.addAll(Arrays.asList(directions));
                showOnePicker(pickerList1, house_direction_text);
                break;
            // Both floor columns hold 1 to 99. The current floor is on the left and the total
            // floor count is on the right.
            case R.id.house_number:
                pickerList1.clear();
                pickerList2.clear();
                // Fills the values 1 through 99; 100 is not included.
                for (int i = 1; i < 100; i++) {
                    pickerList1.add(i + "");
                    pickerList2.add(i + "");
                }
                showDoublePicker(pickerList1, pickerList2);
                break;
            case R.id.house_area:
                // Area and price are typed in a dialog. The unit is appended to the text here and
                // stripped again before sending.
                showEditTextDialog("面积(㎡)", "㎡", "请输入面积", house_area_text);
                break;
            case R.id.house_price:
                showEditTextDialog("售价(万元)", "万元", "请输入售价", house_price_text);
                break;
            case R.id.house_fixtures:
                pickerList1.clear();
                pickerList1.addAll(Arrays.asList(decorations));
                showOnePicker(pickerList1, house_fixtures_text);
                break;
            case R.id.house_lift:
                pickerList1.clear();
                pickerList1.addAll(Arrays.asList(liftOptions));
                showOnePicker(pickerList1, house_lift_text);
                break;
            case R.id.house_property_right:
                pickerList1.clear();
                pickerList1.addAll(Arrays.asList(propertyRightYears));
                showOnePicker(pickerList1, house_property_right_text);
                break;
            case R.id.house_use:
                pickerList1.clear();
                pickerList1.addAll(Arrays.asList(usages));
                showOnePicker(pickerList1, house_use_text);
                break;
            case R.id.house_taxation:
                pickerList1.clear();
                pickerList1.addAll(Arrays.asList(taxations));
                showOnePicker(pickerList1, house_taxation_text);
                break;
            case R.id.house_order_type:
                pickerList1.clear();
                pickerList1.addAll(Arrays.asList(orderTypes));
                showOnePicker(pickerList1, house_order_type_text);
                break;
            case R.id.house_structure:
                pickerList1.clear();
                pickerList1.addAll(Arrays.asList(structures));
                showOnePicker(pickerList1, house_structure_text);
                break;

            case R.id.uploadInfo:
                uploadHouseInfo();
                break;
        }
    }

    /**
     * Checks each field in screen order and stops at the first empty one with its own message, so
     * only one problem is reported per tap.
     */
    private void uploadHouseInfo() {
        // The display texts are set only by picker or dialog callbacks, so a non-empty text also
        // means the matching picker fields were set.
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
            showToast("请填写产权");
            return;
        }
        if (TextUtils.isEmpty(house_use_text.getText().toString())) {
            showToast("请填写用途");
            return;
        }
        if (TextUtils.isEmpty(house_taxation_text.getText().toString())) {
            showToast("请填写计税方式");
            return;
        }
        if (TextUtils.isEmpty(house_order_type_text.getText().toString())) {
            showToast("请填写预约方式");
            return;
        }
        if (TextUtils.isEmpty(house_structure_text.getText().toString())) {
            showToast("请填写结构");
            return;
        }
        if (TextUtils.isEmpty(house_message.getText().toString())) {
            showToast("请填写房源简介");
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
        // Checked after the visible fields, because the listing calls split this value at its
        // comma.
        if (TextUtils.isEmpty(latLonPoint)){
            showToast("未获取到具体位置");
            return;
        }

        // The adapter's list, rather than selectList, decides whether images must be uploaded
        // first.
        if (mAdapter.getList().size() <= 0) {
            releaseSecondHouseNoPic();
        } else {
            uploadFiles();
        }
    }

    /**
     * Only a successful return from the gallery, with request code 188, changes the selection. A
     * cancel leaves the grid as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // The picker result replaces selectList, so the next gallery open preselects
                    // exactly these images.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setList(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the given options. The chosen item is written directly into textView, which is the
     * value uploadHouseInfo later checks and sends.
     */
    private void showOnePicker(List<String> itemList, TextView textView) {
        SinglePicker<String> picker = new SinglePicker<>(this, itemList);
        picker.setCancelTextColor(getResources().getColor(R.color.color_black_text));
        picker.setSubmitTextColor(getResources().getColor(R.color.orange));
        picker.setBackgroundColor(getResources().getColor(R.color.white));
        picker.setLineColor(getResources().getColor(R.color.common_divider));
        picker.setTextColor(getResources().getColor(R.color.color_black_text));
        picker.setTopLineColor(getResources().getColor(R.color.color_f6));
        picker.show();
        // The listener is attached after show() and fires when the user confirms a choice.
        picker.setOnItemPickListener((index, item) -> textView.setText(item));
    }

    /**
     * Uses a custom header with close and done buttons in place of the picker's own buttons, so
     * the done button can reject a bad pair.
     */
    private void showDoublePicker(List<String> firstList, List<String> secondList) {
        DoublePicker picker = new DoublePicker(this, firstList, secondList);
        picker.setCancelTextColor(getResources().getColor(R.color.color_black_text));
        picker.setSubmitTextColor(getResources().getColor(R.color.orange));
        picker.setBackgroundColor(getResources().getColor(R.color.white));
        picker.setLineColor(getResources().getColor(R.color.common_divider));
        picker.setTextColor(getResources().getColor(R.color.color_black_text));
        picker.setTopLineColor(getResources().getColor(R.color.color_f6));
        View headerView = View.inflate(this, R.layout.item_text_head, null);
        headerView.findViewById(R.id.close).setOnClickListener(v -> picker.dismiss());
        headerView.findViewById(R.id.done).setOnClickListener(v -> {
            // The floor must not exceed the total. Choosing 20 out of 18 shows a warning and keeps
            // the picker open.
            if (Integer.parseInt(picker.getSelectedFirstItem()) > Integer.parseInt(picker.getSelectedSecondItem())) {
                showToast("请确认楼层数");
            } else {
                // floor and totalFloor change only on a valid confirm. For 5 of 18 they become "5"
                // and "18", and the row shows "5层(共18层)".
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

    /**
     * Builds its columns from the three shared lists, which the house_type branch fills just
     * before calling this method.
     */
    private void showTreblePicker() {
        TreblePicker picker = new TreblePicker(this, pickerList1, pickerList2, pickerList3);
        picker.setCancelTextColor(getResources().getColor(R.color.color_black_text));
        picker.setSubmitTextColor(getResources().getColor(R.color.orange));
        picker.setBackgroundColor(getResources().getColor(R.color.white));
        picker.setLineColor(getResources().getColor(R.color.common_divider));
        picker.setTextColor(getResources().getColor(R.color.color_black_text));
        picker.setTopLineColor(getResources().getColor(R.color.color_f6));
        picker.show();
        // The callback receives indexes, not labels. Counts come from the indexes, and the display
        // text comes from the shared lists.
        picker.setOnPickListener((roomIndex, hallIndex, bathroomIndex) -> {
            // Only the room count adds one, because the room labels start at 1. Indexes 2, 1 and 1
            // give room "3", hall "1", bathroom "1" and display "3室1厅1卫".
            room = (roomIndex + 1) + "";
            hall = "" + hallIndex;
            bathroom = bathroomIndex + "";

            String str = pickerList1.get(roomIndex) + pickerList2.get(hallIndex) + pickerList3.get(bathroomIndex);
            house_type_text.setText(str);
        });
    }

    /**
     * A one-field input dialog. Confirming writes the typed value plus the unit into textView;
     * closing leaves textView unchanged.
     */
    private void showEditTextDialog(String titleStr, String unit, String hintStr, TextView textView) {
        Dialog dialog = new Dialog(this);
        View contentView = View.inflate(this, R.layout.house_dialog, null);
        ((TextView) contentView.findViewById(R.id.title)).setText(titleStr);
        EditText content = contentView.findViewById(R.id.content);
        content.setHint(hintStr);
        contentView.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
        contentView.findViewById(R.id.done).setOnClickListener(v -> {
            // Empty input clears the row, so validation still flags it. Typing 89 for area stores
            // "89㎡".
            textView.setText(content.length() == 0 ? "" : content.getText() + unit);
            dialog.dismiss();
        });
        // Makes the dialog window background transparent, so only the inflated layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Uploads each picked image's compressed file as a "files" part. On success, the URL list the
     * server returns is passed to releaseSecondHouse.
     */
    private void uploadFiles() {
        // The loading dialog is dismissed in both upload callbacks.
        showLoadingDialog("发布中");
        List<MultipartBody.Part> parts = new ArrayList<>(mAdapter.getList().size());
        for (int i = 0; i < mAdapter.getList().size(); i++) {
            // Uses the compressed path, which exists because the gallery is opened with
            // compress(true).
            File file = new File(mAdapter.getList().get(i).getCompressPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("image"), file);
            // Every part shares the form name "files", and each keeps its own file name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            parts.add(part);
        }
        // The callbacks arrive asynchronously. The listing is sent only after the upload call has
        // returned.
        appService.putFiles(parts).enqueue(new Callback<Result<List<String>>>() {
            @Override
            public void onResponse(Call<Result<List<String>>> call, Response<Result<List<String>>> response) {
                dismissLoadingDialog();
                // Only a successful upload moves on to the listing call with the server's picture
                // list. A refused upload says so and leaves the form as it is.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    releaseSecondHouse(response.body().data);
                } else {
                    showToast("发布失败");
                }
            }

            @Override
            public void onFailure(Call<Result<List<String>>> call, Throwable t) {
                // A network failure here only closes the loading dialog and shows no message.
                dismissLoadingDialog();

            }
        });
    }


    /**
     * Sends every field positionally, so the argument order must match addSecondHouse in
     * AppService.
     */
    private void releaseSecondHouse(List<String> pictures) {
        // Price "120万元" is sent as the integer 120, and property right "70年" is sent as "70". For
        // a point of "30,120", the part after the comma ("120") is sent first and the part before
        // it ("30") second.
        appService.addSecondHouse(mmkv.decodeString("provinceCode"),
                mmkv.decodeString("provinceName"),
                mmkv.decodeString("city_code"),
                mmkv.decodeString("city_name"),
                mmkv.decodeString("area_code"),
                mmkv.decodeString("area_Name"),
                village_name.getText().toString(),
                room,
                hall,
                bathroom,
                floor,
                totalFloor,
                house_direction_text.getText().toString(),
                house_area_text.getText().toString().replace("㎡", ""),
                Integer.parseInt(house_price_text.getText().toString().replace("万元", "")),
                house_fixtures_text.getText().toString(),
                house_lift_text.getText().toString(),
                owner_name.getText().toString(),
                owner_phone.getText().toString(),
                house_address.getText().toString(),
                mmkv.decodeInt("userId"),
                pictures,
                latLonPoint.replaceAll(latLonPoint.substring(0,latLonPoint.indexOf(",")) + "," ,""),
                latLonPoint.substring(0,latLonPoint.indexOf(",")),
                mmkv.decodeString("company_name"),
                house_structure_text.getText().toString(),
                house_message.getText().toString(),
                house_order_type_text.getText().toString(),
                house_property_right_text.getText().toString().replace("年", ""),
                house_use_text.getText().toString(),
                house_taxation_text.getText().toString(),
                mmkv.decodeString("company_id")).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // The screen closes only when the body also reports success; a rejected listing
                // keeps the form open.
                if (response.isSuccessful() && response.body().isSuccess()){
                    showToast("发布成功");
                    finish();
                }else {
                    showToast("发布失败");
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                // A transport failure asks the user to retry and keeps the form filled in.
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }

    /**
     * Same arguments and order as releaseSecondHouse, except that the picture argument is an empty
     * string.
     */
    private void releaseSecondHouseNoPic() {
        // The location split and the unit stripping work exactly as in releaseSecondHouse.
        appService.addSecondHouseNoPic(mmkv.decodeString("provinceCode"),
                mmkv.decodeString("provinceName"),
                mmkv.decodeString("city_code"),
                mmkv.decodeString("city_name"),
                mmkv.decodeString("area_code"),
                mmkv.decodeString("area_Name"),
                village_name.getText().toString(),
                room,
                hall,
                bathroom,
                floor,
                totalFloor,
                house_direction_text.getText().toString(),
                house_area_text.getText().toString().replace("㎡", ""),
                Integer.parseInt(house_price_text.getText().toString().replace("万元", "")),
                house_fixtures_text.getText().toString(),
                house_lift_text.getText().toString(),
                owner_name.getText().toString(),
                owner_phone.getText().toString(),
                house_address.getText().toString(),
                mmkv.decodeInt("userId"),
                "",
                latLonPoint.replaceAll(latLonPoint.substring(0,latLonPoint.indexOf(",")) + "," ,""),
                latLonPoint.substring(0,latLonPoint.indexOf(",")),
                mmkv.decodeString("company_name"),
                house_structure_text.getText().toString(),
                house_message.getText().toString(),
                house_order_type_text.getText().toString(),
                house_property_right_text.getText().toString().replace("年", ""),
                house_use_text.getText().toString(),
                house_taxation_text.getText().toString(),
                mmkv.decodeString("company_id")).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // Same outcome handling as the listing call with pictures.
                if (response.isSuccessful() && response.body().isSuccess()){
                    showToast("发布成功");
                    finish();
                }else {
                    showToast("发布失败");
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }

    /**
     * On a new background thread, downloads each URL in order through Glide, copies the file into
     * KangarooUtils.getKgDir() as a .jpeg, and appends a LocalMedia pointing at the copy to
     * reSelectList.
     */
    private void savePictures(List<String> pictures) {
        // A separate thread is used because future.get blocks until each download finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <pictures.size(); i++) {
                    // downloadOnly at original size fetches the full source file into Glide's
                    // cache, without decoding or resizing it.
                    FutureTarget<File> future = Glide.with(HomeReleaseSecondHouseActivity.this)
                            .load(pictures.get(i))
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    try {
                        // Blocks until that picture is available, or throws if its download
                        // failed.
                        File file = future.get();
                        FileInputStream fis = new FileInputStream(file.getAbsoluteFile());
                        // The copy is named after the cache file plus ".jpeg". The same path is
                        // rebuilt below for the LocalMedia entry.
                        FileOutputStream fos = new FileOutputStream(KangarooUtils.getKgDir() + file.getName() + ".jpeg");
                        byte[] bytes = new byte[1024];
                        int len;
                        while ((len = fis.read(bytes)) != -1) {
                            fos.write(bytes, 0, len);
                        }
                        fis.close();
                        fos.close();
                        // All of the LocalMedia path fields point at the one copied file,
                        // whichever path a consumer reads.
                        LocalMedia localMedia = new LocalMedia();
                        String path = KangarooUtils.getKgDir() + file.getName() + ".jpeg";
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
            }
        }).start();
    }
}
