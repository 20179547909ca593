package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stand-in for RongCloud IMLib 2.x's UserInfo (not served by any registry): a chat user's id and
 * name. No portraits are shown, so the portrait given is not kept.
 */
public class UserInfo {
    private String userId;
    private String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortraitUri(Uri portraitUri) {
    }
}
