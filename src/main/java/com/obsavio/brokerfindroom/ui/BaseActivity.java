package com.obsavio.brokerfindroom.ui;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: hands each click to onClick(View, int), shows toasts and a loading dialog.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog loadingDialog;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    protected void onClick(View view, int viewId) {
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog(String text) {
        dismissLoadingDialog();
        loadingDialog = ProgressDialog.show(this, null, text, true, true);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /** Lets the content draw under a transparent status bar. */
    public void setStatusBarTransparent() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /** True when this click follows the previous one within a second. */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
