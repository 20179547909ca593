package com.obsavio.brokerfindroom.model;

/**
 * The C-side user who wrote a question, answer or comment (null when a broker did).
 */
public class UserBean {

    private String nickName;
    private String headUrl;

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
