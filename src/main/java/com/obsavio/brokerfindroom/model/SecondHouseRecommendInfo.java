/*
 * A recommended second-hand listing that Gson fills from JSON, with getters only.
 * SecondHouseCommentBean extends it without changes, so these same fields also make up each record
 * of a SecondHouseCommentInfo page.
 */
package com.obsavio.brokerfindroom.model;

/**
 * A recommended second-hand house.
 */
public class SecondHouseRecommendInfo {

    private int id;
    private String communityName;
    private int room;
    private int hall;
    private int bathroom;
    /**
     * Kept as a String, unlike the int area of RentHouseRecommendInfo.
     */
    private String area;
    private String orientations;
    /** 0 = unknown */
    private int floor;
    private String areaName;
    private String brand;
    /** 万元 */
    private int price;
    private String pictureUrl;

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

    public int getBathroom() {
        return bathroom;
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

    public String getBrand() {
        return brand;
    }

    public int getPrice() {
        return price;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
