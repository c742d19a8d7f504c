/*
 * Base of the module screens: onCreate picks the module's settings by the "sign" argument, splits
 * out its api map, opens the app database and makes a request helper. onCreateView then stacks a
 * red title bar, whose text is the module's title setting, over the view the subclass builds.
 * Since onCreate always runs first, subclasses may use every protected field from getContentView
 * on.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * A screen of a module: its settings by the "sign" argument, the app's database, requests, and a
 * title bar above the content that the subclass makes.
 */
public abstract class BaseSimpleFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected View mContentView;
    protected View actionBar;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected SQLiteDatabase fdb;
    protected DataRequestUtil mDataRequestUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = mActivity;
        // Without arguments sign is null and the module map is empty, so the title is empty and
        // every url comes out as an empty string.
        sign = getArguments() == null ? null : getArguments().getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        // The api member is itself a JSON object kept as a string; it becomes its own map for
        // ConfigureUtils.getUrl.
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        // Every screen opens the same factory.db, which holds the search history and the cache
        // tables of Util.find and Util.save.
        fdb = mContext.openOrCreateDatabase("factory.db", Context.MODE_PRIVATE, null);
        mDataRequestUtil = new DataRequestUtil();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(mContext);
        title.setText(module_data.get("title"));
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(0xffc62828);
        actionBar = title;
        // 48 dp turned into pixels: at a density of 3 that is 144.5, truncated to 144.
        root.addView(actionBar, LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(48));
        // getContentView is called here, after onCreate, so the subclass already has its settings,
        // database and request helper.
        root.addView(getContentView(inflater), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return root;
    }

    protected abstract View getContentView(LayoutInflater inflater);
}
