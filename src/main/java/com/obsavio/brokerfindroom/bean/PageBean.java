package com.obsavio.brokerfindroom.bean;

import java.util.List;

/**
 * One page of a list answer; records is the page content.
 */
public class PageBean<T> {

    private List<T> records;
    private int total;

    public List<T> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
