/*
 * Singleton around the WeChat open SDK that keeps the application context and one IWXAPI, starts
 * login authorization, and shares an image, mini-program cards or web pages. init or initWx must
 * run first, because every share method calls api.isWXAppInstalled() and the field is null until
 * then. init creates the API and, if WeChat is installed, sends an auth request, registers the app
 * ID and adds a receiver that registers it again on WeChat's refresh broadcast; initWx does the
 * registration and receiver without the auth request. The mini-program and web methods check
 * installation on the shared api but send through a fresh api built from the context passed in.
 */
package com.obsavio.brokerfindroom.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

public class WXManager {
    /**
     * Stored as the application context, so the singleton keeps no reference to an activity.
     */
    private Context context;

    /**
     * Null until init or initWx; each of those calls replaces it with a new instance.
     */
    private IWXAPI api;
    /**
     * Thumbnail edge in pixels for sharePicture and sendMini; sendMiniTopic scales to 500 instead.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private WXManager() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        loginAndRegister();
    }

    public void initWx(Context context) {
        this.context = context.getApplicationContext();
        register();
    }

    private void register() {
        this.api = WXAPIFactory.createWXAPI(this.context, APP_ID, false);
        this.api.registerApp(APP_ID);
        // Each call adds another anonymous receiver on the application context, so calling initWx
        // or init repeatedly stacks receivers that all register the same app ID.
        this.context.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                WXManager.this.api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * volatile is needed for the double-checked locking below, so that another thread never sees a
     * reference to a half-built object.
     */
    private static volatile WXManager instance;
    public static WXManager getInstance() {
        if (instance == null) {
            synchronized (WXManager.class) {
                // Checked again under the lock because two threads can both pass the first null
                // check before either creates the instance.
                if (instance == null) {
                    instance = new WXManager();
                }
            }
        }
        return instance;
    }
    private static final String TAG = "WXManager";

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private void loginAndRegister() {
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        // When WeChat is missing, the method returns after creating api, so the app ID is not
        // registered and no refresh receiver is added.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("您还没有安装微信");
            return;
        }
        // Asks WeChat for user-info authorization; the fixed state string goes out with the
        // request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "broker_room_wx";
        api.sendReq(req);

        // Registration and the refresh receiver are set up only after the auth request has been
        // sent.
        api.registerApp(APP_ID);
        this.context.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                WXManager.this.api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));


    }

    public IWXAPI getWXAPI() {
        return api;
    }

    /**
     * Posts the bundled wechat_share image to Moments, with a 150x150 PNG thumbnail and the open
     * ID stored in MMKV under WX_OPEN_ID.
     */
    public void sharePicture() {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("您还没有安装微信");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.wechat_share);
        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // Only the scaled copy is recycled inside bmpToByteArray; the full bitmap stays in use as
        // the image object.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = WXUtils.bmpToByteArray(thumbBmp, true);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXUtils.buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.userOpenId = MMKV.defaultMMKV().decodeString("WX_OPEN_ID");
        api.sendReq(req);
    }


    /**
     * Sends a mini-program card to a chat, with the page given as a path under "pages/"; for
     * example, path "home/index" becomes "pages/home/index".
     */
    public void sendMini(Context context, String title, String path, Bitmap iconBitmap) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("您还没有安装微信");
            return;
        }
        // This local api hides the field, so the request goes through a new instance created with
        // signature checking on.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // 小程序的实例
        WXMiniProgramObject mp = new WXMiniProgramObject();
        //兼容低版本的网页链接
        mp.webpageUrl = "http://www.qq.com";
        // 正式版:0，测试版:1，体验版:2
        mp.miniprogramType = 0;
        mp.userName = "YOUR_MINI_PROGRAM_ID";     // 原始ID
        mp.path = "pages/" + path;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"

        WXMediaMessage msg = new WXMediaMessage(mp);
        msg.title = title;
        msg.description = "this is broker";
        // The caller's icon is scaled to 150x150, and the scaled bitmap is what gets recycled
        // after PNG encoding.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(iconBitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = WXUtils.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXUtils.buildTransaction("miniProgram");
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        api.sendReq(req);
    }



    /**
     * Same flow as sendMini, but the thumbnail is the bundled topic_share image scaled to 500x500,
     * and the description text differs.
     */
    public void sendMiniTopic(Context context, String title, String path) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("您还没有安装微信");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // 小程序的实例
        WXMiniProgramObject mp = new WXMiniProgramObject();
        //兼容低版本的网页链接
        mp.webpageUrl = "http://www.qq.com";
        // 正式版:0，测试版:1，体验版:2
        mp.miniprogramType = 0;
        mp.userName = "YOUR_MINI_PROGRAM_ID";     // 原始ID
        mp.path = "pages/" + path;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"

        WXMediaMessage msg = new WXMediaMessage(mp);
        msg.title = title;
        msg.description = "this is findroom";
        Bitmap topic = BitmapFactory.decodeResource(context.getResources(), R.mipmap.topic_share);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(topic, 500, 500, true);
        msg.thumbData = WXUtils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXUtils.buildTransaction("miniProgram");
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        api.sendReq(req);
    }

    /**
     * Shares a web link to Moments with the caller's title and description and the open ID stored
     * in MMKV under WX_OPEN_ID.
     */
    public void sendWeb(Context context, String webpageUrl, String title, String description) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("您还没有安装微信");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The launcher icon is used at its decoded size without scaling and is recycled once it
        // has been encoded.
        msg.thumbData = WXUtils.bmpToByteArray(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher),true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXUtils.buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.userOpenId = MMKV.defaultMMKV().decodeString("WX_OPEN_ID");
        api.sendReq(req);
    }
}
