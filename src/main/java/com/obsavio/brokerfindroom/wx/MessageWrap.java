package com.obsavio.brokerfindroom.wx;

/**
 * Holds one WXUserInfo in a final field; getInstance only calls the constructor.
 */
public class MessageWrap {
    public final WXUserInfo message;
    public static MessageWrap getInstance(WXUserInfo message) {
        return new MessageWrap(message);
    }
    public MessageWrap(WXUserInfo message) {
        this.message = message;
    }
}
