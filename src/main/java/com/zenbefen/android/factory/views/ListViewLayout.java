/*
 * Paged list with its own status views stacked above it: a loading text shown from the start, and
 * a failure text and an empty view, both hidden. The owner sets an adapter and a DataLoadListener;
 * the footer, once turned on with setPullLoadEnable, asks the listener for the next page. When
 * data arrives the owner calls showData, which hides the status texts and shows the empty view
 * only after a complete load with no rows, and setRefreshTime, which writes the time into the
 * header.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list with a loading view, a failure view and an empty view above it. The list's header shows
 * the refresh time and its footer, while load-more is on, loads the next page.
 */
public class ListViewLayout extends LinearLayout implements DataListView {
    /**
     * Visible from construction until showData; owners can also reach it through
     * getmRequestLayout.
     */
    private final TextView mRequestLayout;
    private final TextView mFailureLayout;
    private final TextView mEmptyView;
    private final TextView mHeader;
    private final XListView mListView;
    private ListAdapter mAdapter;
    private DataLoadListener mListener;

    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(mRequestLayout = newText("加载中…"));
        addView(mFailureLayout = newText("加载失败"));
        mFailureLayout.setVisibility(GONE);
        addView(mEmptyView = newText(""));
        mEmptyView.setVisibility(GONE);
        mHeader = newText("");
        mListView = new XListView(context);
        // Added before any adapter is set, which older platform versions need for header views;
        // the header is not selectable.
        mListView.addHeaderView(mHeader, null, false);
        addView(mListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private TextView newText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 15 dp above and below, turned into pixels for the current density.
        view.setPadding(0, Util.toDip(15), 0, Util.toDip(15));
        return view;
    }

    public void setListLoadCall(DataLoadListener listener) {
        mListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public void setEmptyText(String text) {
        mEmptyView.setText(text);
    }

    public void setEmptyTextColor(String color) {
        mEmptyView.setTextColor(Color.parseColor(color));
    }

    public void setEmptyHeadImage(int resId) {
        mEmptyView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public TextView getmRequestLayout() {
        return mRequestLayout;
    }

    public TextView getmFailureLayout() {
        return mFailureLayout;
    }

    public XListView getListView() {
        return mListView;
    }

    @Override
    public void showData(boolean isComplete) {
        mRequestLayout.setVisibility(GONE);
        mFailureLayout.setVisibility(GONE);
        // Needs setAdapter to have been called. showData(false) with no rows keeps the empty view
        // hidden, since more pages may still come.
        mEmptyView.setVisibility(isComplete && mAdapter.getCount() == 0 ? VISIBLE : GONE);
    }

    @Override
    public void setRefreshTime(String time) {
        // time must be a decimal count of milliseconds, such as the save_time Util.save keeps, or
        // parseLong throws; the header shows month-day and 24-hour time.
        mHeader.setText("更新于 " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time))));
    }

    public void updateRefreshTime() {
        // Stamps the header with the current time, for a load that has just finished.
        setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The list, with its load-more footer.
     */
    public class XListView extends ListView {
        private final TextView mFooter;

        XListView(Context context) {
            super(context);
            mFooter = newText("加载更多");
            mFooter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setListLoadCall must have set a listener before the footer can be clicked;
                    // false marks a next-page request.
                    mListener.onLoadMore(ListViewLayout.this, false);
                }
            });
        }

        public void setPullLoadEnable(boolean enable) {
            // Removing first keeps at most one footer however often this is called.
            removeFooterView(mFooter);
            if (enable) {
                // Not selectable as a list item; its own click listener above still handles taps.
                addFooterView(mFooter, null, false);
            }
        }
    }
}
