package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's LatLonPoint (the registry serves com.amap.api:search, but its
 * searches need AMap's web service, which can't be had here): a latitude/longitude pair, written as
 * "lat,lon".
 */
public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
