package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit 2.x's RongIM (not served by any registry): a plain chat service kept
 * in memory. startPrivateChat records the conversation (target id and title) and opens it with the
 * VIEW intent rong://&lt;package&gt;/conversation/private?targetId=..&amp;title=..; user names come
 * from the app's UserInfoProvider and the cache it refreshes. No messages are sent or received.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;

    private final Map<String, String> conversations = new LinkedHashMap<>();
    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final List<Runnable> changeListeners = new ArrayList<>();

    /** Nothing to start: there is no chat server here. */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
        INSTANCE.notifyChanged();
    }

    /** No messages are shown, so there are no clicks to report. */
    public static void setConversationClickListener(ConversationClickListener listener) {
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        conversations.put(targetId, title);
        notifyChanged();
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userCache.put(userInfo.getUserId(), userInfo);
        notifyChanged();
    }

    /** Drops the conversations of the session. */
    public void logout() {
        conversations.clear();
        notifyChanged();
    }

    /** No unread count is kept (no messages arrive), so no observer is registered. */
    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
    }

    /** The cached user, else what the provider returns (cached if asked to), else null. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userCache.put(userId, info);
            }
        }
        return info;
    }

    public List<String> getConversationTargetIds() {
        return new ArrayList<>(conversations.keySet());
    }

    public String getConversationTitle(String targetId) {
        return conversations.get(targetId);
    }

    /** The listener runs whenever conversations or user names change. */
    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void notifyChanged() {
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }
}
