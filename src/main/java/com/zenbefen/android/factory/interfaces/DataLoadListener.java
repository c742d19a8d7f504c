/*
 * Callback a list uses to ask its owner for the first page again or for the next one.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * Asked by a list for its data: a refresh from the first page, or the next page.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
