/*
 * Both option lists of one filter answer, the type options and the time options, as
 * SearchParseJson.getFliterList builds them.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class SearchFliterBaseBean {
    /**
     * Either list is empty, not null, when the answer lacks that array.
     */
    private ArrayList<SearchFliterBean> type;
    private ArrayList<SearchFliterBean> time;

    public SearchFliterBaseBean(ArrayList<SearchFliterBean> type, ArrayList<SearchFliterBean> time) {
        this.type = type;
        this.time = time;
    }

    public ArrayList<SearchFliterBean> getType() {
        return type;
    }

    public ArrayList<SearchFliterBean> getTime() {
        return time;
    }
}
