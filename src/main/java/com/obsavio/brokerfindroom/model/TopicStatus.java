package com.obsavio.brokerfindroom.model;

/**
 * Like state of a topic for one broker.
 */
public class TopicStatus {

    /** "1" = liked by this broker */
    private String isAdmire;

    public String getIsAdmire() {
        return isAdmire;
    }
}
