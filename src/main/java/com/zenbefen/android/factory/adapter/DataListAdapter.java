/*
 * Base adapter holding rows of any type in one list; appending and clearing both notify the
 * attached view so it redraws. Subclasses make the row views and read rows through getItem.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items; subclasses make the views.
 */
public abstract class DataListAdapter extends BaseAdapter {
    protected ArrayList<Object> items = new ArrayList<Object>();

    public void appendData(List<?> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a row after clearData and a new
        // append.
        return position;
    }
}
