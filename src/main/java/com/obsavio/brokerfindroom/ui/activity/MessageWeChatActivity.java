package com.obsavio.brokerfindroom.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.model.RongUserInfo;
import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.net.HttpClientManager;
import com.obsavio.brokerfindroom.net.Result;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageWeChatActivity extends FragmentActivity {
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);

        findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title=findViewById(R.id.top_bar_title);
        // The launching intent must carry a data URI, and the title text comes from its title
        // query parameter. For example, ...?title=Amy&targetId=42 shows Amy here and opens the
        // chat with 42.
        title.setText(getIntent().getData().getQueryParameter("title"));
        // The fragment is declared in the conversation layout, so it already exists after
        // setContentView and only needs its URI.
        ConversationFragment fragment = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.conversation);

        // The lower-cased type name becomes a path segment of the conversation URI.
        String typePath = Conversation.ConversationType.PRIVATE.getName().toLowerCase();

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(typePath)
                .appendQueryParameter("targetId", getIntent().getData().getQueryParameter("targetId")).build();

        fragment.setUri(uri);
        // The listener is held statically by RongIM rather than by this screen, so it is set here
        // and cleared again in onDestroy.
        RongIM.setConversationClickListener(new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                Log.i("onMessageClick", "onMessageClick: "+message);
                // Only the object name RC:ImgTextMsg starts another screen, using the listener's
                // context. false is still returned for every message.
                if (message.getObjectName().equals("RC:ImgTextMsg")){
                   context.startActivity(new Intent(context,DiscoveryAnswerActivity.class));
                }

                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });

        // Registers getUser as the provider, with the true flag asking the kit to cache what it
        // gets. The lambda captures this activity.
        RongIM.setUserInfoProvider(userId -> getUser(userId), true);
    }
    /**
     * Returns before the network call finishes, so the caller first gets a UserInfo with the
     * requested id, a fixed name and no portrait. When the server answers with success, that same
     * object is updated in place. A new UserInfo with the server's id, nick name and head URL is
     * also pushed through refreshUserInfoCache, which is how the chat comes to show the real name
     * and avatar. A failed call or an unsuccessful result leaves the default in place.
     */
    private UserInfo getUser(String userId){
        UserInfo info = new UserInfo(userId, "鲸鱼", null);
        HttpClientManager.getInstance(this).getClient().createService(AppService.class).getRongById(userId).enqueue(new Callback<Result<RongUserInfo>>() {
            @Override
            public void onResponse(Call<Result<RongUserInfo>> call, Response<Result<RongUserInfo>> response) {
                if(response.isSuccessful()&&response.body().isSuccess()){
                    // The id is turned into text by concatenation, e.g. 42 becomes "42", to match
                    // Rong's string user ids.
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

    @Override
    protected void onDestroy() {
        // Unregisters the static click listener, so it no longer holds this closed screen. The user
        // info provider stays: the chat list screen shows its names through it too.
        RongIM.setConversationClickListener(null);
        super.onDestroy();
    }
}
