/*
 * Binds a whale account to the signed-in user through a chain of asynchronous AppService calls.
 * Tapping get_code checks the number, starts the countdown and calls isBindWhale. When that call
 * succeeds, it stores WHALE_ID in MMKV and then requests a code through getCode. Tapping upload
 * sends the phone and the typed code to verifyCode, and its success calls bindWhale with the
 * stored userId, the phone and WHALE_ID. The phone field and the MMKV keys are the state shared
 * between the two taps, so get_code has to be tapped first, and a successful bind stores
 * WHALE_PHONE and closes the screen.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.utils.CountDownTimerUtils;
import com.obsavio.brokerfindroom.utils.KangarooUtils;
import com.tencent.mmkv.MMKV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountBindWhaleActivity extends BaseActivity {
    private EditText input_code, mine_phone;
    private TextView get_code, upload;

    /**
     * Default MMKV store, the same one the login screens write to. It supplies userId and receives
     * WHALE_ID and WHALE_PHONE.
     */
    private MMKV mmkv = MMKV.defaultMMKV();
    /**
     * Number captured at the last get_code tap. The whole chain uses this value rather than the
     * current field text, so later edits to the field take effect only after get_code is tapped
     * again.
     */
    private String phone;
    private CountDownTimerUtils countDownTimer;
    private AppService appService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bind_whale);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        ((TextView) findViewById(R.id.top_bar_title)).setText("绑定云鲸账号");
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        get_code = findViewById(R.id.get_code);
        get_code.setOnClickListener(this);
        mine_phone = findViewById(R.id.mine_phone);
        input_code = findViewById(R.id.input_code);
        upload = findViewById(R.id.upload);
        upload.setOnClickListener(this);
        // Built over the get_code view with 60000 and 1000, and started only after a number passes
        // the mobile check.
        countDownTimer = new CountDownTimerUtils(get_code, 60000, 1000);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.get_code:
                // phone is recorded before the check, so even a number that fails it counts as
                // non-empty at upload time.
                phone = mine_phone.getText().toString();
                if (KangarooUtils.isMobile(phone)) {
                    countDownTimer.start();
                    isBindWhale(phone);
                } else {
                    showToast("请输入正确的手机号");
                }
                break;

            case R.id.top_bar_back:
                finish();
                break;

            case R.id.upload:
                // Only emptiness is checked here, and phone stays empty until get_code has been
                // tapped at least once.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(input_code.getText().toString())) {
                    showToast("请检查输入的信息");
                } else {
                    verifyCode(phone, input_code.getText().toString());
                }
                break;
        }
    }

    private void isBindWhale(String phone) {
        // The reply's msg is shown for both success and failure bodies. On success, WHALE_ID must
        // be stored before getCode runs, because bindWhale later reads it back from MMKV.
        appService.isBindWhale(phone).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // A non-2xx reply or a transport failure ends the chain here without any message.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        mmkv.encode("WHALE_ID", response.body().data);
                        getCode(phone);
                    }
                    showToast(response.body().msg);
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {

            }
        });
    }

    private void getCode(String phone) {
        appService.getCode(phone).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()) {
                    // This step only requests the code and stores nothing. The user must then type
                    // the code and tap upload.
                    if (response.body().isSuccess()) {
                        showToast("获取成功");
                    } else {
                        showToast(response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {

            }
        });
    }

    private void verifyCode(String phone, String code) {
        appService.verifyCode(phone, code).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()) {
                    // A passed check moves straight to bindWhale. A 2xx reply with isSuccess false
                    // shows a fixed toast instead of the server msg.
                    if (response.body().isSuccess()) {
                        bindWhale(phone);
                    } else {
                        showToast("验证失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    private void bindWhale(String phone) {
        // userId is read as an int and turned into a string by concatenation. WHALE_ID is whatever
        // isBindWhale or a login stored last.
        appService.bindWhale(mmkv.decodeInt("userId") + "", phone, mmkv.decodeString("WHALE_ID")).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // WHALE_PHONE is saved and the screen closed only on a successful bind.
                        // Any other outcome leaves the screen open with no message.
                        mmkv.encode("WHALE_PHONE", phone);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {

            }
        });
    }

}
