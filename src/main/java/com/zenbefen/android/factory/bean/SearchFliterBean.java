/*
 * Filled by reflection from a JSON object, so its fields keep the member names and have no
 * setters; missing members read as empty strings.
 */
package com.zenbefen.android.factory.bean;

/**
 * One filter option: a type carries its bundle_id, a time its day count.
 */
public class SearchFliterBean {
    private String title;
    private String bundle_id;
    private String day;

    public String getTitle() {
        return title;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public String getDay() {
        return day;
    }
}
