package io.rong.imkit.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit 2.x's ConversationListFragment (not served by any registry): lists
 * the conversations kept by the RongIM stand-in as plain text rows (title, and the other user's
 * name from the app's UserInfoProvider); a tap opens the conversation. Only private conversations
 * exist, shown when the uri names that type.
 */
public class ConversationListFragment extends Fragment {
    private final Runnable refresh = this::show;
    private LinearLayout content;
    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
        show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        RongIM.getInstance().addChangeListener(refresh);
        show();
        return content;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeChangeListener(refresh);
        content = null;
        super.onDestroyView();
    }

    /**
     * IMKit's list loads the stored conversations and shows each one's last message, time, unread
     * count and portrait. This one lists only the private chats opened through startPrivateChat
     * since the last logout, as plain title and name rows, and shows 暂无会话 when there are none.
     */
    private void show() {
        if (content == null || uri == null) {
            return;
        }
        RongIM im = RongIM.getInstance();
        boolean showPrivate = uri.getQueryParameter(Conversation.ConversationType.PRIVATE.getName()) != null;
        content.removeAllViews();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        if (showPrivate) {
            for (String targetId : im.getConversationTargetIds()) {
                UserInfo info = im.getUserInfo(targetId);
                String name = info != null && info.getName() != null ? info.getName() : targetId;
                String title = im.getConversationTitle(targetId) != null ? im.getConversationTitle(targetId) : name;
                TextView row = new TextView(content.getContext());
                row.setText(title + "\n" + name);
                row.setTextSize(15);
                row.setTextColor(Color.parseColor("#333333"));
                row.setPadding(pad, pad, pad, pad);
                row.setOnClickListener(v -> RongIM.getInstance().startPrivateChat(v.getContext(), targetId, title));
                content.addView(row);
            }
        }
        if (content.getChildCount() == 0) {
            TextView empty = new TextView(content.getContext());
            empty.setText("暂无会话");
            empty.setTextColor(Color.parseColor("#999999"));
            empty.setPadding(pad, pad, pad, pad);
            content.addView(empty);
        }
    }
}
