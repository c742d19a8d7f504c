/*
 * One hot term and its index, filled by reflection from the server's JSON.
 */
package com.zenbefen.android.factory.bean;

public class SearchHotBean {
    private String name;
    private int index;

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
