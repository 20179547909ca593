/*
 * Carries the full detail of one rental house. It is Serializable, so the whole object fits into
 * an Intent extra for EditTenementActivity. Layout counts, rent, area and floors are ints, while
 * the equipment flags, orientation and the other options are strings. Location is held as codes
 * and names for province, city and district, plus latitude and longitude strings. Only cityName
 * and areaName have setters, so those two names are the only values a holder can change.
 */
package com.obsavio.brokerfindroom.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a rental house; handed to EditTenementActivity in the Intent.
 */
public class RentingDetailBean implements Serializable {

    private int id;
    /** Pictures of the broker's own house. */
    private List<String> list;
    /** Pictures of a cloud house (sic). */
    private List<String> pictuerList;
    private String communityName;
    private int room;
    private int hall;
    private int bathroom;
    /** 元/月 */
    private int rent;
    /** ㎡ */
    private int area;
    private int floor;
    /**
     * Read together with floor.
     */
    private int totalFloor;
    private String orientations;
    /**
     * Elevator, look type, renovation and rent type stay as plain strings; no mapping to codes
     * happens here.
     */
    private String elevator;
    private String lookType;
    private String renovation;
    private String rentType;
    /** "0" = present, as the release screens send it. */
    private String haveWashing;
    /**
     * Each have* field below uses the same encoding as haveWashing.
     */
    private String haveRefrigerator;
    private String haveTelevision;
    private String haveAir;
    private String haveShower;
    private String haveBed;
    private String haveLamp;
    /** Sic, as the request parameter. */
    private String havaWardrobe;
    private String haveTeapoy;
    private String haveOven;
    /**
     * Owner name and phone are kept with the listing's address and travel through the Intent with
     * it.
     */
    private String ownerName;
    private String ownerPhone;
    private String address;
    private int createUser;
    private String brokerPhone;
    /**
     * Each region has a code and a name. Only the name setters exist, so a changed name leaves its
     * code as received.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;
    /**
     * The coordinates are strings, so a consumer must parse them before any numeric use.
     */
    private String latitude;
    private String longitude;

    public int getId() {
        return id;
    }

    public List<String> getList() {
        return list;
    }

    public List<String> getPictuerList() {
        return pictuerList;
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

    public int getRent() {
        return rent;
    }

    public int getArea() {
        return area;
    }

    public int getFloor() {
        return floor;
    }

    public int getTotalFloor() {
        return totalFloor;
    }

    public String getOrientations() {
        return orientations;
    }

    public String getElevator() {
        return elevator;
    }

    public String getLookType() {
        return lookType;
    }

    public String getRenovation() {
        return renovation;
    }

    public String getRentType() {
        return rentType;
    }

    public String getHaveWashing() {
        return haveWashing;
    }

    public String getHaveRefrigerator() {
        return haveRefrigerator;
    }

    public String getHaveTelevision() {
        return haveTelevision;
    }

    public String getHaveAir() {
        return haveAir;
    }

    public String getHaveShower() {
        return haveShower;
    }

    public String getHaveBed() {
        return haveBed;
    }

    public String getHaveLamp() {
        return haveLamp;
    }

    public String getHavaWardrobe() {
        return havaWardrobe;
    }

    public String getHaveTeapoy() {
        return haveTeapoy;
    }

    public String getHaveOven() {
        return haveOven;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getAddress() {
        return address;
    }

    public int getCreateUser() {
        return createUser;
    }

    public String getBrokerPhone() {
        return brokerPhone;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Replaces the city name without touching cityCode.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Replaces the district name without touching areaCode.
     */
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
