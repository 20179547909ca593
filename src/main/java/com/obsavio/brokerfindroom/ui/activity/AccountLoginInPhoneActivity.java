/*
 * Entry screen for signing in with a phone code. A valid number triggers getCode, and only a
 * successful request moves on to GetVerificationCodeActivity, passing from_this_to_next 1 and the
 * number. The account link opens AccountLoginInUserActivity on top of this screen, while the
 * WeChat button only shows a toast.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.utils.KangarooUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountLoginInPhoneActivity extends BaseActivity {
    private EditText bind_phone;
    private AppService appService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code_login);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        initView();
    }

    private void initView() {
        ImageView top_bar_back = findViewById(R.id.top_bar_back);
        top_bar_back.setImageDrawable(getDrawable(R.mipmap.black_x));
        top_bar_back.setOnClickListener(this);
        bind_phone = findViewById(R.id.bind_phone);
        findViewById(R.id.upload).setOnClickListener(this);
        findViewById(R.id.login_by_phone_account).setOnClickListener(this);
        findViewById(R.id.wechat_login).setOnClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.upload:
                // An invalid number is dropped silently, with no toast and no request.
                if (KangarooUtils.isMobile(bind_phone.getText().toString())) {
                    getCode(bind_phone.getText().toString());
                }
                break;

            case R.id.login_by_phone_account:
                // This screen is not finished here, so pressing back from the account login
                // returns to it.
                startActivity(new Intent(this, AccountLoginInUserActivity.class));
                break;

            case R.id.wechat_login:
                showToast("wechat_login");
                break;

        }
    }

    private void getCode(String phone) {
        appService.getCode(phone).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                if (response.isSuccessful()) {
                    // Only a 2xx reply with isSuccess true leaves the screen, and finishing it
                    // means back from code entry does not return here. A 2xx failure shows the
                    // server msg, and a non-2xx reply shows nothing.
                    if (response.body().isSuccess()) {
                        showToast("获取成功");
                        Intent intent = new Intent(AccountLoginInPhoneActivity.this, GetVerificationCodeActivity.class);
                        intent.putExtra("from_this_to_next", 1);
                        // The number the code was sent to, even if the field was edited meanwhile.
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast(response.body().msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                // Transport errors show a fixed message, and the user stays here to retry.
                showToast("获取验证码失败");
            }
        });
    }
}
