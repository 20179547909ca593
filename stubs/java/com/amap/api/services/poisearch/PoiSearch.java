package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Stand-in for the AMap search SDK's PoiSearch (the registry serves com.amap.api:search, but its
 * searches need AMap's web service, which can't be had here): looks the keyword up in the place list
 * amap/places.tsv on the class path (name or address contains it, inside the query's city) and calls
 * back on the main thread with code 1000 (success).
 */
public class PoiSearch {

    private static final int SUCCESS = 1000;
    private static final String PLACES = "/amap/places.tsv";

    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean cityLimit;

        /** Every place in the list is residential (商务住宅), so the category is not looked at. */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            PoiResult result = new PoiResult(search());
            if (listener != null) {
                listener.onPoiSearched(result, SUCCESS);
            }
        });
    }

    /** Columns: name, address, latitude, longitude, city name. */
    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> found = new ArrayList<>();
        int skip = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
        try (InputStream in = PoiSearch.class.getResourceAsStream(PLACES);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null && found.size() < query.pageSize) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                if (!f[0].contains(query.keyword) && !f[1].contains(query.keyword)) {
                    continue;
                }
                if (query.cityLimit && !inCity(f[4])) {
                    continue;
                }
                if (skip > 0) {
                    skip--;
                    continue;
                }
                found.add(new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3]))));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + PLACES, e);
        }
        return found;
    }

    /** The city is given by name, with or without 市 ("郑州市", "郑州"). */
    private boolean inCity(String cityName) {
        String city = query.city == null ? "" : query.city;
        return city.isEmpty() || cityName.startsWith(city) || city.startsWith(cityName);
    }
}
