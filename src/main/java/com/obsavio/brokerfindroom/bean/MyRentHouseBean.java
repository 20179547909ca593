package com.obsavio.brokerfindroom.bean;

/**
 * One rental house in a list.
 */
public class MyRentHouseBean {

    private int id;
    private String communityName;
    private int room;
    private int hall;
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

    public void setId(int id) {
        this.id = id;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getHall() {
        return hall;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getOrientations() {
        return orientations;
    }

    public void setOrientations(String orientations) {
        this.orientations = orientations;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getRent() {
        return rent;
    }

    public void setRent(int rent) {
        this.rent = rent;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getYjId() {
        return yjId;
    }

    public void setYjId(String yjId) {
        this.yjId = yjId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
