package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib 2.x's Message (not served by any registry): a chat message's type
 * name. The stand-in chat carries no messages, so none is ever made.
 */
public class Message {
    private String objectName;

    public String getObjectName() {
        return objectName;
    }
}
