/*
 * Checks a phone verification code and then, depending on the integer extra "from_this_to_next",
 * logs in, opens the password screen, binds the phone to the stored broker, or completes a WeChat
 * login. The phone number arrives in the "phone" extra. When the code input reports a code,
 * verifyCodeToLogin checks it with the server, and its success callback picks the next call. Both
 * login paths copy the returned broker profile into the default MMKV store, set the JPush alias
 * and connect RongIM when a token is present. They then restart the app at MainActivity with the
 * back stack cleared.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.BrokerVoBean;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.ui.view.VerificationCodeInput;
import com.obsavio.brokerfindroom.utils.CountDownTimerUtils;
import com.tencent.mmkv.MMKV;

import io.rong.imlib.RongIMClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetVerificationCodeActivity extends BaseActivity {
    private VerificationCodeInput verification_code;
    private TextView send_verification,countdown;
    private AppService appService;
    /**
     * Read from the "from_this_to_next" extra. When that extra is absent it stays 0, so even a
     * correct code ends in the "验证失败" toast.
     */
    private int status = 0;
    //status  1 验证码登录  2 设置密码  3 微信绑定手机号  4 已有微信登录
    private String phone;
    /**
     * Default MMKV instance whose values outlive this activity. This class writes profile keys and
     * also reads keys it never writes, such as "WX_OPEN_ID".
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    private CountDownTimerUtils countDownTimer;//倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_verification_code);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        status = getIntent().getIntExtra("from_this_to_next", 0);
        phone = getIntent().getStringExtra("phone");
        initView();
    }

    private void initView() {
        ImageView top_bar_back = findViewById(R.id.top_bar_back);
        top_bar_back.setImageDrawable(getDrawable(R.mipmap.black_x));
        top_bar_back.setOnClickListener(this);
        countdown = findViewById(R.id.count_down);
        countdown.setOnClickListener(this);
        // The arguments evaluate to 60000 and 1000. The count_down view it drives also acts as the
        // resend button.
        countDownTimer = new CountDownTimerUtils(countdown, 1000 * 60, 1000);
        send_verification = findViewById(R.id.send_verification);
        // If the "phone" extra is missing, phone is null: this text then reads "null", and the
        // same null is sent with every request.
        send_verification.setText("已向" + phone + "发送了一个验证码");
        verification_code = findViewById(R.id.verification_code);
        // The listener receives the entered code, and each call sends one verification request, so
        // entering a code again retries the check.
        verification_code.setOnCompleteListener(code -> {
            verifyCodeToLogin(phone, code);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the countdown starts over whenever the user comes
        // back to this screen. No code is requested here; getCode runs only from the resend tap.
        if (null != countDownTimer) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.count_down:
                // The timer is restarted before the request goes out, so the resend view counts
                // down even when the request later fails.
                if (null != countDownTimer) {
                    countDownTimer.start();
                    getCode(phone);
                }
                break;
            case R.id.top_bar_back:
                finish();
                break;
        }
    }

    /**
     * A 2xx reply toasts success, or the server's msg when its body reports failure. Other HTTP
     * statuses show nothing.
     */
    private void getCode(String phone) {
        appService.getCode(phone).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showToast("获取成功");
                    } else {
                        showToast(response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                // Retrofit calls onFailure both for network errors and for replies it cannot
                // convert, so both cases end in this generic toast.
                showToast("获取验证码失败");
            }
        });
    }

    private void verifyCodeToLogin(String phone, String code) {
        appService.verifyCode(phone, code).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // Only a 2xx reply is handled; any other HTTP status falls through without a
                // message.
                if (response.isSuccessful()) {
                    dismissLoadingDialog();
                    if (response.body().isSuccess()) {
                        // The caller's status picks the follow-up. 1 logs in with the same phone
                        // and code. 2 opens MineBindPasswordActivity with the phone and keeps this
                        // screen on the stack. 3 binds the phone to the stored broker. 4 completes
                        // the WeChat login. Any other value, e.g. 0 from a missing extra, reports
                        // failure.
                        if (status == 1) {
                            //验证码验证成功，可以登录了
                            loginByVerifyCode(phone, code);
                        } else if (status == 2) {
                            //验证码验证成功，可以设置密码了
                            Intent intent = new Intent(GetVerificationCodeActivity.this, MineBindPasswordActivity.class);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                        } else if (status == 3) {
                            //微信绑定手机
                            bindPhone(phone);
                        } else if (status == 4) {
                            //已经存在的微信
                            hasWXLogin();
                        } else {
                            showToast("验证失败");
                        }
                    } else {
                        showToast("验证失败");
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

    //登录
    private void loginByVerifyCode(String phone, String code) {
        // The server receives the code a second time, so this login needs the same phone and code
        // that verifyCode has just accepted.
        appService.loginByCode(phone, code).enqueue(new Callback<Result<BrokerVoBean>>() {
            @Override
            public void onResponse(Call<Result<BrokerVoBean>> call, Response<Result<BrokerVoBean>> response) {
                if (response.isSuccessful()) {
                    dismissLoadingDialog();
                    if (response.body().isSuccess()) {
                        //登陆成功
                        mmkv.encode("login_State", true);
                        BrokerVoBean data = response.body().data;
                        // bindPhone later reads this key back with decodeInt.
                        mmkv.encode("userId", data.getBrokerId());
                        // The alias is "whale_" plus the broker id, with sequence number 1. For
                        // example, broker id 42 gives the alias "whale_42", so pushes can be
                        // addressed to this broker.
                        JPushInterface.setAlias(GetVerificationCodeActivity.this, 1, "whale_" + data.getBrokerId());
                        if (data.getToken() != null) {
                            // The token must be stored before connectRongIM, because connectRongIM reads it
                            // back from MMKV and takes no argument.
                            mmkv.encode("token", data.getToken().toString());
                            connectRongIM();
                        }
                        // Each optional field below is written only when it is non-null. A field
                        // the server leaves null therefore keeps the value an earlier login stored
                        // under that key instead of being cleared.
                        if (data.getSex() != null) {
                            mmkv.encode("sex", data.getSex().toString());
                        }
                        if (data.getHead() != null) {
                            mmkv.encode("headUrl", data.getHead());
                        }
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
                        // response.body().data is the same object as data here.
                        if (response.body().data.getYjId() != null) {
                            mmkv.encode("WHALE_ID", response.body().data.getYjId().toString());
                        }
                        if (response.body().data.getYjPhone() != null) {
                            mmkv.encode("WHALE_PHONE", response.body().data.getYjPhone().toString());
                        }
                        Intent loginIntent = new Intent(GetVerificationCodeActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity already in the
                        // task, including the login screens, so Back from MainActivity cannot
                        // return here. finish() then closes this instance.
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(loginIntent);
                        finish();
                    } else {
                        // A 2xx reply whose body reports failure shows the server's msg instead of
                        // navigating.
                        showToast(response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<BrokerVoBean>> call, Throwable t) {
                dismissLoadingDialog();
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }


    //绑定手机号
    private void bindPhone(String phone) {
        // The broker id comes from "userId" in MMKV, so an earlier login must have stored it.
        // MMKV's decodeInt yields 0 for an absent key.
        appService.brokerBindPhone(mmkv.decodeInt("userId"), phone).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // Both the HTTP status and the body flag must report success. Any other reply ends
                // without a message and leaves the user on this screen.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    // Writes the activity's phone field, which equals the argument because
                    // verifyCodeToLogin passes that field. The local copy is updated only after
                    // the server accepts the binding.
                    mmkv.encode("phone", GetVerificationCodeActivity.this.phone);
                    Intent loginIntent = new Intent(GetVerificationCodeActivity.this, MainActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginIntent);
                    finish();
                }
            }
            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }

    //融云登陆
    private void connectRongIM() {
        // Reads the token that the login callback has just stored. With no stored token,
        // decodeString yields null and that null is passed to connect.
        String token = mmkv.decodeString("token");
        // The connection completes asynchronously and none of these callbacks acts. The caller
        // moves on to MainActivity whatever the outcome.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void hasWXLogin() {
        // Sends the WeChat nickname, avatar URL and "WX_OPEN_ID" already held in MMKV, together
        // with the verified phone, so these keys must be stored before this screen opens with
        // status 4. On success, "nickName" and "headUrl" are then overwritten with the server's
        // values.
        appService.wxLogin(mmkv.decodeString("nickName"), mmkv.decodeString("headUrl"),
                mmkv.decodeString("WX_OPEN_ID"), phone).enqueue(new Callback<Result<BrokerVoBean>>() {
            @Override
            public void onResponse(Call<Result<BrokerVoBean>> call, Response<Result<BrokerVoBean>> response) {
                if (response.isSuccessful()) {
                    dismissLoadingDialog();
                    // This branch writes the same keys, in the same order, as loginByVerifyCode,
                    // so any change to the stored profile has to be made in both places.
                    if (response.body().isSuccess()) {
                        //登陆成功
                        mmkv.encode("login_State", true);
                        BrokerVoBean data = response.body().data;
                        mmkv.encode("userId", data.getBrokerId());

                        JPushInterface.setAlias(GetVerificationCodeActivity.this, 1, "whale_" + data.getBrokerId());

                        if (data.getToken() != null) {
                            mmkv.encode("token", data.getToken().toString());
                            connectRongIM();
                        }
                        if (data.getSex() != null) {
                            mmkv.encode("sex", data.getSex().toString());
                        }
                        if (data.getHead() != null) {
                            mmkv.encode("headUrl", data.getHead());
                        }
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
                        if (response.body().data.getYjId() != null) {
                            mmkv.encode("WHALE_ID", response.body().data.getYjId().toString());
                        }
                        if (response.body().data.getYjPhone() != null) {
                            mmkv.encode("WHALE_PHONE", response.body().data.getYjPhone().toString());
                        }
                        Intent loginIntent = new Intent(GetVerificationCodeActivity.this, MainActivity.class);
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(loginIntent);
                        finish();
                    } else {
                        showToast(response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<BrokerVoBean>> call, Throwable t) {
                // Unlike the other requests, a failure here only closes the dialog and shows no
                // message.
                dismissLoadingDialog();
            }
        });
    }
}
