/*
 * Lists three broker certification levels and opens MineMultiAttestationActivity for the tapped
 * one, passing its level as from_this_to_next: row one passes 1, row two passes 2 and row three
 * passes 3. Each level's status code comes from its own MMKV key, which onResume reads. Codes 1
 * and 2 show a toast and stop, while 0 and 3 open the form.
 */
package com.obsavio.brokerfindroom.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.BaseActivity;
import com.tencent.mmkv.MMKV;

public class MineBrokerAttestationActivity extends BaseActivity {

    private MMKV mmkv=MMKV.defaultMMKV();
    private String broker_junior;
    private String broker_intermediate;
    private String broker_senior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_broker_attestation);

        findViewById(R.id.top_bar_back).setOnClickListener(this);

        findViewById(R.id.one).setOnClickListener(this);
        findViewById(R.id.two).setOnClickListener(this);
        findViewById(R.id.three).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a level just sent for review shows as under review.
        broker_junior=mmkv.decodeString("broker_junior");
        broker_intermediate=mmkv.decodeString("broker_intermediate");
        broker_senior=mmkv.decodeString("broker_senior");
    }

    @Override
    protected void onClick(View v, int vId) {
        super.onClick(v, vId);

        switch (vId){

            case R.id.top_bar_back:

                finish();
                break;

            case R.id.one:

                // Code 1 and code 2 each return early after their toast. Codes 0 and 3 open the
                // form for level 1, and any other code does nothing.
                if (broker_junior.equals("1")){
                    showToast("审核中");
                    return;
                }

                if (broker_junior.equals("2")){
                    showToast("已认证");
                    return;
                }

                if (broker_junior.equals("0")||broker_junior.equals("3")){

                    Intent intent=new Intent(MineBrokerAttestationActivity.this,MineMultiAttestationActivity.class);
                    intent.putExtra("from_this_to_next",1);
                    startActivity(intent);
                }
                break;

            case R.id.two:

                // Level 2 uses the same code rules as level 1.
                if (broker_intermediate.equals("1")){
                    showToast("审核中");
                    return;
                }

                if (broker_intermediate.equals("2") ){
                    showToast("已认证");
                    return;

                }

                if (broker_intermediate.equals("0")||broker_intermediate.equals("3")){
                    Intent intent=new Intent(MineBrokerAttestationActivity.this,MineMultiAttestationActivity.class);
                    intent.putExtra("from_this_to_next",2);
                    startActivity(intent);
                }
                break;

            case R.id.three:

                // Level 3 uses the same code rules, passing 3 on.
                if (broker_senior.equals("1")){
                    showToast("审核中");
                    return;

                }

                if (broker_senior.equals("2")){
                    showToast("已认证");
                    return;

                }

                if (broker_senior.equals("0")||broker_senior.equals("3")){
                    Intent intent=new Intent(MineBrokerAttestationActivity.this,MineMultiAttestationActivity.class);
                    intent.putExtra("from_this_to_next",3);
                    startActivity(intent);
                }
                break;

        }
    }
}
