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
    private int totalFloor;
    private String orientations;
    private String elevator;
    private String lookType;
    private String renovation;
    private String rentType;
    /** "0" = present, as the release screens send it. */
    private String haveWashing;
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
    private String ownerName;
    private String ownerPhone;
    private String address;
    private int createUser;
    private String brokerPhone;
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;
    private String latitude;
    private String longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public List<String> getPictuerList() {
        return pictuerList;
    }

    public void setPictuerList(List<String> pictuerList) {
        this.pictuerList = pictuerList;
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

    public int getBathroom() {
        return bathroom;
    }

    public void setBathroom(int bathroom) {
        this.bathroom = bathroom;
    }

    public int getRent() {
        return rent;
    }

    public void setRent(int rent) {
        this.rent = rent;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getTotalFloor() {
        return totalFloor;
    }

    public void setTotalFloor(int totalFloor) {
        this.totalFloor = totalFloor;
    }

    public String getOrientations() {
        return orientations;
    }

    public void setOrientations(String orientations) {
        this.orientations = orientations;
    }

    public String getElevator() {
        return elevator;
    }

    public void setElevator(String elevator) {
        this.elevator = elevator;
    }

    public String getLookType() {
        return lookType;
    }

    public void setLookType(String lookType) {
        this.lookType = lookType;
    }

    public String getRenovation() {
        return renovation;
    }

    public void setRenovation(String renovation) {
        this.renovation = renovation;
    }

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public String getHaveWashing() {
        return haveWashing;
    }

    public void setHaveWashing(String haveWashing) {
        this.haveWashing = haveWashing;
    }

    public String getHaveRefrigerator() {
        return haveRefrigerator;
    }

    public void setHaveRefrigerator(String haveRefrigerator) {
        this.haveRefrigerator = haveRefrigerator;
    }

    public String getHaveTelevision() {
        return haveTelevision;
    }

    public void setHaveTelevision(String haveTelevision) {
        this.haveTelevision = haveTelevision;
    }

    public String getHaveAir() {
        return haveAir;
    }

    public void setHaveAir(String haveAir) {
        this.haveAir = haveAir;
    }

    public String getHaveShower() {
        return haveShower;
    }

    public void setHaveShower(String haveShower) {
        this.haveShower = haveShower;
    }

    public String getHaveBed() {
        return haveBed;
    }

    public void setHaveBed(String haveBed) {
        this.haveBed = haveBed;
    }

    public String getHaveLamp() {
        return haveLamp;
    }

    public void setHaveLamp(String haveLamp) {
        this.haveLamp = haveLamp;
    }

    public String getHavaWardrobe() {
        return havaWardrobe;
    }

    public void setHavaWardrobe(String havaWardrobe) {
        this.havaWardrobe = havaWardrobe;
    }

    public String getHaveTeapoy() {
        return haveTeapoy;
    }

    public void setHaveTeapoy(String haveTeapoy) {
        this.haveTeapoy = haveTeapoy;
    }

    public String getHaveOven() {
        return haveOven;
    }

    public void setHaveOven(String haveOven) {
        this.haveOven = haveOven;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCreateUser() {
        return createUser;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public String getBrokerPhone() {
        return brokerPhone;
    }

    public void setBrokerPhone(String brokerPhone) {
        this.brokerPhone = brokerPhone;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
