/*
 * Lets the user type an answer to a discovery question and post it. onCreate builds the top bar
 * and ties the upload label's colour and clickability to whether the input holds any text. onClick
 * then sends that text, the question id from the launching intent and the stored user id through
 * the service, and closes the screen once the server reports success.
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

//发现页面   回答问题 界面
public class DiscoveryAnswerActivity extends BaseActivity {

    private EditText find_answer;

    private AppService appService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_answer);
        // The service is created before any listener is attached, so it already exists when the
        // first click reaches onClick.
        appService = HttpClientManager.getInstance(this).getClient().createService(AppService.class);
        //返回键
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        //标题
        TextView topTitle = findViewById(R.id.top_bar_title);

        //按钮
        final TextView upload = findViewById(R.id.top_bar_right);
        // The label starts grey and unclickable because the input is empty; the watcher below
        // always changes the colour and clickability together.
        upload.setTextColor(getResources().getColor(R.color.countdown_text));
        topTitle.setText(R.string.answer);
        upload.setText(R.string.upload_answer);
        upload.setOnClickListener(this);
        upload.setClickable(false);

        //输入框
        find_answer = findViewById(R.id.find_answer);
        find_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks the whole current text, not just the edit, so deleting the last character
                // (length 0) turns the label grey and unclickable again.
                if (charSequence.length() > 0) {
                    upload.setTextColor(getResources().getColor(R.color.orange));
                    upload.setClickable(true);
                } else {
                    upload.setTextColor(getResources().getColor(R.color.countdown_text));
                    upload.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.top_bar_back://返回键
                finish();
                break;
            case R.id.top_bar_right://上传按钮
                showLoadingDialog("提交中");
                // A missing "question_id" extra is sent as 0, and the user id is read from the
                // default MMKV store under "userId".
                appService.addAnswer(getIntent().getIntExtra("question_id", 0), find_answer.getText().toString(), MMKV.defaultMMKV().decodeInt("userId"))
                        .enqueue(new Callback<Result<String>>() {
                            @Override
                            public void onResponse(Call<Result<String>> call, Response<Result<String>> response) {
                                // A non-success HTTP status shows no toast and does not finish, so
                                // the typed answer stays on screen and can be sent again.
                                if (response.isSuccessful()) {
                                    if (response.body().isSuccess()) {
                                        showToast("提交成功");
                                        finish();
                                    } else {
                                        showToast(R.string.common_network_error_and_retry_after);
                                    }
                                }
                                // Runs after both branches, so the dialog opened before the
                                // request closes whenever any response arrives.
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onFailure(Call<Result<String>> call, Throwable t) {
                                dismissLoadingDialog();
                            }
                        });
                break;
        }
    }
}
