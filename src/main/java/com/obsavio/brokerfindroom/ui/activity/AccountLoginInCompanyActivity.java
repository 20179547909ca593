/*
 * Password login screen that sends the trimmed username and password to loginByPassword with no
 * local check. On success it copies the broker profile into the default MMKV store before routing
 * onward. Text watchers show or hide the clear and eye icons, the eye icon also switches password
 * masking, and two links open WebViewActivity with different from_this_to_next values. After a
 * successful login, a JPush alias is set from the broker id and RongIM connects when a token came
 * back. Whether a phone number was returned decides between MainActivity with a cleared task and
 * MineBindPhoneActivity.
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
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.tencent.mmkv.MMKV;

import io.rong.imlib.RongIMClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountLoginInCompanyActivity extends BaseActivity {
    private EditText username, password;
    private ImageView password_close;
    private ImageView username_close;
    /**
     * Default MMKV store where the login result is cached for other screens. For example,
     * AccountBindWhaleActivity reads userId and WHALE_ID here and writes WHALE_PHONE.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * false while PasswordTransformationMethod masks the password. It flips on each tap of
     * password_close.
     */
    private boolean isShowPassWord = false;
    private AppService appService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_company_login_in);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        initView();
    }

    private void initView() {
        ImageView top_bar_back = findViewById(R.id.top_bar_back);
        // The back button is restyled with a close icon, and tapping it only finishes this screen.
        top_bar_back.setImageDrawable(getDrawable(R.mipmap.black_x));
        top_bar_back.setOnClickListener(this);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        password_close = findViewById(R.id.password_close);
        username_close = findViewById(R.id.username_close);
        password_close.setOnClickListener(this);
        username_close.setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);
        showOrGoneView();
        findViewById(R.id.layer).setOnClickListener(this);
        findViewById(R.id.user).setOnClickListener(this);
    }

    /**
     * Each watcher shows its icon while its field has text and sets it to GONE once the field is
     * empty, so deleting the last character hides the icon.
     */
    private void showOrGoneView() {
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    username_close.setVisibility(View.VISIBLE);
                } else {
                    username_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    password_close.setVisibility(View.VISIBLE);
                } else {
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
            case R.id.username_close:
                // Clearing the text fires the username watcher, which then hides this icon.
                username.setText("");
                break;

            case R.id.password_close:
                // password_close doubles as the eye toggle. From the masked state a tap switches
                // to HideReturnsTransformationMethod and the open-eye icon, and the next tap
                // restores masking.
                if (isShowPassWord) {
                    password_close.setImageResource(R.mipmap.eye_close);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPassWord = false;
                } else {
                    password_close.setImageResource(R.mipmap.eye_password);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPassWord = true;

                }


                break;

            // Both links open WebViewActivity and differ only in from_this_to_next, which is 2
            // here and 1 for user.
            case R.id.layer: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("from_this_to_next", 2);
                startActivity(intent);
                break;
            }

            case R.id.user: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("from_this_to_next", 1);
                startActivity(intent);
                break;
            }

            case R.id.upload:
                // Both fields are trimmed, so leading and trailing spaces never reach the server.
                // Empty values are still sent.
                loginByPassword(username.getText().toString().trim(), password.getText().toString().trim());
                break;
        }
    }

    private void loginByPassword(String phone, String pwd) {
        showLoadingDialog("登陆中");
        // The loading dialog shown just above is dismissed in both callbacks.
        appService.loginByPassword("1", phone, pwd).enqueue(new Callback<Result<BrokerVoBean>>() {
            @Override
            public void onResponse(Call<Result<BrokerVoBean>> call, Response<Result<BrokerVoBean>> response) {
                // A non-2xx reply shows the wrong-credentials toast. A 2xx reply whose
                // isSuccess is false shows the server's msg.
                dismissLoadingDialog();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("登录成功");
                        // login_State and userId are written first. userId is later read with
                        // decodeInt when binding a whale account.
                        mmkv.encode("login_State", true);
                        BrokerVoBean data = response.body().data;
                        mmkv.encode("userId", data.getBrokerId());
                        // The push alias is "whale_" plus the broker id, so broker id 42 gives
                        // "whale_42". The value 1 is passed as the sequence argument.
                        JPushInterface.setAlias(AccountLoginInCompanyActivity.this, 1, "whale_" + data.getBrokerId());
                        // connectRongIM reads the token back from MMKV, so it must be encoded before
                        // the call. RongIM connects only when a token came back.
                        if (data.getToken() != null) {
                            mmkv.encode("token", data.getToken().toString());
                            connectRongIM();
                        }
                        // Each optional field is written only when non-null. A null field
                        // therefore leaves its key holding whatever an earlier login stored there.
                        if (data.getSex() != null) {
                            mmkv.encode("sex", data.getSex().toString());
                        }

                        mmkv.encode("headUrl", data.getHead());
                        if (data.getRealname() != null) {
                            mmkv.encode("name", data.getRealname().toString());
                        }
                        if (data.getIsRealName() != null) {
                            mmkv.encode("isRealName", data.getIsRealName().toString());
                        }
                        if (data.getCompanyName() != null) {
                            mmkv.encode("company_name", data.getCompanyName().toString());
                        }
                        if (data.getCompanyId() != null) {
                            mmkv.encode("company_id", data.getCompanyId().toString());
                        }
                        if (data.getProvinceCode() != null) {
                            mmkv.encode("provinceCode", data.getProvinceCode().toString());
                        }
                        if (data.getProvinceName() != null) {
                            mmkv.encode("provinceName", data.getProvinceName().toString());
                        }
                        if (data.getCityCode() != null) {
                            mmkv.encode("city_code", data.getCityCode().toString());
                        }
                        if (data.getCityName() != null) {
                            mmkv.encode("city_name", data.getCityName().toString());
                        }
                        if (data.getAreaCode() != null) {
                            mmkv.encode("area_code", data.getAreaCode().toString());
                        }
                        if (data.getAreaName() != null) {
                            mmkv.encode("area_Name", data.getAreaName().toString());
                        }
                        if (data.getNickname() != null) {
                            mmkv.encode("nickName", data.getNickname().toString());
                        }
                        if (data.getType() != null) {
                            mmkv.encode("broker_type", data.getType().toString());
                        }
                        if (data.getBrokerJunior() != null) {
                            mmkv.encode("broker_junior", data.getBrokerJunior().toString());
                        }
                        if (data.getBrokerIntermediate() != null) {
                            mmkv.encode("broker_intermediate", data.getBrokerIntermediate().toString());
                        }
                        if (data.getBrokerSenior() != null) {
                            mmkv.encode("broker_senior", data.getBrokerSenior().toString());
                        }
                        if (data.getWx() != null) {
                            mmkv.encode("wx", data.getWx().toString());
                        }
                        if (data.getPhone() != null) {
                            mmkv.encode("phone", data.getPhone());
                        }
                        if (data.getOpenId() != null) {
                            mmkv.encode("open_id", data.getOpenId().toString());
                        }
                        // These are the same keys AccountBindWhaleActivity writes, so a login that
                        // returns a linked account fills WHALE_ID and WHALE_PHONE ahead of any
                        // bind.
                        if (response.body().data.getYjId() != null) {
                            mmkv.encode("WHALE_ID", response.body().data.getYjId().toString());
                        }
                        if (response.body().data.getYjPhone() != null) {
                            mmkv.encode("WHALE_PHONE", response.body().data.getYjPhone().toString());
                        }
                        // A phone number routes to MainActivity with the task cleared, so it
                        // becomes the root and back does not return to login. Without one, the
                        // user goes to MineBindPhoneActivity with from_this_to_next 2. Both
                        // branches finish this screen.
                        if (data.getPhone() != null) {
                            mmkv.encode("phone", data.getPhone());
                            Intent i = new Intent(AccountLoginInCompanyActivity.this, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        } else {
                            Intent intent = new Intent(AccountLoginInCompanyActivity.this, MineBindPhoneActivity.class);
                            intent.putExtra("from_this_to_next", 2);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        showToast(response.body().msg);
                    }
                } else {
                    showToast("账号或密码错误");

                }
            }

            @Override
            public void onFailure(Call<Result<BrokerVoBean>> call, Throwable t) {
                // Transport errors close the dialog and show the same toast as a non-2xx reply.
                dismissLoadingDialog();
                showToast("账号或密码错误");

            }
        });
    }

    private void connectRongIM() {
        // Uses the token just stored under "token". All three callbacks are empty, so the
        // connection result is neither shown nor acted on.
        RongIMClient.connect(mmkv.decodeString("token"), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {


            }
        });

    }
}
