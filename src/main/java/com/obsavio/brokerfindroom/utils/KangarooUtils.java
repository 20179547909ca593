package com.obsavio.brokerfindroom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obsavio.brokerfindroom.KangarooApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App helpers: permissions, the app's file directory, phone number checks, network state, dialing
 * and the status bar height.
 */
public class KangarooUtils {

    /** Asks for storage and camera access; the answer comes to onRequestPermissionsResult. */
    public static void checkPermission(Activity activity) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }

    /** Creates the app's file directory (see getKgDir). */
    public static void mkMyDir() {
        getKgDir();
    }

    /** The app's file directory "Kangaroo", ending in a separator; created when missing. */
    public static String getKgDir() {
        File dir = new File(KangarooApp.getApplication().getFilesDir(), "Kangaroo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Hides the middle four digits, e.g. 13812345678 gives 138****5678. */
    public static String missPhoneIndex(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isOpenNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens the dialer with the number filled in (see CallUtils.callPhone). */
    public static void callPhone(Activity activity, String phone) {
        CallUtils.callPhone(activity, phone);
    }

    /** Status bar height in px. */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
