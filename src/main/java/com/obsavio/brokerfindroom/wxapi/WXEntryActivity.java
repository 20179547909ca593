/*
 * Runs the WeChat sign-in round trip on the app's side. Each intent this activity receives goes to
 * the WeChat API's handleIntent, which calls back onReq or onResp. A successful sign-in answer
 * starts a background thread that makes two blocking GETs in order, first code to access token and
 * openid, then token and openid to profile. The outcome is posted back to the main thread, where
 * the profile is stored and announced. The screen finishes once that is done, or at once when the
 * intent or answer is of no use.
 */
package com.obsavio.brokerfindroom.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obsavio.brokerfindroom.common.Constant;
import com.obsavio.brokerfindroom.net.FindRoomUrl;
import com.obsavio.brokerfindroom.wx.MessageWrap;
import com.obsavio.brokerfindroom.wx.WXManager;
import com.obsavio.brokerfindroom.wx.WXUserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Where the WeChat SDK delivers WeChat's answers. A sign-in answer's code is exchanged with WeChat's
 * sign-in service for the user's profile, WX_OPEN_ID, nickName and headUrl are stored, and
 * MessageWrap(WXUserInfo) is posted for AccountLoginInUserActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * One static client, so every instance of this screen shares its connection pool and threads
     * instead of building a new client per sign-in.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent that launched the screen can already carry WeChat's answer.
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the answer now being handled
        // when the screen is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        IWXAPI api = WXManager.getInstance().getWXAPI();
        // With no API, or an intent the SDK does not take as WeChat's, no callback will follow, so
        // the screen closes.
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests sent from WeChat are not acted on; the screen only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth answer goes on; a cancelled or denied sign-in, or any other
        // answer type, closes the screen.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            // The GETs block, and Android refuses network calls on the main thread; the screen
            // stays open until the posted callback finishes it.
            new Thread(() -> signIn(code)).start();
        } else {
            finish();
        }
    }

    private void signIn(String code) {
        String host = FindRoomUrl.host("https://api.weixin.qq.com");
        WXUserInfo userInfo = null;
        try {
            JsonObject token = get(host + "/sns/oauth2/access_token?appid=" + Constant.wxAppId + "&secret="
                    + Constant.wxAppSecret + "&code=" + code + "&grant_type=authorization_code");
            // A WeChat error body has no openid, so userInfo stays null and nothing is stored.
            if (token.has("openid")) {
                userInfo = new Gson().fromJson(get(host + "/sns/userinfo?access_token="
                        + token.get("access_token").getAsString() + "&openid=" + token.get("openid").getAsString()), WXUserInfo.class);
            }
        } catch (IOException | RuntimeException e) {
            // Network errors and unreadable or incomplete JSON all end here. A body without
            // access_token makes token.get(...) return null and throw; an empty body makes Gson
            // return null, so token.has throws.
            userInfo = null;
        }
        // Effectively final copy for the lambda below.
        WXUserInfo result = userInfo;
        new Handler(Looper.getMainLooper()).post(() -> {
            // A profile without an openid counts as a failure.
            if (result != null && result.getOpenid() != null) {
                MMKV.defaultMMKV().encode(Constant.WX_OPEN_ID, result.getOpenid());
                MMKV.defaultMMKV().encode("nickName", result.getNickname());
                MMKV.defaultMMKV().encode("headUrl", result.getHeadimgurl());
                // Posted after the three values are stored, so a subscriber that reads MMKV sees
                // this sign-in's values.
                EventBus.getDefault().post(MessageWrap.getInstance(result));
            }
            finish();
        });
    }

    private static JsonObject get(String url) throws IOException {
        try (okhttp3.Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // The HTTP status is not checked: any body is parsed, and try-with-resources closes
            // the response.
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }
}
