/*
 * Account settings screen that shows the user id, the bound phone, the bound social account and
 * the bound cloud phone, all read from the default MMKV store. Every tap, including those on the
 * logout bottom sheet, lands in the one onClick switch inherited from BaseActivity. Binding the
 * social account or the cloud phone is only offered when broker_type is "1"; other users get a
 * toast. Logging out disconnects Rong and wipes MMKV, writing two flags back afterwards, then
 * restarts at the login choice screen in a fresh task.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;

public class MineAccountSettingActivity extends BaseActivity {

    /**
     * Process-wide default store whose keys other screens also write, which is why onResume
     * re-reads two of them.
     */
    private MMKV mmkv= MMKV.defaultMMKV();
    private TextView mine_id_number;
    private TextView mine_binded;
    private TextView mine_bind_wechat_text;
    private TextView mine_bind_cloud_text;
    private RelativeLayout mine_bind_phone;
    private RelativeLayout mine_bind_wechat;
    private RelativeLayout mine_bind_cloud;
    /**
     * Created anew on each showBottomDialog call. The bottom_two and bottom_three cases use it,
     * and they can only fire once the sheet has been shown.
     */
    private BottomSheetDialog bottomSheetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account_set);
        ((TextView)findViewById(R.id.top_bar_title)).setText("账号设置");
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        mine_bind_phone=findViewById(R.id.mine_bind_phone);
        mine_bind_phone.setOnClickListener(this);
        mine_bind_wechat=findViewById(R.id.mine_bind_wechat);
        mine_bind_wechat.setOnClickListener(this);
        findViewById(R.id.mine_setting_login_out).setOnClickListener(this);

        mine_id_number=findViewById(R.id.mine_id_number);
        // decodeInt gives 0 for a missing key, so an absent id shows as "0".
        mine_id_number.setText(""+mmkv.decodeInt("userId"));

        mine_binded=findViewById(R.id.mine_binded);
        // Once a phone is stored, the row shows it and stops taking taps, so a bound phone cannot
        // be bound again from here.
        if (mmkv.decodeString("phone")!=null){
            mine_binded.setText(mmkv.decodeString("phone"));
            mine_bind_phone.setClickable(false);
        }

        mine_bind_wechat_text=findViewById(R.id.mine_bind_wechat_text);
        // The social account row follows the same rule as the phone row.
        if (mmkv.decodeString("wx")!=null){
            mine_bind_wechat_text.setText(mmkv.decodeString("wx"));
            mine_bind_wechat.setClickable(false);
        }


        mine_bind_cloud=findViewById(R.id.mine_bind_cloud);
        mine_bind_cloud.setOnClickListener(this);
        mine_bind_cloud_text=findViewById(R.id.mine_bind_cloud_text);

        // Unlike the phone and social rows, the cloud row keeps taking taps even when a value is
        // stored.
        if (mmkv.decodeString("WHALE_PHONE")!=null){
            mine_bind_cloud_text.setText(mmkv.decodeString("WHALE_PHONE"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the social account and the cloud phone, so values stored while another screen
        // was on top appear on return. The rows' clickable state is not changed here.
        if (mmkv.decodeString("wx")!=null){
            mine_bind_wechat_text.setText(mmkv.decodeString("wx"));
        }
        if (mmkv.decodeString("WHALE_PHONE")!=null){
            mine_bind_cloud_text.setText(mmkv.decodeString("WHALE_PHONE"));
        }
    }

    @Override
    protected void onClick(View v, int vId) {
        // BaseActivity's handler runs first for every view id.
        super.onClick(v, vId);

        switch (vId){

            case R.id.top_bar_back:

                finish();
                break;

            case R.id.mine_setting_login_out:

                showBottomDialog();
                break;

            case R.id.mine_bind_wechat:

                // decodeString gives null for a missing key, so broker_type must already be stored
                // before this row is tapped.
                if (mmkv.decodeString("broker_type").equals("1")){

                    Intent intent=new Intent(MineAccountSettingActivity.this,MineChangeNickNameActivity.class);
                    intent.putExtra("from_this_to_next",2);
                    startActivity(intent);
                }else{
                    showToast(R.string.no_company);
                }

                break;
            case R.id.mine_bind_cloud:

                if (mmkv.decodeString("broker_type").equals("1")){
                    startActivity(new Intent(MineAccountSettingActivity.this,AccountBindWhaleActivity.class));
                }else{
                    showToast(R.string.no_company);
                }

                break;

            // This is the confirm button on the logout sheet; logout runs before the sheet is
            // dismissed.
            case R.id.bottom_two:

                loginOut();
                bottomSheetDialog.dismiss();
                break;

            case R.id.bottom_three:

                bottomSheetDialog.dismiss();
                break;

        }
    }

    /**
     * Order matters here. clearAll wipes every key, including login_State and is_first_use, so
     * those two are written again only afterwards; writing them first would lose them. NEW_TASK
     * with CLEAR_TASK removes this screen and all earlier ones, so back cannot return into the
     * signed-out account.
     */
    private void loginOut() {

        RongIM.getInstance().logout();

        mmkv.clearAll();
        mmkv.encode("login_State",false);
        mmkv.encode("is_first_use",false);

        Intent intent = new Intent(this, LoginInChooseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Builds a fresh sheet from mine_set_bottom_dialog on each call and wires its two buttons to
     * this activity's onClick; a touch outside the sheet closes it.
     */
    private void showBottomDialog() {
        bottomSheetDialog=new BottomSheetDialog(this);
        View bottomSheetDialogView=View.inflate(this,R.layout.mine_set_bottom_dialog,null);

        bottomSheetDialogView.findViewById(R.id.bottom_two).setOnClickListener(this);
        bottomSheetDialogView.findViewById(R.id.bottom_three).setOnClickListener(this);

        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setContentView(bottomSheetDialogView);
        bottomSheetDialog.show();
    }
}
