/*
 * Screen where the user writes a comment on a house listing and submits it. onCreate reads the
 * user id from the default MMKV store and the house id from the launching intent, then builds
 * AppService through HttpClientManager. Tapping OK rejects whitespace-only text with a toast;
 * otherwise postData sends both ids and the text asynchronously. A successful result shows a toast
 * and closes the screen, and any other result shows the server's or the HTTP message.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class PostCommentActivity extends BaseActivity {
    private ImageView iv_back;
    private EditText et_content;
    private TextView tv_ok;
    private AppService appService;
    private MMKV mmkv;

    //post这个话题的经纪人id
    private Integer brokerId;
    //接收传递过来的房源id
    private Integer houseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postcomment);

        mmkv = MMKV.defaultMMKV();
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        tv_ok = findViewById(R.id.comment_tv_ok);
        iv_back = findViewById(R.id.comment_iv_back);
        et_content = findViewById(R.id.comment_et_content);
        // MMKV's decodeInt gives 0 when no "userId" entry has been stored, and that 0 would be
        // sent as the broker id.
        brokerId = mmkv.decodeInt("userId");
        // An intent without the extra yields -1, which postData still sends as the house id.
        houseId = getIntent().getIntExtra("second_house_id", -1);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trim is used only for this check: "  hi " passes and is sent with its
                // spaces, while "   " is rejected.
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    ToastUtils.showToast("请输入内容");
                } else {
                    postData();
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void postData() {
        // The text is read again at send time, so it is whatever the field holds when OK is
        // tapped.
        Call<Result<String>> call = appService.postComment(brokerId, houseId, et_content.getText().toString());
        // enqueue returns at once, and Retrofit on Android delivers these callbacks on the main
        // thread, so the toasts and finish() run on the UI thread.
        call.enqueue(new Callback<Result<String>>() {
            @Override
            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                // isSuccessful covers only HTTP 2xx; the body's own isSuccess flag then decides
                // whether the server accepted the comment.
                if (response.isSuccessful()){
                    if (response.body().isSuccess()){
                        ToastUtils.showToast("提交成功");
                        // The screen closes only on acceptance, so a rejected comment stays in the
                        // field for another attempt.
                        finish();
                    }else {
                        ToastUtils.showToast(response.body().getMsg());
                    }
                }else {
                    // For a non-2xx reply, message() is the HTTP status reason text, not a message
                    // from the body.
                    ToastUtils.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<Result<String>> call, Throwable t) {

            }
        });
    }
}
