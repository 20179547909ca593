/*
 * Second step of asking a question: reuses the first step's layout with a new title, hint and
 * button text to collect a description. It then posts the question text from the "text" extra, the
 * description and the stored user id, and closes once the server reports success. The submit label
 * can be tapped only while the description is not empty.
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

public class DiscoveryAskNextActivity extends BaseActivity {

    private EditText ask_content;
    private TextView right;
    private TextView top_bar_title;
    private AppService appService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as DiscoveryAskActivity, so it looks up the same view ids and only
        // changes their texts below.
        setContentView(R.layout.activity_discovery_ask);
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        ask_content = findViewById(R.id.edit_query);
        top_bar_title = findViewById(R.id.top_bar_title);
        top_bar_title.setText("添加问题描述");
        ask_content.setHint("请填写问题描述");
        right = findViewById(R.id.top_bar_right);
        right.setText("提交");
        //点击监听事件
        right.setOnClickListener(this);
        // Starts unclickable because the description is empty; the watcher below turns it on and
        // off together with its colour.
        right.setClickable(false);

        ask_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                if (charSequence.length() > 0) {
                    right.setTextColor(getResources().getColor(R.color.orange));
                    right.setClickable(true);
                } else {
                    right.setTextColor(getResources().getColor(R.color.countdown_text));
                    right.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //后退键监听
        findViewById(R.id.top_bar_left).setOnClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.top_bar_left://后退键
                finish();
                break;
            case R.id.top_bar_right:
                showLoadingDialog("提交中");
                // The request is sent only when isFastClick returns false.
                if (!isFastClick()){
                    // The "text" extra holds the question typed on the previous screen; if the
                    // extra is missing, getStringExtra returns null and null is sent.
                    appService.addQuestion(getIntent().getStringExtra("text"), ask_content.getText().toString(), MMKV.defaultMMKV().decodeInt("userId"))
                            .enqueue(new Callback<Result<String>>() {
                                @Override
                                public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                                    // A non-success HTTP status only dismisses the dialog below;
                                    // the error toast appears for an unsuccessful body or a
                                    // network failure.
                                    if (response.isSuccessful()) {
                                        if (response.body().isSuccess()) {
                                            showToast("提交成功");
                                            finish();
                                        } else {
                                            showToast(R.string.common_network_error_and_retry_after);
                                        }
                                    }
                                    // Runs after both branches, so any response closes the dialog
                                    // opened before the request.
                                    dismissLoadingDialog();
                                }

                                @Override
                                public void onFailure(Call<Result<String>> call, Throwable t) {
                                    dismissLoadingDialog();
                                    showToast(R.string.common_network_error_and_retry_after);
                                }
                            });
                }
                break;
        }
    }
}
