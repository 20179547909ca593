/*
 * Holds one rental listing as read from a list page of records, plus a client-side select flag
 * that edit mode sets and reads. Only select has a setter.
 */
package com.obsavio.brokerfindroom.bean;

/**
 * One rental house in a list.
 */
public class MyRentHouseBean {

    private int id;
    private String communityName;
    private int room;
    private int hall;
    /**
     * Whole square metres as an int; MySecondHouseBean keeps its area as a String instead.
     */
    private int area;
    private String orientations;
    /** 0 = unknown */
    private int floor;
    private int rent;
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

    public int getArea() {
        return area;
    }

    public String getOrientations() {
        return orientations;
    }

    public int getFloor() {
        return floor;
    }

    public int getRent() {
        return rent;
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
     * Edit mode sets this per row; it starts false in each new object.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
