/*
 * Asks for a phone number, checks it with KangarooUtils.isMobile and requests a verification code
 * for it, then opens GetVerificationCodeActivity with the number. The from_this_to_next extra is
 * kept in status. It is mapped one step forward for the next screen, and it also decides what
 * closing this screen does.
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
import com.tencent.mmkv.MMKV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineBindPhoneActivity extends BaseActivity {

    private AppService appService;
    private EditText bind_phone;
    /**
     * Read from the from_this_to_next extra and 0 when that extra is absent. Only 1, 2 and 3 are
     * mapped onward; any other value opens the code screen without that extra.
     */
    private int status=0;
    private MMKV mmkv=MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bind_phone);

        appService= HttpClientManager.getInstance(this).getClient().createService(AppService.class);
         status=getIntent().getIntExtra("from_this_to_next",0);

        ImageView back=findViewById(R.id.top_bar_back);
        back.setImageDrawable(getDrawable(R.mipmap.black_x));
        back.setOnClickListener(this);

        findViewById(R.id.upload).setOnClickListener(this);

        bind_phone=findViewById(R.id.bind_phone);

        // Status 2 adds a toast as soon as the screen opens.
        if (status==2){
            showToast("绑定手机号后才能使用");

        }
    }

    @Override
    protected void onClick(View v, int vId) {
        super.onClick(v, vId);

        switch (vId){
            case R.id.top_bar_back:

                // Closing wipes every MMKV key, and only is_first_use is written back, as false.
                // With status 1 the account login screen is started before this one finishes;
                // otherwise the user returns to the screen underneath.
                mmkv.clearAll();
                if (status==1){
                    startActivity(new Intent(this,AccountLoginInUserActivity.class));
                }
                mmkv.encode("is_first_use",false);
                finish();
                break;

            case R.id.upload:

                // A number that fails the check never reaches the network; a toast is shown
                // instead.
                if (KangarooUtils.isMobile(bind_phone.getText().toString())){
                    getCode(bind_phone.getText().toString());
                }else {
                    showToast("请输入正确的手机号");
                }
                break;
        }
    }

    /**
     * Moves on only when both the HTTP status and the body's flag report success. Status is then
     * mapped forward by one, e.g. 1 becomes 2 and 3 becomes 4, and the phone is passed on for the
     * next screen. A failure flag shows the server's msg, and a network failure shows a fixed
     * toast. An unsuccessful HTTP status shows nothing.
     */
    private void getCode(String phone) {
        appService.getCode(phone).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {

                if (response.isSuccessful()){
                    if (response.body().isSuccess()){

                        showToast("获取成功");

                        Intent intent=new Intent(MineBindPhoneActivity.this,GetVerificationCodeActivity.class);

                            if (status==1){
                                intent.putExtra("from_this_to_next",2);
                            }else if (status==2){
                                intent.putExtra("from_this_to_next",3);

                            }else if (status==3){
                                intent.putExtra("from_this_to_next",4);

                            }
                        intent.putExtra("phone",phone);
                        startActivity(intent);

                    }else{
                        showToast(response.body().msg);

                    }
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                showToast("获取验证码失败");

            }
        });
    }

}
