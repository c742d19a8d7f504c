/*
 * A title and an image url, both set at construction and only read afterwards.
 */
package com.zenbefen.android.factory.bean;

public class CardPicBean {
    private String title;
    private String url;

    public CardPicBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
