package com.obsavio.brokerfindroom.model;

import java.util.List;

/**
 * One page of a list answer; records is the page content.
 */
public class DiscoveryTopicCommentListInfo {

    private List<RecordsBean> records;
    private int total;
    private int size;
    private int current;
    private int pages;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * One comment on a topic: the same record as a comment on an answer.
     */
    public static class RecordsBean extends DiscoveryAnswerListInfo.RecordsBean {
    }
}
