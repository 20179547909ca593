/*
 * Sets up the change-password screen: it looks up the two password fields, the phone label and the
 * code field, and routes the back, get-code and upload buttons through BaseActivity's onClick.
 * Back closes the screen, and get-code starts a countdown shown on its own label.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.utils.CountDownTimerUtils;

public class MineSettingChangePasswordActivity extends BaseActivity {

    private EditText account_password,account_password2,input_code;
    private TextView mine_phone,get_code;
    private CountDownTimerUtils countDownTimer ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting_change_password);
        TextView title = findViewById(R.id.top_bar_title);
        title.setText(R.string.mine_setting_change_password);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        account_password = findViewById(R.id.account_password);
        account_password2 = findViewById(R.id.account_password2);
        mine_phone = findViewById(R.id.mine_phone);
        input_code = findViewById(R.id.input_code);
        get_code = findViewById(R.id.get_code);
        get_code.setOnClickListener(this);

        findViewById(R.id.upload).setOnClickListener(this);
    }

    @Override
    protected void onClick(View view, int viewId) {
        super.onClick(view, viewId);
        switch (viewId){
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.get_code:
                // Each tap builds a new timer over the get_code label, lasting 60000 ms with a
                // tick every 1000 ms (60 ticks), and keeps the newest one in countDownTimer.
                countDownTimer = new CountDownTimerUtils(get_code,60000,1000);
                countDownTimer.start();
                break;
        }
    }
}
