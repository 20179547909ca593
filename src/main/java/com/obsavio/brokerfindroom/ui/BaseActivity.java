package com.obsavio.brokerfindroom.ui;

import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obsavio.brokerfindroom.utils.TitleUtils;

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
        TitleUtils.makeStatusBarTransparent(this);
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
