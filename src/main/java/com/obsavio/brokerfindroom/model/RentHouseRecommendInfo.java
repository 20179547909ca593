/*
 * A recommended rental listing that Gson fills from the server's JSON, with getters only. The area
 * is a whole number here, unlike the String area of SecondHouseRecommendInfo.
 */
package com.obsavio.brokerfindroom.model;

/**
 * A recommended rental house.
 */
public class RentHouseRecommendInfo {

    private int id;
    private String communityName;
    /**
     * Room, hall and bathroom counts are separate ints, so a layout of 2 rooms, 1 hall and 1
     * bathroom arrives as 2, 1 and 1.
     */
    private int room;
    private int hall;
    private int bathroom;
    private int area;
    private String orientations;
    /** 0 = unknown */
    private int floor;
    private String areaName;
    /** 元/月 */
    private int rent;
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

    public int getArea() {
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

    public int getRent() {
        return rent;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
