package com.obsavio.brokerfindroom;

import android.app.Application;

import com.obsavio.brokerfindroom.common.ErrorCode;
import com.obsavio.brokerfindroom.wx.WXManager;
import com.tencent.mmkv.MMKV;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/**
 * The application: starts once what every screen presupposes (MMKV, the error texts, the chat and
 * push services, the WeChat API used for sharing).
 */
public class KangarooApp extends Application {
    private static KangarooApp application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        MMKV.initialize(this);
        ErrorCode.init(this);
        RongIM.init(this);
        JPushInterface.init(this);
        WXManager.getInstance().initWx(this);
    }
}
