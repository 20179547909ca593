/*
 * Lets a broker sign in with account and password or through WeChat, then stores the returned
 * profile in the default MMKV store and opens MainActivity as the only activity in a fresh task.
 * onCreate wires the click handlers and text watchers, fills the fields from the launching
 * intent's "phone" and "password" extras, and registers with EventBus so that a MessageWrap
 * carrying WeChat user info reaches getMessage. Password login goes through the Retrofit
 * AppService and WeChat login through an OkHttpUtils GET. Both success paths write mostly the same
 * MMKV keys, set the JPush alias and, when a token is present, store it before connectRongIM reads
 * it back. The EventBus registration made in onCreate is paired with the unregister in onDestroy.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.BrokerVoBean;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.FindRoomUrl;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.wx.MessageWrap;
import com.obsavio.brokerfindroom.wx.WXManager;
import com.obsavio.brokerfindroom.wx.WXUserInfo;
import com.tencent.mmkv.MMKV;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 职责：捕鲸（经纪人）账号密码登陆
 */

public class AccountLoginInUserActivity extends BaseActivity {
    /**
     * The field lengths decide whether the icons beside them are visible, and the trimmed text is
     * what loginByPassword sends.
     */
    private EditText username, password;

    /**
     * Both login paths write session and profile keys here, and connectRongIM reads "token" back
     * from this store, so the token has to be encoded before that call.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    private AppService appService;
    /**
     * username_close empties the account field, while password_close does not clear anything: it
     * toggles whether the password is readable.
     */
    private ImageView password_close,username_close;
    /**
     * Starts false to match the masked password field and flips on each password_close tap, which
     * also swaps the icon between eye_close and eye_password.
     */
    private boolean isShowPassWord =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_user_login_in);
        // Built once per activity and reused by every loginByPassword call.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        ImageView top_bar_back = findViewById(R.id.top_bar_back);
        // The back button shows a close icon, and tapping it only finishes this screen.
        top_bar_back.setImageDrawable(getDrawable(R.mipmap.black_x));
        top_bar_back.setOnClickListener(this);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        password_close = findViewById(R.id.password_close);
        username_close = findViewById(R.id.username_close);
        password_close.setOnClickListener(this);
        username_close.setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);
        findViewById(R.id.login_by_phone_code).setOnClickListener(this);
        findViewById(R.id.wechat_login).setOnClickListener(this);
        // The watchers are attached before the setText calls below, so text filled in from the
        // intent fires onTextChanged and shows the matching icons right away.
        showOrGoneView();
        // getStringExtra gives null for a missing extra, and setText(null) leaves the field empty,
        // so the screen also works when opened without the extras.
        if (getIntent() != null) {
            username.setText(getIntent().getStringExtra("phone"));
            password.setText(getIntent().getStringExtra("password"));
        }
        findViewById(R.id.layer).setOnClickListener(this);
        findViewById(R.id.user).setOnClickListener(this);
        // Needed for getMessage to receive the WeChat result; it must stay paired with the
        // unregister in onDestroy so the bus drops this activity when it closes.
        EventBus.getDefault().register(this);
    }
    /**
     * Each watcher shows its icon while the field has text and hides it when it becomes empty. For
     * example, tapping username_close sets "", onTextChanged sees length 0 and hides the icon.
     */
    private void showOrGoneView(){
            username.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length()>0){
                        username_close.setVisibility(View.VISIBLE);
                    }else{
                        username_close.setVisibility(View.GONE);
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        // The password icon doubles as the show/hide toggle, so it is hidden whenever there is
        // nothing to reveal.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    password_close.setVisibility(View.VISIBLE);
                }else{
                    password_close.setVisibility(View.GONE);
                }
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
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.login_by_phone_code:
                Intent intent = new Intent(AccountLoginInUserActivity.this, AccountLoginInPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.wechat_login:
                //微信登陆
                WXManager.getInstance().init(this);
                break;
            case R.id.layer:
                Intent layer = new Intent(AccountLoginInUserActivity.this, WebViewActivity.class);
                // from_this_to_next picks what WebViewActivity shows: 2 here and 1 for R.id.user.
                layer.putExtra("from_this_to_next", 2);
                startActivity(layer);
                break;
            case R.id.user:
                Intent user = new Intent(AccountLoginInUserActivity.this, WebViewActivity.class);
                user.putExtra("from_this_to_next", 1);
                startActivity(user);
                break;
            case R.id.upload:
                //提交(登陆)
                if (username.getText().toString().length() > 0 && password.getText().toString().length() > 0) {
                    loginByPassword(username.getText().toString().trim(), password.getText().toString().trim());
                } else {
                    showToast("请检查账号或者密码");
                }
                break;
            case R.id.username_close:
                username.setText("");
                break;
            case R.id.password_close:
                // Switching the transformation method only changes how the text is drawn; the
                // entered password stays as it is.
                if (isShowPassWord){
                    password_close.setImageResource(R.mipmap.eye_close);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPassWord = false;
                } else{
                    password_close.setImageResource(R.mipmap.eye_password);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPassWord = true;
                }
                break;
        }
    }

    //密码登陆
    private void loginByPassword(String username, String password) {
        showLoadingDialog("登陆中");
        Call<Result<BrokerVoBean>> call = appService.loginByPassword("0", username, password);
        call.enqueue(new Callback<Result<BrokerVoBean>>() {
            @Override
            public void onResponse(Call<Result<BrokerVoBean>> call, Response<Result<BrokerVoBean>> response) {
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("登录成功");
                        // login_State is set before the profile fields, so it is already true
                        // while the remaining keys are written.
                        mmkv.encode("login_State", true);//记录登录状态
                        BrokerVoBean brokerVoBean = response.body().data;
                        mmkv.encode("userId", brokerVoBean.getBrokerId());     //记录用户Id
                        // The alias is "whale_" followed by the broker id, for example "whale_42"
                        // for id 42, and 1 is passed as the sequence number.
                        JPushInterface.setAlias(AccountLoginInUserActivity.this,1, "whale_"+brokerVoBean.getBrokerId());  //设置极光推送的别名 区分不同设备
                        
                        // The token goes into MMKV before connectRongIM because that method reads
                        // it from the store instead of taking it as an argument.
                        if(brokerVoBean.getToken()!=null){
                            mmkv.encode("token", brokerVoBean.getToken().toString());     //记录用户Token
                            connectRongIM();
                        }
                        // Each optional field is written only when non-null, so if the server
                        // leaves one out, the key keeps whatever value an earlier session stored.
                        if(brokerVoBean.getSex()!=null){
                            mmkv.encode("sex", brokerVoBean.getSex().toString());     //记录用户性别
                        }
                        if(brokerVoBean.getHead()!=null){
                            mmkv.encode("headUrl",brokerVoBean.getHead());   //记录用户头像
                        }
                        if(brokerVoBean.getRealname()!=null){
                            mmkv.encode("name", brokerVoBean.getRealname().toString());     //记录用户真实姓名
                        }
                        if(brokerVoBean.getIsRealName()!=null){
                            mmkv.encode("isRealName",brokerVoBean.getIsRealName().toString());   //记录用户的认证信息
                        }
                        if(brokerVoBean.getCompanyName()!=null){
                            mmkv.encode("company_name",brokerVoBean.getCompanyName().toString());   //记录用户的公司名称
                        }
                        if(brokerVoBean.getCompanyId()!=null){
                            mmkv.encode("company_id",brokerVoBean.getCompanyId().toString());   //记录用户的公司ID
                        }
                        if(brokerVoBean.getProvinceCode()!=null){
                            mmkv.encode("provinceCode",brokerVoBean.getProvinceCode().toString());   // 代表省的字段
                        }
                        if(brokerVoBean.getProvinceName()!=null){
                            mmkv.encode("provinceName",brokerVoBean.getProvinceName().toString());   //代表省名的字段
                        }
                        if(brokerVoBean.getCityCode()!=null){
                            mmkv.encode("city_code",brokerVoBean.getCityCode().toString());   // 代表市的ID字段
                        }
                        if(brokerVoBean.getCityName()!=null){
                            mmkv.encode("city_name",brokerVoBean.getCityName().toString());   //代表市的字段
                        }
                        if(brokerVoBean.getAreaCode()!=null){
                            mmkv.encode("area_code",brokerVoBean.getAreaCode().toString());   // 代表区的ID字段
                        }
                        if(brokerVoBean.getAreaName()!=null){
                            mmkv.encode("area_Name",brokerVoBean.getAreaName().toString());   //代表区的字段
                        }
                        if(brokerVoBean.getNickname()!=null){
                            mmkv.encode("nickName",brokerVoBean.getNickname().toString());   //代表昵称字段
                        }
                        if(brokerVoBean.getType()!=null){
                            mmkv.encode("broker_type",brokerVoBean.getType().toString());   //代表经纪人类型!
                        }
                        if(brokerVoBean.getBrokerJunior()!=null){
                            mmkv.encode("broker_junior",brokerVoBean.getBrokerJunior().toString());   //记录初级经纪人
                        }
                        if(brokerVoBean.getBrokerIntermediate()!=null){
                            mmkv.encode("broker_intermediate",brokerVoBean.getBrokerIntermediate().toString());   //中级经纪人
                        }
                        if(brokerVoBean.getBrokerSenior()!=null){
                            mmkv.encode("broker_senior",brokerVoBean.getBrokerSenior().toString());   //高级经纪人
                        }
                        if (brokerVoBean.getWx() != null) {
                            mmkv.encode("wx", brokerVoBean.getWx().toString());   //经纪人微信号
                        }
                        if(brokerVoBean.getPhone()!=null){
                            mmkv.encode("phone",brokerVoBean.getPhone());   //记录手机号
                        }
                        if(brokerVoBean.getOpenId()!=null){
                            mmkv.encode("open_id",brokerVoBean.getOpenId().toString());
                        }
                        // data is the same object as brokerVoBean. WHALE_ID and WHALE_PHONE, like
                        // company_name, are written only on this path and not by the WeChat login.
                        if(response.body().data.getYjId()!=null){
                            mmkv.encode("WHALE_ID",response.body().data.getYjId().toString());
                        }
                        if(response.body().data.getYjPhone()!=null){
                            mmkv.encode("WHALE_PHONE",response.body().data.getYjPhone().toString());
                        }
                        Intent intent = new Intent(AccountLoginInUserActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK starts MainActivity in a cleared task,
                        // so pressing back from it does not return to any login screen; finish()
                        // ends this activity as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast(response.body().msg);
                    }
                } else {
                    showToast("账号或密码错误");
                }
            }

            @Override
            public void onFailure(Call<Result<BrokerVoBean>> call, Throwable t) {
                dismissLoadingDialog();
                showToast("账号或密码错误");
            }
        });
    }

    /**
     * Reads the token that a login path has just stored. All three callbacks are empty, so a
     * failed or rejected connection has no effect on the login that already succeeded.
     */
    private void connectRongIM() {
        RongIMClient.connect(mmkv.decodeString("token"), new RongIMClient.ConnectCallback() {
            /**
             * Token 错误
             */
            @Override
            public void onTokenIncorrect() {
            }

            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    
    //微信登陆
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void getMessage(MessageWrap messageWrap) {
        // POSTING delivers on the thread that posted the event, so hasWXLogin starts on that same
        // thread.
        hasWXLogin(messageWrap.message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
         // Unregistering here means a MessageWrap posted after this screen closes no longer
         // reaches getMessage.
         EventBus.getDefault().unregister(this);
    }
    
     /**
      * Sends the WeChat openid, nickname and avatar URL with an empty phone. A code of "1" opens
      * MineBindPhoneActivity in mode 3 and keeps this screen open without writing any MMKV state.
      * A code of "0" stores the session much like loginByPassword and then opens MainActivity. Any
      * other code only dismisses the dialog.
      */
     private void hasWXLogin(final WXUserInfo wxUserInfo) {
        showLoadingDialog("登陆中");
        Map<String, String> params = new HashMap<>();
        params.put("openId", wxUserInfo.getOpenid());
        params.put("nickName", wxUserInfo.getNickname());
        params.put("headUrl", wxUserInfo.getHeadimgurl());
        params.put("phone", "");
        // The endpoint path is appended to the host that FindRoomUrl.host returns.
        OkHttpUtils.get().params(params).url(FindRoomUrl.host("http://203.0.113.56:8083") + "/app/broker/wxLogin").build().execute(new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e) {
                dismissLoadingDialog();
                showToast("服务器出小差了");
            }

            @Override
            public void onResponse(okhttp3.Call call, String response) {
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // org.json's getString turns a numeric value into text, so a code sent as 1 or
                    // as "1" both match.
                    if (jsonObject.getString("code").equals("1")) {   //need  bind phone
                        Intent intent = new Intent(AccountLoginInUserActivity.this, MineBindPhoneActivity.class);
                        intent.putExtra("from_this_to_next", 3);
                        startActivity(intent);
                    } else if (jsonObject.getString("code").equals("0")) {
                        mmkv.encode("login_State", true);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // userId is stored as an int from getInt, while the alias below reads the
                        // same brokerId as a string.
                        mmkv.encode("userId", data.getInt("brokerId"));     //记录用户Id
                        JPushInterface.setAlias(AccountLoginInUserActivity.this,1, "whale_"+data.getString("brokerId"));  //设置极光推送的别名 区分不同设备
                        
                        if(data.get("token")!=null){
                            mmkv.encode("token", data.getString("token"));     //记录用户Token
                            connectRongIM();
                        }
                        if(data.get("sex")!=null){
                            mmkv.encode("sex", data.getString("sex"));     //记录用户性别
                        }
                        if(data.get("head")!=null){
                            mmkv.encode("headUrl", data.getString("head"));   //记录用户头像
                        }
                        if(data.get("realname")!=null){
                            mmkv.encode("name", data.getString("realname"));     //记录用户真实姓名
                        }
                        // isRealName is the only field here read without a preceding check.
                        mmkv.encode("isRealName", data.getString("isRealName"));   //记录用户的认证信息
                        if(data.get("companyId")!=null){
                            mmkv.encode("company_id", data.getString("companyId"));   //记录用户的公司ID
                        }
                        if(data.get("provinceCode")!=null){
                            mmkv.encode("provinceCode", data.getString("provinceCode"));   // 代表省的字段
                        }
                        if(data.get("provinceName")!=null){
                            mmkv.encode("provinceName", data.getString("provinceName"));   //代表省名的字段
                        }
                        if(data.get("cityCode")!=null){
                            mmkv.encode("city_code", data.getString("cityCode"));   // 代表市的ID字段
                        }
                        if(data.get("cityName")!=null){
                            mmkv.encode("city_name", data.getString("cityName"));   //代表市的字段
                        }
                        if(data.get("areaCode")!=null){
                            mmkv.encode("area_code", data.getString("areaCode"));   // 代表区的ID字段
                        }
                        if(data.get("areaName")!=null){
                            mmkv.encode("area_Name", data.getString("areaName"));   //代表区的字段
                        }
                        if(data.get("nickname")!=null){
                            mmkv.encode("nickName", data.getString("nickname"));   //代表昵称字段
                        }
                        if(data.get("type")!=null){
                            mmkv.encode("broker_type", data.getString("type"));   //代表经纪人类型!
                        }
                        if(data.get("brokerJunior")!=null){
                            mmkv.encode("broker_junior", data.getString("brokerJunior"));   //记录初级经纪人
                        }
                        if(data.get("brokerIntermediate")!=null){
                            mmkv.encode("broker_intermediate", data.getString("brokerIntermediate"));   //中级经纪人
                        }
                        if(data.get("brokerSenior")!=null){
                            mmkv.encode("broker_senior", data.getString("brokerSenior"));   //高级经纪人
                        }
                        if(data.get("wx")!=null){
                            mmkv.encode("wx", data.getString("wx"));   //经纪人微信号
                        }
                        if(data.get("phone")!=null){
                            mmkv.encode("phone", data.getString("phone"));   //记录手机号
                        }
                        if(data.get("openId")!=null){
                            mmkv.encode("open_id", data.getString("openId"));
                        }
                        
                        // Reached only if every read above succeeded, so MainActivity opens only
                        // after all the profile keys have been written.
                        Intent intent = new Intent(AccountLoginInUserActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A JSONException from unparsable text or a missing required key, such as code
                    // or data, ends handling here with only a stack trace. The dialog is already
                    // dismissed, and any keys written before the exception stay in MMKV.
                    e.printStackTrace();
                }
            }
        });
    }
}
