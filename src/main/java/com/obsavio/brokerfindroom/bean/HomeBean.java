package com.obsavio.brokerfindroom.bean;

/**
 * Title and content of one HomeAdapter row.
 */
public class HomeBean {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
