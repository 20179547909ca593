/*
 * Edits the broker's personal introduction, which is limited to 40 characters. A text watcher
 * keeps a live character count and switches the top-right button between cancel and save,
 * recording the state in canSave. A click on that button either submits the text with the cached
 * user id or just closes the screen.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.tencent.mmkv.MMKV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineChangeManifestActivity extends BaseActivity {

    private EditText editText;

    private AppService appService;

    /**
     * True only while the text length is between 1 and 40; it decides what the top-right button
     * does.
     */
    private boolean canSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_change_manifest);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        TextView title = findViewById(R.id.top_bar_title);
        title.setText("个人介绍");

        TextView button = findViewById(R.id.top_bar_right);
        // Before any edit the button reads as cancel and canSave is false.
        button.setText("取消");
        button.setOnClickListener(this);
        TextView number = findViewById(R.id.number);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        editText = findViewById(R.id.content);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: 12 characters give save and "12/40". 41 characters, or an emptied
                // field, give cancel, while the counter still shows the length, such as "41/40".
                if (s.length() > 0 && s.length() <= 40){
                    button.setText("保存");
                    canSave = true;
                }else {
                    canSave = false;
                    button.setText("取消");
                }

                number.setText(s.length()+"/40");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id){
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right:
                // When canSave is false the same button only closes the screen, so empty or
                // overlong text is never sent.
                if (canSave){
                    setManifest(editText.getText().toString());
                }else {
                    finish();
                }

                break;
        }
    }

    private void setManifest(String manifest){
        // The integer user id is sent as its decimal string.
        String user_id = MMKV.defaultMMKV().decodeInt("userId")+"";
        Call<Result<String>> call = appService.serviceManifesto(user_id,manifest);
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // A non-2xx reply and a body that reports failure get the same failure toast; only
                // success closes the screen.
                if (response.isSuccessful()) {
                    Result data = response.body();
                    if (data.isSuccess()) {
                        showToast("设置成功");
                        finish();
                    } else {
                        showToast("设置失败");
                    }
                }else {
                    showToast("设置失败");
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable throwable) {
                showToast(R.string.common_network_error_and_retry_after);
            }
        });
    }
}
