/*
 * Chat profile fields that Gson fills from the server's JSON. The id, nickname and head image URL
 * are read-only.
 */
package com.obsavio.brokerfindroom.model;

/**
 * Chat (RongIM) profile of a customer.
 */
public class RongUserInfo {

    private String id;
    private String nickName;
    private String headUrl;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
