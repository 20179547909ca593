/*
 * Writes "is_first_use" as false on every creation, then sends a user whose "login_State" is true
 * straight to MainActivity. Anyone else sees two choices: one opens MineBindPhoneActivity with
 * "from_this_to_next" set to 1, the other opens AccountLoginInCompanyActivity. Each path finishes
 * this screen, so Back does not return to it.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.tencent.mmkv.MMKV;

public class LoginInChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MMKV.defaultMMKV().encode("is_first_use",false);

        if(!MMKV.defaultMMKV().decodeBool("login_State")){//未登录
            setContentView(R.layout.activity_login_choose);
            findViewById(R.id.man_click).setOnClickListener(this);
            findViewById(R.id.company_click).setOnClickListener(this);
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onClick(View view, int viewId) {
        super.onClick(view, viewId);
        switch (viewId){
            case R.id.man_click:
                Intent intent = new Intent(this, MineBindPhoneActivity.class);
                intent.putExtra("from_this_to_next",1);
                startActivity(intent);
                finish();
                break;
            case R.id.company_click:
                Intent intent2 = new Intent(this, AccountLoginInCompanyActivity.class);
                startActivity(intent2);
                finish();
                break;
            default:
                break;
        }
    }
}
