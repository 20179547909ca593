/*
 * Screen for changing the account phone number. onCreate inflates the layout, sets the top bar
 * title and stores the input and button views, registering this activity as click listener for the
 * back, get-code and submit views. Those clicks are handled in onClick(view, id), which branches
 * on the view id.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.utils.CountDownTimerUtils;

/**
 * 修改手机号
 */
public class MineSettingChangePhoneActivity extends BaseActivity {

    private EditText phone;
    private TextView getCode;
    private EditText phoneCode;
    private TextView upload;
    private CountDownTimerUtils countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting_change_phone);
        ((TextView)findViewById(R.id.top_bar_title)).setText(R.string.mine_setting_change_phone);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        phone = findViewById(R.id.upload_mine_phone_code);
        getCode = findViewById(R.id.get_mine_phone_code);
        // Registering this activity as the listener sends these clicks into the onClick(view, id)
        // override below.
        getCode.setOnClickListener(this);
        phoneCode = findViewById(R.id.mine_phone_code);
        upload = findViewById(R.id.upload_mine_code);
        upload.setOnClickListener(this);

    }

    @Override
    protected void onClick(View view, int id) {
        super.onClick(view, id);
        switch (id) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.get_mine_phone_code:
                // Each tap builds a new CountDownTimerUtils bound to the getCode view with 60000
                // and 1000 and starts it, replacing any earlier instance in the field.
                countDownTimer = new CountDownTimerUtils(getCode, 60000, 1000);
                countDownTimer.start();
                break;
                default:break;
        }
    }
}
