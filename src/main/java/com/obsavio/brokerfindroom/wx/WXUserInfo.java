package com.obsavio.brokerfindroom.wx;

/**
 * The WeChat user's profile as WeChat's sign-in service answers it (openid, nickname, headimgurl).
 */
public class WXUserInfo {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
