/*
 * One district as a code and display-name pair, with no setters.
 */
package com.obsavio.brokerfindroom.model;

/**
 * One district of a city.
 */
public class AreaInfo {

    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }
}
