/*
 * Shows toast messages built from an ErrorCode, a string resource ID or plain text, skipping null
 * or empty messages. The int and resource overloads resolve their text and pass it on to
 * showErrorToast(ErrorCode) or showToast(String, int). Both paths share one static toast: below
 * Android P, and on every version for error toasts, the toast already created gets the new text
 * and is shown again instead of a new one being made.
 */
package com.obsavio.brokerfindroom.utils;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.obsavio.brokerfindroom.KangarooApp;
import com.obsavio.brokerfindroom.common.ErrorCode;

/**
 * toast显示统一封装
 *
 */

public class ToastUtils {

    /**
     * Created by the first call that reuses a toast and kept for the life of the process;
     * showErrorToast and showToast below Android P both write to it.
     */
    private static Toast lastToast = null;

    /**
     * 展示错误信息
     * @param errorCode
     */
    public static void showErrorToast(ErrorCode errorCode) {
        String message = errorCode.getMessage();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Unlike showToast(String, int), this path reuses the toast on every Android version and
        // resets it to the short duration.
        if (lastToast != null) {
            lastToast.setText(message);
            lastToast.setDuration(Toast.LENGTH_SHORT);
        } else {
            lastToast = Toast.makeText(KangarooApp.getApplication(), message, Toast.LENGTH_SHORT);
        }
        lastToast.show();
    }

    /**
     * 展示错误信息
     * @param errorCode
     */
    public static void showErrorToast(int errorCode) {
        // The int is turned into an ErrorCode, and the message check and display happen in the
        // overload above.
        showErrorToast(ErrorCode.fromCode(errorCode));
    }

    /**
     * Toast 展示
     * @param resId
     */
    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * Toast 展示
     * @param resId
     * @param length
     */
    public static void showToast(int resId, int length) {
        // Text comes from the application's resources, so the resource ID must belong to this app.
        Resources resources = KangarooApp.getApplication().getResources();
        String message = resources.getString(resId);
        showToast(message, length);
    }

    /**
     * Toast 展示
     * @param message
     */
    public static void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }
    /**
     * Toast 展示
     * @param message
     * @param length
     */
    public static void showToast(String message, int length) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // From Android P on, each call makes and shows its own toast and leaves lastToast
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Toast.makeText(KangarooApp.getApplication(), message, length).show();
            return;
        }

        // The reused toast takes this call's length as well as its text.
        if (lastToast != null) {
            lastToast.setText(message);
            lastToast.setDuration(length);
        } else {
            lastToast = Toast.makeText(KangarooApp.getApplication(), message, length);
        }
        lastToast.show();
    }
}
