/*
 * Edits one text value of the user, chosen by the from_this_to_next intent extra. Mode 1 changes
 * the nickname, and mode 2 binds a WeChat id and hides the tag view. The top-right save button
 * trims the input and rejects it when empty. Otherwise it shows a loading dialog while the
 * matching request runs. On a successful body the value is cached in MMKV under nickName or wx and
 * the screen closes; in any other mode save does nothing.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.graphics.Color;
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
import com.obsavio.brokerfindroom.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineChangeNickNameActivity extends BaseActivity {

    private EditText nickNameInput;

    private MMKV mmkv = MMKV.defaultMMKV();

    /**
     * Mode read from the intent: 1 for the nickname, 2 for WeChat binding. The default 0 matches
     * neither branch in onClick.
     */
    private int status = 0;

    /**
     * Read once in onCreate with a default of 0, and sent as a decimal string.
     */
    private int userId = 0;

    private AppService appService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_change_nickname);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        status = getIntent().getIntExtra("from_this_to_next", 0);
        userId = mmkv.decodeInt("userId", 0);
        nickNameInput = findViewById(R.id.mine_message_change_nickname);
        TextView saveButton = findViewById(R.id.top_bar_right);
        TextView title = findViewById(R.id.top_bar_title);
        saveButton.setText(R.string.mine_message_save);
        saveButton.setTextColor(Color.RED);
        saveButton.setOnClickListener(this);
        title.setText(R.string.mine_message_nick_name);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        // Only mode 2 changes the layout; mode 1 keeps the layout's defaults.
        if (status == 2){
            findViewById(R.id.tag).setVisibility(View.GONE);
            nickNameInput.setHint("请输入微信号");
        }
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id){

            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right:
                // Trimming first means input of only spaces counts as empty and gets the error
                // toast.
                String nickname = nickNameInput.getText().toString().trim();

                if (status == 1){
                    if (!TextUtils.isEmpty(nickname)) {
                        showLoadingDialog("上传中");
                        Call<Result<String>> call = appService.editUserNickName("" + userId, nickname);
                        call.enqueue(new Callback<Result<String>>() {
                            @Override
                            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                                // The loading dialog is dismissed before the result is checked, so
                                // it closes on every reply and on failure.
                                dismissLoadingDialog();
                                // An unsuccessful reply only closes the loading dialog; the screen
                                // stays open with no toast.
                                if (response.isSuccessful() && response.body().isSuccess()) {
                                    mmkv.encode("nickName", nickname);
                                    showToast("修改成功");
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<Result<String>> call, Throwable throwable) {
                                dismissLoadingDialog();
                                showToast(R.string.common_network_error_and_retry_after);
                            }
                        });
                    }else {
                        ToastUtils.showToast(R.string.mine_message_nick_name_err);
                    }

                }else if (status == 2){
                    if (!TextUtils.isEmpty(nickname)) {
                        showLoadingDialog("上传中");
                        // Same flow as the nickname branch, but it calls bindWX and caches the
                        // value under wx.
                        Call<Result<String>> call = appService.bindWX(""+userId,nickname);
                        call.enqueue(new Callback<Result<String>>() {
                            @Override
                            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                                dismissLoadingDialog();
                                if (response.isSuccessful() && response.body().isSuccess()) {
                                    mmkv.encode("wx", nickname);
                                    showToast("绑定成功");
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<Result<String>> call, Throwable throwable) {
                                dismissLoadingDialog();
                                showToast(R.string.common_network_error_and_retry_after);
                            }
                        });
                    }else {
                        // Both modes use the nickname error string for empty input.
                        ToastUtils.showToast(R.string.mine_message_nick_name_err);
                    }
                }

                break;
        }
    }
}
