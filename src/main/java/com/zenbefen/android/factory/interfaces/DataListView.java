package com.zenbefen.android.factory.interfaces;

/**
 * A list that shows paged data with the time of its last refresh.
 */
public interface DataListView {
    /**
     * Leaves the loading state. Only a complete load may show the empty view.
     */
    void showData(boolean isComplete);

    /**
     * @param time milliseconds since the epoch, as a string
     */
    void setRefreshTime(String time);
}
