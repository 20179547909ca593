package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's PoiItem (the registry serves com.amap.api:search, but its
 * searches need AMap's web service, which can't be had here): one place found by PoiSearch, with its
 * name and position.
 */
public class PoiItem {

    private final String title;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, LatLonPoint latLonPoint) {
        this.title = title;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
