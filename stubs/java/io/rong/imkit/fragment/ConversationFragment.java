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
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for RongCloud IMKit 2.x's ConversationFragment (not served by any registry): for the
 * conversation of the uri's targetId it shows, as plain text, the conversation's title and the
 * name of the other user, as the app's UserInfoProvider gives it.
 */
public class ConversationFragment extends Fragment {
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
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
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
     * IMKit's ConversationFragment shows the message list and an input bar. This one only writes
     * the title and the other user's name as text, so nothing can be read or sent.
     */
    private void show() {
        if (content == null || uri == null) {
            return;
        }
        RongIM im = RongIM.getInstance();
        String targetId = uri.getQueryParameter("targetId");
        String other = nameOf(im.getUserInfo(targetId), targetId);
        String title = im.getConversationTitle(targetId);

        content.removeAllViews();
        addLine(title != null ? title : other, 18);
        addLine("对方：" + other, 15);
    }

    private void addLine(String text, int sp) {
        TextView line = new TextView(content.getContext());
        line.setText(text);
        line.setTextSize(sp);
        line.setTextColor(Color.parseColor("#333333"));
        content.addView(line);
    }

    private static String nameOf(UserInfo info, String userId) {
        return info != null && info.getName() != null ? info.getName() : userId;
    }
}
