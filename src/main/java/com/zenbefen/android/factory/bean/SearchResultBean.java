/*
 * Plain row with getters only; SearchParseJson sets every field by reflection from the member of
 * the same name, so renaming a field breaks its tie to the JSON.
 */
package com.zenbefen.android.factory.bean;

/**
 * One search result row, filled from the server's JSON by field name.
 */
public class SearchResultBean {
    private String id;
    private String content_fromid;
    private String module_id;
    private String column_name;
    private String title;
    /**
     * Kept as the server's text, not as a boolean; a missing member reads as an empty string.
     */
    private String ishaveimg;
    private String img_url;
    private String outlink;

    public String getId() {
        return id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getTitle() {
        return title;
    }

    public String getIshaveimg() {
        return ishaveimg;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getOutlink() {
        return outlink;
    }
}
