package com.obsavio.brokerfindroom.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.RongUserInfo;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;
import com.tencent.mmkv.MMKV;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageWeChatListActivity extends FragmentActivity{

    /**
     * Built once in onCreate and reused by every getUser call.
     */
    private AppService appService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationlist);
        appService= HttpClientManager.getInstance(this).getClient().createService(AppService.class);

        ((TextView)findViewById(R.id.top_bar_title)).setText(R.string.system_message_chat);
        findViewById(R.id.top_bar_back).setOnClickListener(view -> {
            finish();
        });


        // Connecting runs asynchronously, and the fragment below is set up right away without
        // waiting for the callback.
        connectRongIM();
        ConversationListFragment fragment = (ConversationListFragment)getSupportFragmentManager().findFragmentById(R.id.conversationlist);


            // The key is the private type's name with the value false, which the Rong list reads
            // as showing each private chat as its own row rather than merged into one entry.
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false").build();
            fragment.setUri(uri);

        // Registered with caching on, so the list rows get their names and avatars through
        // getUser.
        RongIM.setUserInfoProvider(userId -> getUser(userId), true);
    }

    /**
     * Connects with the token stored under the key token. All three callbacks have empty bodies,
     * so nothing on screen changes whatever the outcome.
     */
    private void connectRongIM() {
        MMKV mmkv = MMKV.defaultMMKV();
        RongIMClient.connect(mmkv.decodeString("token"), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            @Override
            public void onTokenIncorrect() {

            }
        });
    }
    /**
     * Works like the chat screen's lookup. It returns a UserInfo with the requested id and a fixed
     * name immediately. On a successful server reply it updates that object and pushes a new
     * UserInfo into Rong's cache through refreshUserInfoCache. Network failures keep the default.
     */
    private UserInfo getUser(String userId){
        UserInfo info = new UserInfo(userId, "鲸鱼", null);
        appService.getRongById(userId).enqueue(new Callback<Result<RongUserInfo>>() {
            @Override
            public void onResponse(Call<Result<RongUserInfo>> call, Response<Result<RongUserInfo>> response) {
                if(response.isSuccessful()&&response.body().isSuccess()){
                    info.setUserId(""+response.body().data.getId());
                    info.setName(response.body().data.getNickName());
                    info.setPortraitUri(Uri.parse(response.body().data.getHeadUrl()));
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(""+response.body().data.getId(), response.body().data.getNickName(), Uri.parse(response.body().data.getHeadUrl())));
                }

            }

            @Override
            public void onFailure(Call<Result<RongUserInfo>> call, Throwable t) {

            }
        });

        return info;
    }
}
