/*
 * One cached row: data is the stored answer text and save_time the string Util.save writes beside
 * it.
 */
package com.zenbefen.android.factory.bean;

/**
 * A cached answer of a list url, with its save time in milliseconds. Each bean class has its own
 * cache table.
 */
public class DBListBean {
    private String data;
    /**
     * Milliseconds as a string; Long.parseLong turns it back into a number to compare with the
     * current time.
     */
    private String save_time;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
