/*
 * One broker's review of a second-hand house: reviewer id, real name, avatar URL, phone, text and
 * creation time. It is Serializable so it can travel inside SecondHouseBean, and
 * ConsultantReviewItemBean reuses it for the full review list.
 */
package com.obsavio.brokerfindroom.bean;

import java.io.Serializable;

/**
 * A broker's review of a second-hand house.
 */
public class ReviewBean implements Serializable {

    private int brokerId;
    private String realName;
    private String head;
    private String phone;
    private String content;
    /** e.g. 2024-05-01T10:20:30.000+0800 */
    private String creatTime;

    public int getBrokerId() {
        return brokerId;
    }

    public String getRealName() {
        return realName;
    }

    public String getHead() {
        return head;
    }

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return content;
    }

    public String getCreatTime() {
        return creatTime;
    }
}
