/*
 * Routes each app launch. If the app is already running and the launcher icon is tapped again,
 * this screen just closes. Otherwise a first run goes to the guide, and later runs go to the main
 * screen or the login-choice screen. The choice rests on the default MMKV store: is_first_use
 * selects the guide, and userId with login_State select the target. When the main screen is
 * chosen, the user's profile is also requested, and on success its non-null fields are written
 * back to the same store after this activity has already finished.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obsavio.brokerfindroom.model.BrokerVoBean;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.obsavio.brokerfindroom.utils.KangarooUtils;
import com.tencent.mmkv.MMKV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Default MMKV instance; the keys read here (is_first_use, userId, login_State) and the
     * profile keys written by findUserById all live in this one store.
     */
    private MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断是否是从桌面图标点进来的
        if (!isTaskRoot()) {
            // Reached only when another activity already sits below this one in the task; a
            // launcher MAIN intent then means the app was already open, so finishing returns the
            // user to the existing screens instead of restarting the splash flow.
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // 第一次使用程序 显示引导页
        if (mmkv.decodeBool("is_first_use", true)) {
            // 进入引导页
            startActivity(new Intent(this, SplashWelcomeActivity.class));
            // The guide path skips the permission check and directory setup below; those run only
            // on later launches, after goToMain() has called finish(), which only schedules the
            // close and does not stop the remaining lines.
            this.finish();
        } else {
            // 进入主页面
            goToMain();
            // 动态权限申请
            KangarooUtils.checkPermission(this);
            // 初始化文件目录
            KangarooUtils.mkMyDir();
        }
    }

    /**
     * 进入主主页
     */
    private void goToMain() {
        // 判断是否登录，登录跳转到主页，未登录跳转到登录选择页
        if (mmkv.decodeInt("userId") != 0) {
            // decodeInt gives 0 when userId was never stored, so 0 means no account; a stored id
            // also needs login_State to be true (false when missing) before the main screen opens
            // and the profile refresh starts.
            if (mmkv.decodeBool("login_State")) {
                startActivity(new Intent(this, MainActivity.class));
                findUserById();
            }
        } else {
            startActivity(new Intent(this, LoginInChooseActivity.class));
        }
        // Reached on every branch, so the splash screen never stays in the back stack.
        finish();
    }

    private void findUserById() {
        // Requests the profile for the stored userId; enqueue is asynchronous, so the activity
        // finishes before the answer arrives and the callback only touches the store.
        Call<Result<BrokerVoBean>> call = HttpClientManager.getInstance(this)
                .getClient()
                .createService(AppService.class)
                .getInfoById(MMKV.defaultMMKV().decodeInt("userId"));

        call.enqueue(new Callback<Result<BrokerVoBean>>() {
            @Override
            public void onResponse(Call<Result<BrokerVoBean>> call, Response<Result<BrokerVoBean>> response) {
                // Values are written only when the HTTP status is successful and the Result also
                // reports success; otherwise nothing changes.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // 获取用户信息
                        mmkv.encode("userId", response.body().data.getBrokerId());
                        if (response.body().data.getSex() != null) {
                            mmkv.encode("sex", response.body().data.getSex().toString());
                        }
                        if (response.body().data.getPhone() != null) {
                            mmkv.encode("phone", response.body().data.getPhone());
                        }
                        if (response.body().data.getHead() != null) {
                            mmkv.encode("headUrl", response.body().data.getHead());
                        }
                        if (response.body().data.getIsRealName() != null) {
                            mmkv.encode("isRealName", response.body().data.getIsRealName().toString());
                        }
                        // 获取真实姓名
                        if (response.body().data.getRealname() != null) {
                            mmkv.encode("name", response.body().data.getRealname().toString());
                        }
                        if (response.body().data.getCompanyName() != null) {
                            mmkv.encode("company_name", response.body().data.getCompanyName().toString());
                        }
                        // 获取昵称
                        if (response.body().data.getNickname() != null) {
                            mmkv.encode("nickName", response.body().data.getNickname().toString());
                        }
                        if (response.body().data.getCityCode() != null) {
                            mmkv.encode("city_code", response.body().data.getCityCode().toString());
                        }
                        if (response.body().data.getCityName() != null) {
                            mmkv.encode("city_name", response.body().data.getCityName().toString());
                        }
                        if (response.body().data.getAreaCode() != null) {
                            mmkv.encode("area_code", response.body().data.getAreaCode().toString());
                        }
                        if (response.body().data.getAreaName() != null) {
                            mmkv.encode("area_Name", response.body().data.getAreaName().toString());
                        }
                        if (response.body().data.getType() != null) {
                            mmkv.encode("broker_type", response.body().data.getType().toString());
                        }
                        // 经纪人参数
                        if (response.body().data.getBrokerJunior() != null) {
                            mmkv.encode("broker_junior", response.body().data.getBrokerJunior().toString());
                        }
                        if (response.body().data.getBrokerIntermediate() != null) {
                            mmkv.encode("broker_intermediate", response.body().data.getBrokerIntermediate().toString());
                        }
                        if (response.body().data.getBrokerSenior() != null) {
                            mmkv.encode("broker_senior", response.body().data.getBrokerSenior().toString());
                        }

                        // 鲸准大数据账号
                        if (response.body().data.getYjId() != null) {
                            // Stored under upper-case keys, unlike the lower-case keys above, so
                            // readers must use WHALE_ID and WHALE_PHONE exactly.
                            mmkv.encode("WHALE_ID", response.body().data.getYjId().toString());
                        }
                        if (response.body().data.getYjPhone() != null) {
                            mmkv.encode("WHALE_PHONE", response.body().data.getYjPhone().toString());
                        }
                    }
                }
            }

            // A network failure writes nothing, so the store keeps the values from the last
            // successful refresh.
            @Override
            public void onFailure(Call<Result<BrokerVoBean>> call, Throwable t) {

            }
        });
    }

}
