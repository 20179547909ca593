/*
 * Shows a paged list of second-hand house listings under a drop-down filter bar with four tabs:
 * total price, room count, more filters, and sort order. Each panel's listeners write the chosen
 * criteria into shared string fields, and each panel's confirm button closes the menu and calls
 * searchData. searchData resets pageNum to 1 and sends every filter field, plus the user id, area
 * code and city code read from MMKV, to searchSecondHouseComment. setData then replaces or appends
 * rows and advances pageNum, so pull-to-refresh starts again at page one and load-more fetches the
 * next page. Tapping a row opens the detail screen for that listing's id.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.ConstellationAdapter;
import com.obsavio.brokerfindroom.adapter.GirdDropDownAdapter;
import com.obsavio.brokerfindroom.adapter.ListDropDownAdapter;
import com.obsavio.brokerfindroom.adapter.SHHHomepageAdapter;
import com.obsavio.brokerfindroom.adapter.ShhHouseTotalPriceAdapter;
import com.obsavio.brokerfindroom.adapter.ShhHouseTypeAdapter;
import com.obsavio.brokerfindroom.bean.HouseTypeBean;
import com.obsavio.brokerfindroom.model.SecondHouseCommentBean;
import com.obsavio.brokerfindroom.model.SecondHouseCommentInfo;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.utils.ToastUtils;
import com.kangro.selectlibrary.DropDownMenu;
import com.tencent.mmkv.MMKV;
import com.obsavio.brokerfindroom.ui.view.flowlayout.FlowLayout;
import com.obsavio.brokerfindroom.ui.view.flowlayout.TagAdapter;
import com.obsavio.brokerfindroom.ui.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Owns all filter state as mutable fields. Every request, first page or later, reads the fields as
 * they are at call time, so a filter changed between pages applies from the next request on.
 */
public class SecondHandsHouseCommentActivity extends BaseActivity {

    private DropDownMenu mDropDownMenu;
    /**
     * Titles for the four tabs, in the same order as popupViews and iconList. Item clicks and
     * focus changes also use them to restore a tab's default title. The fourth title is empty, so
     * the sort tab shows only its icon.
     */
    private String headers[] = {"总价", "户型", "更多",""};
    private List<View> popupViews = new ArrayList<>();
    private GirdDropDownAdapter cityAdapter;
    private ListDropDownAdapter sortAdapter;
    private ConstellationAdapter constellationAdapter;

    /**
     * Holds one arrow icon per tab, filled in initView in header order: three drop-down arrows,
     * then the sort icon.
     */
    private List<Integer> iconList = new ArrayList<>();

    /**
     * Labels for the sort list; the sort item listener maps each list position to an order code.
     */
    private String sortOptions[] = {"默认排序", "距离最近", "人气最高", "均价从低到高", "均价从高到低", "开盘时间从近到远", "开盘时间从远到近"};

    /**
     * Holds a position index that starts at 0.
     */
    private int constellationPosition = 0;

    private ImageView ivBack;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppService appService;
    private MMKV mmkv;
    private String citycode = "";
    /**
     * Next page to request; searchData resets it to 1, and setData increments it after every
     * successful response.
     */
    private int pageNum=1;
    /**
     * Page size sent to the server; setData also compares each response's size against it to
     * decide whether more pages may exist.
     */
    private int pageSize=20;
    private String areaCode="";
    private String room="";
    /**
     * Price bounds in units of 万, kept as text. An empty string leaves that side open, and both
     * empty means no price filter.
     */
    private String minPriceType = "";
    private String maxPriceType = "";
    private String brand = "";
    /**
     * Area bounds, set by the area tags in the more panel. Empty means no limit on that side.
     */
    private String minAreaType = "";
    private String maxAreaType = "";
    private String renovation = "";
    private String orderType = "";
    /**
     * Set only by the search box's search action. An empty box is rejected, so a name once
     * searched stays in every later request.
     */
    private String communityName = "";
    private String type = "1";
    private SHHHomepageAdapter shhHomepageAdapter;
    /**
     * Backing list handed to the homepage adapter when it is built; later pages go through the
     * adapter's setNewData and addData.
     */
    private List<SecondHouseCommentBean> secondHouseCommentBeanList;

    private List<HouseTypeBean> houseTotalPriceBeanList;//总价
    private List<HouseTypeBean> houseTypeBeanList;//户型
    private EditText et_seacrch_content;
    private LinearLayout secondhandhouse_ll_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondhandhouse_homepage);
        // Reads the default MMKV store; searchData and searchDataMore read userId, area_code and
        // city_code from it on each call.
        mmkv = MMKV.defaultMMKV();
        // Builds the Retrofit service once per screen; both search methods enqueue their calls on
        // it.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        secondHouseCommentBeanList = new ArrayList<>();
        mDropDownMenu = findViewById(R.id.secondhandhouse_dd);
        ivBack = findViewById(R.id.secondhandhouse_iv_back);


        et_seacrch_content = findViewById(R.id.secondhandhouse_comment_et_content);
        secondhandhouse_ll_search = findViewById(R.id.secondhandhouse_ll_search);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs a search only for the keyboard's search action; any other action returns false so
        // normal handling goes on.
        et_seacrch_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    // An empty query shows a toast and consumes the action without changing
                    // communityName or searching.
                    if (TextUtils.isEmpty(et_seacrch_content.getText().toString())){
                        ToastUtils.showToast("请输入要搜索的内容");
                        return true;
                    }
                    communityName = et_seacrch_content.getText().toString();
                    hideKeyboard(et_seacrch_content);
                    searchData();
                    return true;
                }
                return false;

            }
        });

        // initView must run before the first searchData, because the search callbacks use
        // shhHomepageAdapter and swipeRefreshLayout, which initView creates.
        initView();
        searchData();
    }
    /**
     * Hides the soft keyboard for the window the given view is attached to, so the list is visible
     * once the search starts.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    private void initView(){
        // One icon per header, in header order, passed with headers and popupViews to
        // setDropDownMenu.
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.select_down);
        iconList.add(R.drawable.doublejt);

        // Total-price panel: a list of preset ranges plus two boxes for a custom minimum and
        // maximum, confirmed with an OK button.
        View total_view = getLayoutInflater().inflate(R.layout.shh_home_totalprice, null);
        RecyclerView total_rv = total_view.findViewById(R.id.shh_totalprice_rv);
        EditText total_et_min = total_view.findViewById(R.id.shh_totalprice_et_min);
        EditText total_et_max = total_view.findViewById(R.id.shh_totalprice_et_max);
        TextView total_tv_ok = total_view.findViewById(R.id.shh_totalprice_tv_ok);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        houseTotalPriceBeanList = new ArrayList<>();
        // Row positions match the switch in the item click listener, which turns each row into a
        // min and max bound. Row 0 means no limit.
        houseTotalPriceBeanList.add(new HouseTypeBean("不限"));
        houseTotalPriceBeanList.add(new HouseTypeBean("30万以下"));
        houseTotalPriceBeanList.add(new HouseTypeBean("30-50万"));
        houseTotalPriceBeanList.add(new HouseTypeBean("50-80万"));
        houseTotalPriceBeanList.add(new HouseTypeBean("80-100万"));
        houseTotalPriceBeanList.add(new HouseTypeBean("100-120万"));
        houseTotalPriceBeanList.add(new HouseTypeBean("200万以上"));
        ShhHouseTotalPriceAdapter shhHouseTotalPriceAdapter = new ShhHouseTotalPriceAdapter(this,R.layout.item_housettype,houseTotalPriceBeanList);
        total_rv.setLayoutManager(manager);
        total_rv.setAdapter(shhHouseTotalPriceAdapter);
        // Focusing either custom box drops any preset: it clears both bounds, checks row 0 and
        // restores the tab title. This keeps a preset and a custom range from both being active.
        total_et_min.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    minPriceType="";
                    maxPriceType="";
                    shhHouseTotalPriceAdapter.setCheckPosition(0);
                    shhHouseTotalPriceAdapter.notifyDataSetChanged();
                    mDropDownMenu.setTabText(headers[0]);
                }
            }
        });
        total_et_max.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    minPriceType="";
                    maxPriceType="";
                    shhHouseTotalPriceAdapter.setCheckPosition(0);
                    shhHouseTotalPriceAdapter.notifyDataSetChanged();
                    mDropDownMenu.setTabText(headers[0]);                }
            }
        });

        total_tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button handles three cases. If row 0 is checked and both boxes are empty,
                // it searches with no price filter. If row 0 is checked and a box has text, it
                // uses the typed range. Otherwise it keeps the preset's bounds, which the item
                // click already set.
                boolean min_max_is_empty =false;
               if (TextUtils.isEmpty(total_et_max.getText().toString()) &&  TextUtils.isEmpty(total_et_min.getText().toString())){
                   min_max_is_empty = true;
               }
               // Here the price fields are already empty, from the row 0 click or the focus
               // listeners, so searching directly sends no price filter.
               if ( shhHouseTotalPriceAdapter.getCheckPosition()<=0 && min_max_is_empty){
                   searchData();
                   mDropDownMenu.closeMenu();
                   return;
               }
                // Custom range: for example, min empty and max "60" gives the tab "0-60万" and
                // sends minPriceType "" with maxPriceType "60". Min "40" and max empty gives
                // "40万以上".
                if ( shhHouseTotalPriceAdapter.getCheckPosition()<=0) {
                    if (TextUtils.isEmpty(total_et_min.getText().toString())) {
                        mDropDownMenu.setTabText("0-" + total_et_max.getText().toString() + "万");
                    } else if (TextUtils.isEmpty(total_et_max.getText().toString())) {
                        mDropDownMenu.setTabText(total_et_min.getText().toString() + "万以上");
                    }else{
                        mDropDownMenu.setTabText(total_et_min.getText().toString() + "万-" + total_et_max.getText().toString());
                    }
                    minPriceType = total_et_min.getText().toString();
                    maxPriceType = total_et_max.getText().toString();
                }else{
                    // Preset row: the tab shows that row's label, such as "50-80万" for position 3.
                    // The bounds were already written when the row was clicked.
                    mDropDownMenu.setTabText(houseTotalPriceBeanList.get(shhHouseTotalPriceAdapter.getCheckPosition()).getHouseType());

                }
                searchData();
                mDropDownMenu.closeMenu();
            }
        });
        // Selecting a preset writes both bounds at once but sends no request until OK is pressed.
        // Position 6 ("200万以上") sends min "200" with an empty max, so there is no upper limit.
        shhHouseTotalPriceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                shhHouseTotalPriceAdapter.setCheckPosition(position);
                shhHouseTotalPriceAdapter.notifyDataSetChanged();
                switch (position){
                    case 0:
                        minPriceType="";
                        maxPriceType="";
                        mDropDownMenu.setTabText(headers[0]);
                        break;
                    case 1:
                        minPriceType="0";
                        maxPriceType="30";
                        break;
                    case 2:
                        minPriceType="30";
                        maxPriceType="50";
                        break;
                    case 3:
                        minPriceType="50";
                        maxPriceType="80";
                        break;
                    case 4:
                        minPriceType="80";
                        maxPriceType="100";
                        break;
                    case 5:
                        minPriceType="100";
                        maxPriceType="120";
                        break;
                    case 6:
                        minPriceType="200";
                        maxPriceType="";
                        break;
                    default:
                        break;
                }
                // Clears the custom boxes so they don't show a range that the preset has replaced.
                total_et_min.setText("");
                total_et_max.setText("");
            }
        });

        // Room-count panel: rows for no limit and one to five rooms or more, with clear and OK
        // buttons.
        View housetype_view = getLayoutInflater().inflate(R.layout.shh_home_housetype, null);
        RecyclerView housetype_rv = housetype_view.findViewById(R.id.shh_housetype_rv);
        TextView housetype_tv_clear = housetype_view.findViewById(R.id.shh_housetype_tv_clear);
        TextView housetype_tv_ok = housetype_view.findViewById(R.id.shh_housetype_tv_ok);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        houseTypeBeanList = new ArrayList<>();
        houseTypeBeanList.add(new HouseTypeBean("不限"));
        houseTypeBeanList.add(new HouseTypeBean("一室"));
        houseTypeBeanList.add(new HouseTypeBean("二室"));
        houseTypeBeanList.add(new HouseTypeBean("三室"));
        houseTypeBeanList.add(new HouseTypeBean("四室"));
        houseTypeBeanList.add(new HouseTypeBean("五室"));
        houseTypeBeanList.add(new HouseTypeBean("五室以上"));
        ShhHouseTypeAdapter shhHouseTypeAdapter = new ShhHouseTypeAdapter(R.layout.item_housettype,houseTypeBeanList);
        housetype_rv.setLayoutManager(manager1);
        housetype_rv.setAdapter(shhHouseTypeAdapter);
        // Updates the tab title and room right away; row 0 restores the default "户型" title. room
        // equals the row position, so "五室以上" sends "6".
        shhHouseTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mDropDownMenu.setTabText(position==0?headers[1]:houseTypeBeanList.get(position).getHouseType());
                CheckBox cb = view.findViewById(R.id.housttype_cb);
                cb.setChecked(true);
                shhHouseTypeAdapter.setCheckPosition(position);
                shhHouseTypeAdapter.notifyDataSetChanged();
                switch (position){
                    case 0:
                        room = "";
                        break;
                    case 1:
                        room = "1";
                        break;
                    case 2:
                        room = "2";
                        break;
                    case 3:
                        room = "3";
                        break;
                    case 4:
                        room = "4";
                        break;
                    case 5:
                        room = "5";
                        break;
                    case 6:
                        room = "6";
                        break;
                }
            }
        });
        // Clear resets room to unrestricted but neither searches nor closes the menu, and the tab
        // title is left as it was. OK has to be pressed to apply it.
        housetype_tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shhHouseTypeAdapter.setCheckPosition(-1);
                shhHouseTypeAdapter.notifyDataSetChanged();
                room = "";
                shhHouseTypeAdapter.setCheckPosition(0);
                shhHouseTotalPriceAdapter.notifyDataSetChanged();
            }
        });
        // room is already set by the item click, so confirming only closes the panel and searches
        // with the current fields.
        housetype_tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shhHouseTypeAdapter.getCheckPosition();
                mDropDownMenu.closeMenu();
                searchData();
            }
        });


        // More-filters panel with three tag groups (brand, area, renovation) and clear and OK
        // buttons.
        View more_view = getLayoutInflater().inflate(R.layout.shh_home_more, null);
        TextView tv_clear = more_view.findViewById(R.id.tv_clear);
        TextView tv_ok = more_view.findViewById(R.id.tv_ok);
        // The select listeners read these lists by index, so a tag's position must match the
        // listener that reads it.
        List<String> brandTags = new ArrayList<>();
        brandTags.add("新经纪品牌");
        List<String> areaTags = new ArrayList<>();
        areaTags.add("50以下");
        areaTags.add("50-70");
        areaTags.add("70-90");
        areaTags.add("90-120");
        areaTags.add("120-150");
        areaTags.add("150-200");
        areaTags.add("200以上");
        List<String> renovationTags = new ArrayList<>();
        renovationTags.add("精装");
        renovationTags.add("简装");
        renovationTags.add("毛坯");
        TagFlowLayout mFlowLayout1 =  more_view.findViewById(R.id.id_flowlayout1);
        // Each tag is a tv_tag TextView inflated against its flow layout without being attached;
        // the flow layout adds it.
        mFlowLayout1.setAdapter(new TagAdapter<String>(brandTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_tag, mFlowLayout1, false);
                tv.setText(s);
                return tv;
            }
        });


        // The brand filter sends the tag label, as the renovation filter does. An empty selection
        // clears it.
        mFlowLayout1.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectList) {
                brand = selectList.isEmpty() ? "" : brandTags.get(selectList.iterator().next());
            }
        });

        TagFlowLayout mFlowLayout2 =  more_view.findViewById(R.id.id_flowlayout2);
        mFlowLayout2.setAdapter(new TagAdapter<String>(areaTags)
        {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_tag, mFlowLayout2, false);
                tv.setText(s);
                return tv;
            }
        });
        mFlowLayout2.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectList) {
                // Starts at -1 and ends up as the last index in the selection set. With one tag
                // chosen that is the chosen tag, and an empty set leaves -1, which clears both
                // bounds.
                Integer realIndex=-1;
                for (Integer index : selectList) {
                realIndex = index;
                }
                // Areas are in square metres, matching areaTags by index. The last option,
                // "200以上", leaves the upper bound empty, meaning no upper limit.
                switch (realIndex+""){
                    case "0":
                        minAreaType="0";
                        maxAreaType="50";
                        break;
                    case "1":
                        minAreaType="50";
                        maxAreaType="70";
                        break;
                    case "2":
                        minAreaType="70";
                        maxAreaType="90";
                        break;
                    case "3":
                        minAreaType="90";
                        maxAreaType="120";
                        break;
                    case "4":
                        minAreaType="120";
                        maxAreaType="150";
                        break;
                    case "5":
                        minAreaType="150";
                        maxAreaType="200";
                        break;
                    case "6":
                        minAreaType="200";
                        maxAreaType="";
                        break;
                    case "-1":
                        minAreaType="";
                        maxAreaType="";
                        break;
                    default:
                        break;
                }



            }
        });
        TagFlowLayout mFlowLayout4 =  more_view.findViewById(R.id.id_flowlayout4);
        mFlowLayout4.setAdapter(new TagAdapter<String>(renovationTags)
        {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv_tag, mFlowLayout4, false);
                tv.setText(s);
                return tv;
            }
        });
        mFlowLayout4.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectList) {
                // Same last-index pick as the area group. A chosen tag sends its own label text,
                // and -1 (nothing selected) clears renovation.
                Integer realIndex=-1;
                for (Integer index : selectList) {
                    realIndex = index;
                }
                switch (realIndex+""){
                    case "0":
                        renovation = renovationTags.get(realIndex);

                        break;
                    case "1":
                        renovation = renovationTags.get(realIndex);
                        break;
                    case "2":
                        renovation = renovationTags.get(realIndex);
                        break;
                    case "-1":
                        renovation = "";
                    default:
                        break;
                }
            }
        });
        // Brand, area and renovation are set as tags are toggled, so confirming only needs to
        // close the panel and search.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDropDownMenu.closeMenu();
                searchData();
            }
        });
        // Clear resets the brand, area and renovation fields without searching. The OK button must
        // still be pressed for the list to reflect it.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlowLayout1.onChanged();
                mFlowLayout2.onChanged();
                mFlowLayout4.onChanged();
                brand = "";

                minAreaType ="";
                maxAreaType = "";
                renovation = "";
            }
        });


        //init sort menu
        final ListView sortView = new ListView(this);
        // Sort panel is a plain ListView of sortOptions, with no dividers.
        sortView.setDividerHeight(0);
        sortAdapter = new ListDropDownAdapter(this, Arrays.asList(sortOptions));
        sortView.setAdapter(sortAdapter);

        //init popupViews
        popupViews.add(total_view);
        popupViews.add(housetype_view);
        popupViews.add(more_view);
        popupViews.add(sortView);

        //init content view
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(RecyclerView.VERTICAL);
        // Content under the filter bar is a swipe-refresh layout wrapping a vertical RecyclerView
        // of listings.
        View contentView = getLayoutInflater().inflate(R.layout.layout_home_rv, null);
        RecyclerView commentHome_rv = contentView.findViewById(R.id.commonhome_rv);
        commentHome_rv.setLayoutManager(manager2);
        swipeRefreshLayout = contentView.findViewById(R.id.commonhome_srl);
        // Sets the colour of the refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        shhHomepageAdapter = new SHHHomepageAdapter(R.layout.item_homepage,secondHouseCommentBeanList );
        commentHome_rv.setAdapter(shhHomepageAdapter);
        // Pull-to-refresh keeps every current filter and reloads from page one; searchData turns
        // the spinner off when the request ends.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                pageNum = 1;
                searchData();

            }
        });
        // The adapter asks for more rows when the list nears its end; searchDataMore requests the
        // current pageNum.
        shhHomepageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                searchDataMore();
            }
        });

        // Passes the tapped listing's id under the "second_house_id" extra; the position indexes
        // the adapter's current data, which includes appended pages.
        shhHomepageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SecondHandsHouseCommentActivity.this,ShhCommentDetailActivity.class);
                intent.putExtra("second_house_id",shhHomepageAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });

        //init dropdownview
        mDropDownMenu.setLastItemIcon(R.drawable.order_checked);
        // setDropDownMenu pairs headers, popupViews and iconList by position, so all three must
        // keep the same length (four) and order.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView,iconList);

        // Picking a sort option closes the menu, sets orderType and searches at once; the sort
        // tab's title is not changed.
        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mDropDownMenu.closeMenu();

                // Sort positions 0 to 6 map to order codes 0, 2, 3, 4, 5, 6 and 7.
                switch (position){
                    case 0:
                        orderType = "0";
                        break;
                    case 1:
                        orderType = "2";
                        break;
                    case 2:
                        orderType = "3";
                        break;
                    case 3:
                        orderType = "4";
                        break;
                    case 4:
                        orderType = "5";
                        break;
                    case 5:
                        orderType = "6";
                        break;
                    case 6:
                        orderType = "7";
                        break;
                }

                searchData();



            }
        });


    }

    /**
     * Starts a fresh search from page one with all current filters. When the response arrives, it
     * turns load-more back on, stops the spinner and replaces the list.
     */
    private void searchData(){
        pageNum=1;
        Log.i("secondhandhousedata",""+mmkv.decodeInt("userId") +"cityCode:"+ mmkv.decodeString("city_code")+"pageNum:"+pageNum+",pageSize"+pageSize+",areaCode"+areaCode+",room"+room+",minPriceType"+minPriceType+",maxPriceType"+maxPriceType+",brand"+brand+",minAreaType"+minAreaType+",maxAreaType"+maxAreaType+",renovation"+renovation+",orderType"+orderType+",type"+type+",communityName"+communityName);
        // Argument order must match the service method: user id, area code and city code from
        // MMKV, then paging, filters, community name and sort code.
        appService.searchSecondHouseComment(mmkv.decodeInt("userId"), mmkv.decodeString("area_code"),mmkv.decodeString("city_code"),pageNum,pageSize,room,minPriceType,maxPriceType,brand,minAreaType,maxAreaType,renovation,communityName,orderType)
                .enqueue(new Callback<Result<SecondHouseCommentInfo>>() {
                    @Override
                    public void onResponse(Call<Result<SecondHouseCommentInfo>> call, Response<Result<SecondHouseCommentInfo>> response) {
                   // Success requires both an HTTP success and the body's own success flag. Only
                   // then are the records passed to setData as a refresh.
                   if (response.isSuccessful() && response.body().isSuccess()){
                    List<SecondHouseCommentBean> records = response.body().data.getRecords();
                    shhHomepageAdapter.setEnableLoadMore(true);
                    swipeRefreshLayout.setRefreshing(false);
                    setData(true,records);
                } else {
                    // An error answer also stops the spinner, with the server's message.
                    ToastUtils.showToast(response.isSuccessful() ? response.body().getMsg() : response.message());
                    shhHomepageAdapter.setEnableLoadMore(true);
                    swipeRefreshLayout.setRefreshing(false);
                }
                    }
                    // A network failure only re-enables load-more and stops the spinner; the list
                    // keeps its old rows and no message is shown.
                    @Override
                    public void onFailure(Call<Result<SecondHouseCommentInfo>> call, Throwable t) {

                                shhHomepageAdapter.setEnableLoadMore(true);
                                swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
    /**
     * Loads the page named by pageNum and appends it. It also replaces the list when no search has
     * succeeded yet.
     */
    private  void searchDataMore(){


        // Captured before the request because pageNum can change while it is in flight. While
        // pageNum is still 1, the result replaces the list instead of being appended.
        boolean isFirstPage = pageNum ==1;
        Log.i("secondhandhousedata","cityCode:"+ mmkv.decodeString("city_code")+"pageNum:"+pageNum+",pageSize"+pageSize+",areaCode"+areaCode+",room"+room+",minPriceType"+minPriceType+",maxPriceType"+maxPriceType+",brand"+brand+",minAreaType"+minAreaType+",maxAreaType"+maxAreaType+",renovation"+renovation+",orderType"+orderType+",type"+type+",communityName"+communityName);
        appService.searchSecondHouseComment(mmkv.decodeInt("userId"), mmkv.decodeString("area_code"),mmkv.decodeString("city_code"),pageNum,pageSize,room,minPriceType,maxPriceType,brand,minAreaType,maxAreaType,renovation,communityName,orderType).enqueue(new Callback<Result<SecondHouseCommentInfo>>() {
            @Override
            public void onResponse(Call<Result<SecondHouseCommentInfo>> call, Response<Result<SecondHouseCommentInfo>> response) {
                if (response.isSuccessful() && response.body().isSuccess()){
                    List<SecondHouseCommentBean> records = response.body().data.getRecords();
                    // On success setData appends the rows and moves pageNum on by one.
                    setData(isFirstPage,records);
                } else {
                    ToastUtils.showToast(response.isSuccessful() ? response.body().getMsg() : response.message());
                    // A failed page leaves pageNum unchanged, so the adapter's retry asks for the
                    // same page again.
                    shhHomepageAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<Result<SecondHouseCommentInfo>> call, Throwable t) {
                shhHomepageAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Shared by both search paths. A refresh replaces the rows, while a later page is appended
     * only if it has rows.
     */
    private void setData(boolean isRefresh, List<SecondHouseCommentBean> data) {
        // Runs once for every successful response, so after the first page pageNum is 2 and the
        // next load-more asks for page 2.
        pageNum++;
        // A null record list is counted as zero rows.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            shhHomepageAdapter.setNewData(data);
        } else {
            if (size > 0) {
                shhHomepageAdapter.addData(data);
            }
        }

        // A short page means the data has run out. With pageSize 20, a first page of 20 calls
        // loadMoreComplete, and a second page of 7 is appended and calls loadMoreEnd(false). A
        // refresh that returns 5 calls loadMoreEnd(true), which hides the no-more-data view.
        if (size < pageSize) {
            //第一页如果不够一页就不显示没有更多数据布局
            shhHomepageAdapter.loadMoreEnd(isRefresh);
        } else {
            shhHomepageAdapter.loadMoreComplete();
        }
    }
}
