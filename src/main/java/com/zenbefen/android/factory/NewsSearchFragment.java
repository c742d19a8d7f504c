/*
 * Search home screen: building its view binds the named views, makes sure the history table
 * exists, fills the history list from the app database and asks the server for hot terms. A
 * search, from the button or from the adapters that are given this fragment, stores the keyword in
 * the history and swaps in a result screen that shares this screen's arguments. History lives in
 * the table search_history, one row per keyword, ordered by rowid so the latest search comes
 * first. Every database and request field comes from the base class and is ready before
 * getContentView runs.
 */
package com.zenbefen.android.factory;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenbefen.android.factory.adapter.SearchHistoryAdapter;
import com.zenbefen.android.factory.adapter.SearchHotAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.search.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.SearchParseJson;
import com.zenbefen.android.factory.util.ValidateHelper;

import java.util.ArrayList;

/**
 * Search home: a search box, the hot terms from the server and the search history, newest first.
 */
public class NewsSearchFragment extends BaseSimpleFragment {
    /**
     * These four fields are set by Injection to the layout's views whose ids have the same names;
     * they stay null until getContentView has run.
     */
    @InjectByName
    private EditText search_edit;
    @InjectByName
    private Button search_btn;
    @InjectByName
    private GridView search_hot_grid;
    @InjectByName
    private ListView search_history_list;

    private SearchHistoryAdapter historyAdapter;
    private SearchHotAdapter hotAdapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.news_search_layout, null);
        // Injection has to run before the adapters and the click listener below use the fields.
        Injection.init(this, mContentView);
        // The table has to exist before showHistory queries it; keyword as primary key keeps each
        // term only once.
        fdb.execSQL("CREATE TABLE IF NOT EXISTS search_history (keyword TEXT PRIMARY KEY)");
        historyAdapter = new SearchHistoryAdapter(mContext, this);
        search_history_list.setAdapter(historyAdapter);
        hotAdapter = new SearchHotAdapter(mContext, this);
        search_hot_grid.setAdapter(hotAdapter);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped, so " tea " and "tea" share one history
                // row.
                goSearchList(search_edit.getText().toString().trim());
            }
        });
        // History is local and shown at once; hot terms arrive later, on the main thread, through
        // the request callbacks.
        showHistory();
        getHotData();
        return mContentView;
    }

    /**
     * Rebuilds the history list from the table, newest first: rowid grows with each insert, so the
     * last searched keyword sorts to the top.
     */
    private void showHistory() {
        ArrayList<SearchHistoryBean> list = new ArrayList<SearchHistoryBean>();
        Cursor cursor = fdb.rawQuery("SELECT keyword FROM search_history ORDER BY rowid DESC", null);
        while (cursor.moveToNext()) {
            list.add(new SearchHistoryBean(cursor.getString(0)));
        }
        cursor.close();
        // The list is replaced rather than added to, so a reload after a delete drops the removed
        // row.
        historyAdapter.clearList();
        historyAdapter.appendData(list);
    }

    private void getHotData() {
        // The url is the search_hot path in the module's api settings; with no such setting it is
        // an empty string, the request fails and the failure toast shows.
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "search_hot"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty or error answer has already shown its toast here and leaves the grid as
                // it was.
                if (ValidateHelper.isValidData(mActivity, response)) {
                    hotAdapter.clearData();
                    // An answer that is not a JSON array parses to an empty list, so the grid is
                    // then cleared.
                    hotAdapter.appendData(SearchParseJson.getHotList(response));
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * Puts keyword at the top of the history and opens its results in place of this screen; back
     * returns here.
     */
    public void goSearchList(String keyword) {
        // A replaced row gets a new rowid, so the keyword moves to the top.
        fdb.execSQL("INSERT OR REPLACE INTO search_history (keyword) VALUES (?)", new Object[]{keyword});
        SearchResultFragment fragment = new SearchResultFragment();
        // The same arguments, sign included, give the result screen this module's settings.
        fragment.setArguments(getArguments());
        fragment.startSearch(keyword);
        // getId() is the id of the container this fragment was added to, android.R.id.content when
        // MainActivity placed it, so the result screen takes its place.
        getFragmentManager().beginTransaction().replace(getId(), fragment).addToBackStack(null).commit();
    }

    /**
     * Removes one keyword; a keyword not in the table changes nothing, and the list is reloaded
     * either way.
     */
    public void deleteFormHistory(String keyword) {
        fdb.delete("search_history", "keyword = ?", new String[]{keyword});
        showHistory();
    }
}
