/*
 * Shows the first-run guide. Four layouts are inflated as pages for a ViewPager, and a tap on the
 * last page clears is_first_use in MMKV and opens the login-choice screen. SplashActivity checks
 * that flag, so the guide appears only until it has been completed once.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class SplashWelcomeActivity extends BaseActivity {

    /**
     * After the loop this holds the last inflated page, which is the only view given the click
     * listener below.
     */
    private View view;
    private List<View> views = new ArrayList<>();
    private static final int[] guideLayouts = new int[]{R.layout.splash_first, R.layout.splash_second, R.layout.splash_third
            ,R.layout.splash_four};

    private MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ViewPager vp = findViewById(R.id.vp_guide);
        // 初始化引导图
        for (int i = 0; i < guideLayouts.length; i++) {
            getLayoutInflater();
            // Each page is inflated with no parent and collected in views, which is then handed to
            // the pager adapter.
            view = LayoutInflater.from(this).inflate(guideLayouts[i], null);
            // 判断是否是最后一页，若是则需添加引导完成标志
            if (i == guideLayouts.length - 1) {
                // 给最后一个界面设置tag，点击后结束引导
                view.setTag(1);
            }
            views.add(view);
        }
        // 为vp添加适配器
        vp.setAdapter(new GuideViewPagerAdapter(views));

        // 为最后一页的点击事件添加监听
        view.setOnClickListener(view -> {
            // 判断是否是最后一页
            int i = (int) view.getTag();
            if (i == 1) {
                goToMain();
            }
        });
    }

    // 引导结束，进入登录选择页
    private void goToMain() {
        // 将is_first_use标志位置为false；
        mmkv.encode("is_first_use", false);

        // 跳转到登录页
        startActivity(new Intent(this, LoginInChooseActivity.class));

        finish();
    }

}
