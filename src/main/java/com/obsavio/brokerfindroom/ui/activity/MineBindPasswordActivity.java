/*
 * Sets a password for the phone number passed in the phone extra, then sends the user to the
 * account login screen with both values as extras. The upload tap reads the text field and calls
 * setPassword, which shows a loading dialog until the request ends either way.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineBindPasswordActivity extends BaseActivity {
    private AppService appService;
    private EditText bind_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bind_password);

        appService= HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        bind_password=findViewById(R.id.bind_password);

        ImageView back=findViewById(R.id.top_bar_back);
        // Swaps the back arrow for a close icon; tapping it still only finishes the screen.
        back.setImageDrawable(getDrawable(R.mipmap.black_x));
        back.setOnClickListener(this);

        findViewById(R.id.upload).setOnClickListener(this);
    }

    @Override
    protected void onClick(View v, int vId) {
        super.onClick(v, vId);

        switch (vId){

            case R.id.top_bar_back:

                finish();
                break;

            case R.id.upload:
                // The phone comes from the launching intent, and the field's text is sent as
                // typed.
                setPassword(getIntent().getStringExtra("phone"),bind_password.getText().toString());
                break;

        }
    }

    /**
     * Dismisses the loading dialog on a success, an error reply and a network failure alike. Only
     * a successful HTTP response whose body reports success moves on. In that case
     * AccountLoginInUserActivity starts in a cleared new task with the phone and password, and
     * this screen finishes. Any other outcome keeps the user here with no message.
     */
    private void setPassword(String phone,String password ) {
        showLoadingDialog("提交中");
        appService.setPassword(phone,password).enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {

                dismissLoadingDialog();

                if (response.isSuccessful()&&response.body().isSuccess()){
                    showToast("设置成功");

                    Intent intent=new Intent(MineBindPasswordActivity.this,AccountLoginInUserActivity.class);
                    intent.putExtra("phone",phone);
                    intent.putExtra("password",password);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }
}
