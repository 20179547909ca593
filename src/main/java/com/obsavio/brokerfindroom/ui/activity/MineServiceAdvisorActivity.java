/*
 * Shows the service advisor contact screen under a fixed title; the back button closes it, and the
 * call button passes a fixed phone number to KangarooUtils.callPhone.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.utils.KangarooUtils;

public class MineServiceAdvisorActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_service_advisor);
        TextView title = findViewById(R.id.top_bar_title);
        title.setText("服务顾问");
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.call_us).setOnClickListener(this);

    }

    @Override
    protected void onClick(View view, int viewId) {
        super.onClick(view, viewId);
        switch (viewId){
            case R.id.top_bar_back:
                finish();
                break;
                case R.id.call_us:
                    // The number is written here as a literal, so changing the contact line means
                    // editing this string.
                    KangarooUtils.callPhone(this,"10000000000");
                break;
            default:
                break;
        }
    }
}
