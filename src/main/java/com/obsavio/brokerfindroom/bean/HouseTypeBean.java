package com.obsavio.brokerfindroom.bean;

/**
 * One filter label (house type or total price).
 */
public class HouseTypeBean {

    private String houseType;

    public HouseTypeBean(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseType() {
        return houseType;
    }
}
