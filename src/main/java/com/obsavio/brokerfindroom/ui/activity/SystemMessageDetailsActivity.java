/*
 * Shows a single system message: the text passed in the from_this_to_next extra fills the content
 * view under a fixed title, and the back arrow closes the screen.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.BaseActivity;

/**
 * 系统消息详情
 */

public class SystemMessageDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);

        // 返回上一页
        findViewById(R.id.top_bar_back).setOnClickListener(view -> finish());

        ((TextView)findViewById(R.id.top_bar_title)).setText(R.string.system_message);

        ((TextView)findViewById(R.id.content)).setText(getIntent().getStringExtra("from_this_to_next"));
    }

}
