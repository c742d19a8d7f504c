/*
 * Lists earlier search keywords for NewsSearchFragment, one full-width row each with a delete
 * icon. Rows arrive only through appendData, which adds them and refreshes the view; clearList
 * empties the list but does not notify, so the shown rows remain until the next append or refresh.
 * Tapping a row passes its keyword to goSearchList, and tapping its delete icon passes the keyword
 * to deleteFormHistory, so both actions are carried out by the fragment.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.NewsSearchFragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.search.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史adapter
 */

public class SearchHistoryAdapter extends BaseAdapter {
    private List<SearchHistoryBean> list = new ArrayList<SearchHistoryBean>();
    private Context mContext;
    private NewsSearchFragment mSearchFragment;
    private AbsListView.LayoutParams itempar;

    public SearchHistoryAdapter(Context context, NewsSearchFragment searchFragment) {
        mContext = context;
        mSearchFragment = searchFragment;
        // One LayoutParams object, Variable.WIDTH wide and 40 dp high, is shared by every row that
        // getView binds.
        itempar = new AbsListView.LayoutParams(Variable.WIDTH, Util.toDip(40));
    }

    /**
     * Entries are added after the current ones without removing duplicates. A null historyList throws
     * NullPointerException.
     */
    public void appendData(List<SearchHistoryBean> historyList) {
        list.addAll(historyList);
        notifyDataSetChanged();
    }

    public void clearList() {
        // Unlike appendData this does not call notifyDataSetChanged, so callers that need the view
        // emptied must refresh it themselves.
        list.clear();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its child views in the tag, so inflation and lookups run
        // only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.search_history_list_item, null);
            holder.search_history_list_item_title = convertView
                    .findViewById(R.id.search_history_list_item_title);
            holder.search_history_list_item_delete = convertView
                    .findViewById(R.id.search_history_list_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on each bind so a recycled row acts on the keyword it now shows,
        // not the one it first held.
        final SearchHistoryBean bean = list.get(position);
        if (bean != null) {
            holder.search_history_list_item_title.setText(bean.getKeyword());
            holder.search_history_list_item_delete
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Only the keyword is passed, so the fragment decides which stored
                            // entries match it.
                            mSearchFragment.deleteFormHistory(bean.getKeyword());
                        }
                    });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchFragment.goSearchList(bean.getKeyword());
                }
            });
        }

        // Each bind assigns the shared params, fixing the row at 40 dp whatever the inflated
        // layout declares.
        convertView.setLayoutParams(itempar);

        return convertView;
    }

    class ViewHolder {
        TextView search_history_list_item_title;
        ImageView search_history_list_item_delete;
    }
}
