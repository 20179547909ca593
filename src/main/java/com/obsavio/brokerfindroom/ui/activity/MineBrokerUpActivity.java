/*
 * Lets a broker publish a listing profile made of a service area, value-added service tags and a
 * service manifesto. On create it starts two asynchronous requests. One fills locationList with
 * the areas for the cached city code. The other loads the broker's saved profile, prefills the
 * fields and then builds the tag grid. The area picker dialog opens only once locationList holds
 * areas, and a pick in it writes areaName and areaCode directly. Upload checks area, tags and
 * manifesto in that order, joins the chosen tags with commas and sends everything with the cached
 * user id.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.AreaInfo;
import com.obsavio.brokerfindroom.model.BrokerVoBean;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.ui.view.flowlayout.FlowLayout;
import com.obsavio.brokerfindroom.ui.view.flowlayout.TagAdapter;
import com.obsavio.brokerfindroom.ui.view.flowlayout.TagFlowLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineBrokerUpActivity extends BaseActivity {

    private AppService appService;
    private Dialog dialog;
    /**
     * Shared default MMKV store. It supplies city_code, company_name and userId, and receives
     * cached values after loads and uploads.
     */
    private MMKV mmkv = MMKV.defaultMMKV();

    /**
     * Tag labels in display order. A selected position from flowLayout indexes straight into this
     * array when the upload string is built.
     */
    private String[] serviceTags = new String[]{"置换服务","全程代办","贷款咨询","房屋评估","新房代购","投资咨询","专车接送","产权核验","物业交割","租售代理"};

    private TagFlowLayout flowLayout;

    private TagFlowLayout dialogFlowLayout;

    /**
     * Starts empty and is replaced as a whole by getArea on success. Its size gates the area
     * dialog, and its indices match the dialog's tag positions.
     */
    private List<AreaInfo> locationList = new ArrayList<>();

    private TextView mine_area;

    private TextView company_name;

    private EditText company_manifest;

    /**
     * areaName and areaCode are always set together, either from the saved profile or from the
     * dialog pick. Upload refuses to proceed while either one is null.
     */
    private String areaName;

    private String areaCode;

    private String valueAddedService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_broker_up);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        // Fires before the views are looked up, but its callback only assigns locationList or
        // shows a toast, so it touches none of those views.
        getArea(mmkv.decodeString("city_code"));
        ((TextView)findViewById(R.id.top_bar_title)).setText("经纪人上架");
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.mine_change_area).setOnClickListener(this);
        flowLayout= findViewById(R.id.tfl_content);
        findViewById(R.id.upload).setOnClickListener(this);
        mine_area = findViewById(R.id.mine_area);
        company_name = findViewById(R.id.company_name);
        // Shows the cached company name at once; loadBrokerInfo may overwrite it with the server's
        // value.
        company_name.setText(mmkv.decodeString("company_name"));
        company_manifest = findViewById(R.id.company_manifest);
        flowLayout.setOnSelectListener(selectPosSet -> Log.i("onSelected", "onSelected: "+selectPosSet + flowLayout.getSelectedList()));
        loadBrokerInfo();
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id){
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.mine_change_area:
                // Until getArea succeeds the list is empty, so a loading toast is shown instead of
                // an empty dialog.
                if (locationList.size() > 0){
                    showDialog();
                } else {
                    showToast("加载中");
                }

                break;
            case R.id.upload:
                // Validation stops at the first missing item, each with its own toast. Passing all
                // three checks guarantees that getSelectItem sees a non-empty selection.
                if (areaName == null || areaCode == null){
                    showToast("请选择服务区域");
                    break;
                }

                if (!(flowLayout.getSelectedList().size() > 0)){
                    showToast("请选择增值服务");
                    break;
                }

                if (TextUtils.isEmpty(company_manifest.getText().toString())){
                    showToast("请填写服务宣言");
                    break;
                }

                updateInfo(company_manifest.getText().toString(),getSelectItem());
                break;
            // close_btn and done_select are the dialog's buttons, wired to this same handler in
            // showDialog. Closing resets only the label text before dismissing.
            case R.id.close_btn:
                mine_area.setText("请选择区域");
                dialog.dismiss();
                break;
            case R.id.done_select:
                dialog.dismiss();

                break;
        }
    }

    /**
     * Rebuilds the service tags from the serviceTags array. Any previous selection is discarded with
     * the old views.
     */
    private void showTagView(){
        flowLayout.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10,5,10,5);
        TagFlowLayout mFlowLayout = flowLayout;
        if (mFlowLayout != null) {
            mFlowLayout.removeAllViews();
        }
        TagAdapter adapter = new TagAdapter<String>(Arrays.asList(serviceTags)) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // The inflated view is cast to CheckedTextView, so the root of mine_textview must
                // be one.
                CheckedTextView mTv = (CheckedTextView) View.inflate(MineBrokerUpActivity.this, R.layout.mine_textview,null);
                mTv.setText(s);//设置textview显示内容
                return mTv;
            }
        };

        flowLayout.setAdapter(adapter);
    }

    private void showDialog(){
        // The Dialog, its view and its adapter are all built afresh on every open.
        dialog = new Dialog(this);
        View view = View.inflate(this, R.layout.area_dialog_center, null);

        dialogFlowLayout = view.findViewById(R.id.tfl_dialog);
        view.findViewById(R.id.done_select).setOnClickListener(this);
        view.findViewById(R.id.close_btn).setOnClickListener(this);

        TagAdapter adapter = new TagAdapter<AreaInfo>(locationList) {

            @Override
            public View getView(FlowLayout parent, int position, AreaInfo areaInfo) {
                TextView mTv = (TextView) View.inflate(MineBrokerUpActivity.this, R.layout.mine_textview,null);
                mTv.setText(areaInfo.getAreaName());
                return mTv;
            }
        };

        dialogFlowLayout.setAdapter(adapter);

        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout draws the
        // dialog's shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(view);
        dialog.show();

        // Each selected position overwrites areaCode and areaName, so with several selections the
        // last one iterated wins, and the label follows the stored name.
        dialogFlowLayout.setOnSelectListener(selectPosSet -> {
            Iterator it = selectPosSet.iterator();
            while (it.hasNext()) {
                int index = (Integer) it.next();

                areaCode = locationList.get(index).getAreaCode();
                areaName = locationList.get(index).getAreaName();
                mine_area.setText(areaName);
            }
        });
    }

    private String getSelectItem(){
        // Example: with positions 0 and 2 selected this builds "置换服务,贷款咨询,", and the substring
        // below cuts the trailing comma.
        StringBuffer str=new StringBuffer();
        List<Integer> positions=new ArrayList<Integer>(flowLayout.getSelectedList());
        for (int i=0;i<positions.size();i++){
            str.append(serviceTags[positions.get(i)]);
            str.append(",");
        }

        // With an empty selection the end index would be -1 and substring would throw, which is
        // why onClick checks the selection first.
        return str.substring(0,str.length()-1);
    }

    private void getArea(String city_code){
        Call<Result<List<AreaInfo>>> call = appService.getAreaByCityCode(city_code);
        call.enqueue(new Callback<Result<List<AreaInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<AreaInfo>>> call, Response<Result<List<AreaInfo>>> response) {
                // On any unsuccessful reply the list stays as it was, which keeps the area dialog
                // unavailable.
                if (response.isSuccessful() && response.body().isSuccess()){
                    locationList = response.body().data;
                }
            }

            @Override
            public void onFailure(Call<Result<List<AreaInfo>>> call, Throwable t) {
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }

    private void loadBrokerInfo(){
        // The profile is looked up by the cached integer user id.
        Call<Result<BrokerVoBean>> call = appService.getInfoById(mmkv.decodeInt("userId"));
        call.enqueue(new Callback<Result<BrokerVoBean>>() {
            @Override
            public void onResponse(Call<Result<BrokerVoBean>> call, Response<Result<BrokerVoBean>> response) {
                if (response.isSuccessful() && response.body().isSuccess()){
                    // Each field is applied only when non-null, so a missing value leaves the
                    // cached or blank default in place.
                    if (response.body().data.getCompanyName() != null){
                        mmkv.encode("company_name",response.body().data.getCompanyName().toString());
                        company_name.setText(response.body().data.getCompanyName().toString());
                    }

                    if (response.body().data.getServiceManifesto() != null){
                        company_manifest.setText(response.body().data.getServiceManifesto());
                    }

                    if (response.body().data.getValueAddedService() != null){
                        valueAddedService = response.body().data.getValueAddedService().toString();
                    }

                    // The area is prefilled only when both its name and its code are present.
                    if (response.body().data.getAreaName() != null && response.body().data.getAreaCode() != null){
                        areaName = response.body().data.getAreaName();
                        areaCode = response.body().data.getAreaCode().toString();
                        mine_area.setText(areaName);
                    }

                    // Tags are built only after a successful load. Before that the selection is
                    // empty, and upload is rejected with the services toast.
                    showTagView();
                }
            }

            // A failed profile load shows nothing and leaves the tag grid unbuilt.
            @Override
            public void onFailure(Call<Result<BrokerVoBean>> call, Throwable t) {

            }
        });
    }

    /**
     * Submits area, manifesto and comma-joined services. When the body reports success the values
     * are cached in MMKV and the screen closes; otherwise the server's message is shown.
     */
    private void updateInfo(String manifest,String services){
        // areaCode and areaName are the fields already checked for null in onClick.
        Call<Result<String>> call = appService.updateBroker(mmkv.decodeInt("userId"),areaCode,areaName,manifest,services);
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // A non-2xx HTTP reply falls through with no toast and keeps the screen open.
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        // The keys cached here are area_Name, area_code and manifest. The services
                        // string is sent but not cached.
                        mmkv.encode("area_Name",areaName);
                        mmkv.encode("area_code",areaCode);
                        mmkv.encode("manifest",manifest);
                        showToast("提交成功");
                        finish();
                    }else {
                        showToast(response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }
}
