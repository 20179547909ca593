/*
 * Holds one second-hand listing as read from a list page. It has the rental bean's shape, but with
 * a String area, a district name, a total price and a brand, and select is the client-side
 * edit-mode flag.
 */
package com.obsavio.brokerfindroom.bean;

/**
 * One second-hand house in a list.
 */
public class MySecondHouseBean {

    private int id;
    private String communityName;
    private int room;
    private int hall;
    /**
     * A String rather than an int, as in SecondHouseBean, where the area may be decimal.
     */
    private String area;
    private String orientations;
    /** 0 = unknown */
    private int floor;
    private String areaName;
    /** 万元 */
    private int price;
    private String brand;
    private String pictureUrl;
    /** Cloud (云鲸) owner id; empty for the broker's own houses. */
    private String yjId;
    /** Client-only: ticked in edit mode. */
    private boolean select;

    public int getId() {
        return id;
    }

    public String getCommunityName() {
        return communityName;
    }

    public int getRoom() {
        return room;
    }

    public int getHall() {
        return hall;
    }

    public String getArea() {
        return area;
    }

    public String getOrientations() {
        return orientations;
    }

    public int getFloor() {
        return floor;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getPrice() {
        return price;
    }

    public String getBrand() {
        return brand;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getYjId() {
        return yjId;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * The only setter; the tick state starts false in each new object.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
