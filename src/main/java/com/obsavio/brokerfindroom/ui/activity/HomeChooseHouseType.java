/*
 * Lets the user choose what to publish, a rental or a second-hand home, and opens the matching
 * release screen; Back closes it. On creation it calls KangarooUtils.checkPermission. When any
 * permission request returns, the screen closes unless WRITE_EXTERNAL_STORAGE is granted.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.utils.KangarooUtils;

public class HomeChooseHouseType extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_choose_house);
        KangarooUtils.checkPermission(this);
        findViewById(R.id.tenement_click).setOnClickListener(this);
        findViewById(R.id.second_room_click).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.top_bar_title)).setText("发布");
    }

    @Override
    protected void onClick(View v, int id) {
        super.onClick(v, id);
        switch (id) {
            case R.id.tenement_click:
                //发布租房
                startActivity(new Intent(HomeChooseHouseType.this, HomeReleaseTenementActivity.class));
                break;
            case R.id.second_room_click:
                //发布二手房
                startActivity(new Intent(HomeChooseHouseType.this, HomeReleaseSecondHouseActivity.class));
                break;
            case R.id.top_bar_back:
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The check ignores requestCode and the passed results and asks the system directly. Any
        // returning request, from any code, therefore closes this screen while writing to storage
        // is still denied.
        int ret = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (ret != PackageManager.PERMISSION_GRANTED){
            finish();
        }
    }
}
