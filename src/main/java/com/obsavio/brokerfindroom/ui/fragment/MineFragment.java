/*
 * Shows the signed-in broker's profile summary and opens the Mine sub-screens. onInitView
 * registers the nine entry ids once, onClick maps each id to one activity started through open,
 * and onResume refills the name, company, real-name line and avatar from the MMKV store each time
 * the tab comes back into view.
 */
package com.obsavio.brokerfindroom.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.activity.MineAccountSettingActivity;
import com.obsavio.brokerfindroom.ui.activity.MineBrokerAttestationActivity;
import com.obsavio.brokerfindroom.ui.activity.MineBrokerUpActivity;
import com.obsavio.brokerfindroom.ui.activity.MineChangeManifestActivity;
import com.obsavio.brokerfindroom.ui.activity.MineManAttestationActivity;
import com.obsavio.brokerfindroom.ui.activity.MineMessageActivity;
import com.obsavio.brokerfindroom.ui.activity.MineServiceAdvisorActivity;
import com.obsavio.brokerfindroom.ui.activity.MineSettingChangePasswordActivity;
import com.obsavio.brokerfindroom.ui.activity.MineSettingChangePhoneActivity;
import com.tencent.mmkv.MMKV;

/**
 * The Mine tab: the broker's summary from MMKV (avatar, nickname or name, company, real-name state)
 * and the entries to the Mine screens.
 */
public class MineFragment extends BaseFragment {
    /**
     * Default MMKV instance. The keys read are nickName, name, company_name, isRealName and
     * headUrl, and decodeString gives null for a key that was never written.
     */
    private final MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        // These nine ids are the nine cases of onClick, so a new entry belongs in both places.
        // findView is called with true for each one.
        int[] entries = {R.id.mine_message, R.id.mine_account_setting, R.id.mine_broker_attestation,
                R.id.mine_man_attestation, R.id.mine_broker_up, R.id.mine_manifest, R.id.mine_service_advisor,
                R.id.mine_change_password, R.id.mine_change_phone};
        for (int entry : entries) {
            findView(entry, true);
        }
    }

    @Override
    public void onResume() {
        // A nickName that is null or empty falls back to name. isRealName must be exactly the
        // string 1 to show the verified text, so a missing key or any other value shows 未实名认证.
        super.onResume();
        // Read again on every resume, so changes made on the Mine screens show here.
        String nickName = mmkv.decodeString("nickName");
        ((TextView) findView(R.id.mine_name)).setText(TextUtils.isEmpty(nickName) ? mmkv.decodeString("name") : nickName);
        ((TextView) findView(R.id.mine_company)).setText(mmkv.decodeString("company_name"));
        ((TextView) findView(R.id.mine_real_name)).setText("1".equals(mmkv.decodeString("isRealName")) ? "已实名认证" : "未实名认证");
        String headUrl = mmkv.decodeString("headUrl");
        // With no headUrl, Glide is not called, so the avatar keeps what it showed before: the
        // layout's default image or an earlier load.
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(this).load(headUrl).into((ImageView) findView(R.id.mine_head));
        }
    }

    @Override
    protected void onClick(View v, int id) {
        // Base handling runs first. Ids not listed fall through to default and open nothing.
        super.onClick(v, id);
        switch (id) {
            case R.id.mine_message:
                open(MineMessageActivity.class);
                break;
            case R.id.mine_account_setting:
                open(MineAccountSettingActivity.class);
                break;
            case R.id.mine_broker_attestation:
                open(MineBrokerAttestationActivity.class);
                break;
            case R.id.mine_man_attestation:
                open(MineManAttestationActivity.class);
                break;
            case R.id.mine_broker_up:
                open(MineBrokerUpActivity.class);
                break;
            case R.id.mine_manifest:
                open(MineChangeManifestActivity.class);
                break;
            case R.id.mine_service_advisor:
                open(MineServiceAdvisorActivity.class);
                break;
            case R.id.mine_change_password:
                open(MineSettingChangePasswordActivity.class);
                break;
            case R.id.mine_change_phone:
                open(MineSettingChangePhoneActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a bare explicit intent with no extras from the host activity and starts it from this
     * fragment.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(getActivity(), screen));
    }
}
