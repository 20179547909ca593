/*
 * First step of asking a question: collects the question text and, when the right-hand top-bar
 * label is tapped, passes it to DiscoveryAskNextActivity as the "text" extra and closes itself.
 * The label can be tapped only while the input holds at least one character.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.BaseActivity;

//问一问界面

public class DiscoveryAskActivity extends BaseActivity {

    private EditText ask_content;
    private TextView right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_ask);

        ask_content = findViewById(R.id.edit_query);

        right = findViewById(R.id.top_bar_right);
        //点击监听事件
        right.setOnClickListener(this);
        // Starts unclickable because the input is empty; the watcher below turns it on and off and
        // changes its colour at the same time.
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
                // No request is made on this screen; the next screen posts this text together with
                // a description. Calling finish here means going back from the next screen skips
                // this one.
                Intent intent = new Intent(this, DiscoveryAskNextActivity.class);
                intent.putExtra("text", ask_content.getText().toString());
                startActivity(intent);
                finish();
                break;
        }
    }
}
