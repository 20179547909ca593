/*
 * Mutable holder for two ints and two strings: the constructor sets all four at once, and each has
 * a getter returning the stored value and a setter replacing it.
 */
package com.obsavio.brokerfindroom.bean;

public class RentIvBean {

    private int unCheckedRes;
    private int checkedRes;
    private String title;
    private String stated;

    /**
     * Values are stored as passed, with no null or range checks, so the string getters can return
     * null.
     */
    public RentIvBean(int unCheckedRes, int checkedRes, String title, String stated) {
        this.unCheckedRes = unCheckedRes;
        this.checkedRes = checkedRes;
        this.title = title;
        this.stated = stated;
    }

    public int getUnCheckedRes() {
        return unCheckedRes;
    }

    public void setUnCheckedRes(int unCheckedRes) {
        this.unCheckedRes = unCheckedRes;
    }

    public int getCheckedRes() {
        return checkedRes;
    }

    public void setCheckedRes(int checkedRes) {
        this.checkedRes = checkedRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStated() {
        return stated;
    }

    public void setStated(String stated) {
        this.stated = stated;
    }
}
