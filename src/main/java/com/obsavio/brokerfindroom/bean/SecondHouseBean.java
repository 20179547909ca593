/*
 * Holds the full detail of one second-hand house and, being Serializable, travels whole in the
 * Intent to EditSecondHouseActivity. Every field it holds, including the reviews in
 * consultantReviewVOList, must therefore stay Serializable. Price and layout counts are ints,
 * while area, average price and property years are strings. Location is kept as codes and names
 * for province, city and district with string coordinates, and only cityName and areaName can be
 * changed after parsing.
 */
package com.obsavio.brokerfindroom.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a second-hand house; handed to EditSecondHouseActivity in the Intent.
 */
public class SecondHouseBean implements Serializable {

    private int id;
    /** Pictures of the broker's own house. */
    private List<String> list;
    /** Pictures of a cloud house (sic). */
    private List<String> pictuerList;
    private String communityName;
    private int room;
    private int hall;
    private int bathroom;
    /** 万元 */
    private int price;
    /** ㎡, may be decimal */
    private String area;
    /** 元/平 */
    private String averagePrice;
    /**
     * bookingMethod, structure, purpose, taxation and brand stay as plain strings; no mapping to
     * codes happens here.
     */
    private String bookingMethod;
    private int floor;
    private int totalFloor;
    private String orientations;
    private String elevator;
    private String structure;
    private String purpose;
    private String renovation;
    /** Years, e.g. "70" */
    private String property;
    private String taxation;
    private String brand;
    private String introduction;
    private String brokerName;
    /**
     * The review count is a separate field from the list, and nothing here keeps it in line with
     * the size of consultantReviewVOList.
     */
    private int consultantReviewsNum;
    private List<ReviewBean> consultantReviewVOList;
    private String companyLogo;
    private String companyIntro;
    /**
     * Owner name and phone are kept with the address and travel through the Intent with the rest
     * of the detail.
     */
    private String ownerName;
    private String ownerPhone;
    private String address;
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
     * The coordinates are strings and must be parsed before any numeric use.
     */
    private String latitude;
    private String longitude;

    public int getId() {
        return id;
    }

    /**
     * The two picture getters are independent; nothing here chooses between list and pictuerList.
     */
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

    public int getPrice() {
        return price;
    }

    public String getArea() {
        return area;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getBookingMethod() {
        return bookingMethod;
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

    public String getStructure() {
        return structure;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getRenovation() {
        return renovation;
    }

    public String getProperty() {
        return property;
    }

    public String getTaxation() {
        return taxation;
    }

    public String getBrand() {
        return brand;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public int getConsultantReviewsNum() {
        return consultantReviewsNum;
    }

    public List<ReviewBean> getConsultantReviewVOList() {
        return consultantReviewVOList;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyIntro() {
        return companyIntro;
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
