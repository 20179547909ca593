/*
 * Broadcast receiver that, for each broadcast it is given, creates a WeChat API object without an
 * app ID and then registers the app ID on it.
 */
package com.obsavio.brokerfindroom.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        final IWXAPI wxAPI = WXAPIFactory.createWXAPI(context, null);
        wxAPI.registerApp("YOUR_WX_APP_ID");
    }
}
