/*
 * Hosts the app's five main pages in a ViewPager that is linked to a custom bottom tab strip.
 * initFragment must fill the fragment list before initBottomButton builds the pager adapter from
 * it, because that adapter receives both the list and the tab count. The strip's tabs and the
 * fragments line up by index: home, discovery, cloud, message and mine. After a permissions
 * request returns, a toast asks for storage access if writing to external storage is still not
 * granted.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.MainViewPagerAdapter;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.ui.fragment.CloudFragment;
import com.obsavio.brokerfindroom.ui.fragment.DiscoveryFragment;
import com.obsavio.brokerfindroom.ui.fragment.HomeFragment;
import com.obsavio.brokerfindroom.ui.fragment.MessageFragment;
import com.obsavio.brokerfindroom.ui.fragment.MineFragment;
import com.obsavio.brokerfindroom.utils.KangarooUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

public class MainActivity extends BaseActivity {

    private List<Fragment> fragments = new ArrayList<>();
    private static final String TAG = "MainActivity";
    private IUnReadMessageObserver observer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initFragment();//初始化fragment
        initBottomButton();
        KangarooUtils.checkPermission(this);

    }

    private void initBottomButton() {
        PageNavigationView tabView = findViewById(R.id.pager_bottom_tab);
        NavigationController navigationController = tabView.custom()
                .addItem(newItem(R.mipmap.home_x, R.mipmap.home_y, "首页"))
                .addItem(newItem(R.mipmap.discovery_x, R.mipmap.discovery_y, "发现"))
                .addItem(newItem(R.mipmap.cloud_x, R.mipmap.cloud_y, "云鲸"))
                .addItem(newItem(R.mipmap.message_x, R.mipmap.message_y, "消息"))
                .addItem(newItem(R.mipmap.mine_x, R.mipmap.mine_y, "我的"))
                .build();

        ViewPager pager = findViewById(R.id.home_viewpager);
        // The page count comes from the tab strip, while the pages come from the list, so the five
        // addItem calls and the five fragments must stay in step.
        pager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), navigationController.getItemCount(), fragments));
        navigationController.setupWithViewPager(pager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
    }

    private void initFragment() {
        fragments.add(new HomeFragment());
        fragments.add(new DiscoveryFragment());
        fragments.add(new CloudFragment());
        fragments.add(new MessageFragment());
        fragments.add(new MineFragment());
    }

    /**
     * Builds one bottom tab from an unchecked icon, a checked icon and a label, with gray text by
     * default and red text when selected.
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        normalItemView.setTextDefaultColor(Color.GRAY);
        normalItemView.setTextCheckedColor(Color.RED);
        return normalItemView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This checks the live permission state, not grantResults, and ignores requestCode, so any
        // result raises the toast while storage writes are still denied.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showToast("请同意存储权限，使用完整功能");
        }
    }
}
