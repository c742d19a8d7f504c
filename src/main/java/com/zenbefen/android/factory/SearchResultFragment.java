/*
 * Shows search results for a keyword, narrowed by a type filter and a time filter whose options
 * come from a "search_type" list. getContentView inflates the layout once, injects the views, then
 * sets up the list, wires the listeners and loads the filter list: first from the local database,
 * then from the network. setFliterLayout turns that list into radio buttons, preselects the first
 * type and time and starts a refresh. onLoadMore builds the result URL from bundle_id, time,
 * keyword and offset. It shows a cached first page when the list is empty, then requests fresh
 * data. startSearch only stores the keyword for the next load.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.SearchResultAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SearchFliterBaseBean;
import com.zenbefen.android.factory.bean.SearchFliterBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.search.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.SearchParseJson;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

public class SearchResultFragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * Page-size threshold: a response with at least this many results keeps pull-to-load enabled,
     * and a shorter one disables it.
     */
    public static final int DETAULT_COUNT = 20;
    /**
     * The injected fields are filled by Injection.init(this, mContentView) in getContentView, so
     * they are null until that call has run.
     */
    @InjectByName
    private RadioGroup search_result_type_rg;
    @InjectByName
    private RadioGroup search_result_time_rg;
    @InjectByName
    private ListViewLayout listView;
    @InjectByName
    private LinearLayout search_result_time_layout;
    @InjectByName
    private CheckedTextView search_result_filter_tv;
    @InjectByName
    private LinearLayout search_result_fliter_layout;

    private SearchResultAdapter adapter;

    private Animation anim_fade_in, anim_fade_out;
    /**
     * These are the current filter values that onLoadMore concatenates into the list URL. Until
     * setFliterLayout or a radio listener sets them they are null, and Java string concatenation
     * writes them as "null".
     */
    private String bundle_id, time;
    private String keyword;
    private SearchFliterBaseBean mSearchFliterBaseBean;
    private RadioGroup.LayoutParams fliterpar;
    /**
     * This is the highlight colour for the selected filter button, and the colour used for every
     * unselected one.
     */
    private int columnCheckColor, columnDefultColor;
    /**
     * This is the bottom margin of the list; it stays 0 unless the template map supplies a
     * parseable "menuHeight".
     */
    private int menuHight = 0;
    /**
     * These parameters are kept so showFilter can re-apply them after toggling the time layout.
     */
    private RelativeLayout.LayoutParams listlayoutpar;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is inflated and injected only on the first call and is reused afterwards.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.search_result_layout, null);
            actionBar.setVisibility(View.GONE);
            Injection.init(this, mContentView);
        }
        // A View can have only one parent, so a reused view is detached first; returning it while
        // still attached would make the caller's addView throw.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        columnCheckColor = ConfigureUtils.getMultiColor(module_data, "attrs/columnFontColor", "#c76114");
        columnDefultColor = ConfigureUtils.getMultiColor(module_data, "attrs/columnCheckedBackgroundColor", "#000000");
        // initListView must run first because it creates the adapter, and the listeners and filter
        // loading both reach onLoadMore, which reads adapter.getCount().
        initListView();
        setListener();
        getFliterDataFromDB();
        return mContentView;
    }

    private void initListView() {
        try {
            // Integer.valueOf throws on a missing or non-numeric value; the catch leaves menuHight
            // at 0.
            menuHight = Integer.valueOf(ConfigureUtils.template_map.get("menuHeight"));
        } catch (Exception e) {
            // keep the default menu height
        }
        listView.setListLoadCall(this);
        listlayoutpar = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // The top margin is 10 converted with Util.toDip. The bottom margin uses menuHight exactly
        // as read, with no conversion.
        listlayoutpar.setMargins(0, Util.toDip(10), 0, menuHight);
        listView.setLayoutParams(listlayoutpar);
        anim_fade_in = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_in);
        anim_fade_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_out);

        // One LayoutParams instance is shared by every filter button built in setFliterLayout.
        fliterpar = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        adapter = new SearchResultAdapter(mContext, sign, columnCheckColor);
        listView.setAdapter(adapter);
        listView.setEmptyText("无相关数据");
        listView.setEmptyTextColor("#999999");
        listView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
    }

    private void setListener() {

        search_result_filter_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap flips the checked state: checked shows the time layout in the highlight
                // colour, and unchecked hides it in the default colour.
                if (search_result_filter_tv.isChecked()) {
                    search_result_filter_tv.setChecked(false);
                    search_result_filter_tv.setTextColor(columnDefultColor);
                    showFilter(false);
                } else {
                    search_result_filter_tv.setChecked(true);
                    search_result_filter_tv.setTextColor(columnCheckColor);
                    showFilter(true);
                }

            }
        });
        search_result_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only buttons built by setFliterLayout carry a SearchFliterBean tag. Selecting
                // one stores its bundle id and reloads the list from offset 0.
                RadioButton tempButton = group.findViewById(checkedId);
                if (tempButton.getTag() != null) {
                    SearchFliterBean bean = (SearchFliterBean) tempButton.getTag();
                    bundle_id = bean.getBundle_id();
                    onLoadMore(listView, true);
                }
                // Every button is recoloured, so only the one just checked shows columnCheckColor.
                int j = group.getChildCount();
                for (int i = 0; i < j; i++) {
                    RadioButton bt = ((RadioButton) group.getChildAt(i));
                    if (bt == tempButton) {
                        bt.setTextColor(columnCheckColor);
                    } else {
                        bt.setTextColor(columnDefultColor);
                    }
                }
            }
        });
        search_result_time_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The time listener works like the type listener, but it stores the bean's day
                // value in time before refreshing.
                RadioButton tempButton = group.findViewById(checkedId);
                if (tempButton.getTag() != null) {
                    SearchFliterBean bean = (SearchFliterBean) tempButton.getTag();
                    time = bean.getDay();
                    onLoadMore(listView, true);
                }
                int j = group.getChildCount();
                for (int i = 0; i < j; i++) {
                    RadioButton bt = ((RadioButton) group.getChildAt(i));
                    if (bt == tempButton) {
                        bt.setTextColor(columnCheckColor);
                    } else {
                        bt.setTextColor(columnDefultColor);
                    }
                }
            }
        });
    }

    /**
     * A cached filter list is parsed into mSearchFliterBaseBean, and a parse failure is only
     * printed. The cache does not build the layout here; the network error handler falls back to
     * it. The network request is always made afterwards.
     */
    private void getFliterDataFromDB() {
        String url = ConfigureUtils.getUrl(api_data, "search_type");
        DBListBean bean = Util.find(fdb, DBListBean.class, url);
        if (bean != null) {
            try {
                mSearchFliterBaseBean = SearchParseJson.getFliterList(bean.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getFliterDataFromNet();
    }

    private void getFliterDataFromNet(){
        final String url = ConfigureUtils.getUrl(api_data, "search_type");
        // A non-empty response is saved under the same URL key read from the database, parsed and
        // turned into buttons. An empty response hides the filter bar and loads no results.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    Util.setVisibility(search_result_fliter_layout, View.VISIBLE);
                    Util.save(fdb, DBListBean.class, response, url);
                    mSearchFliterBaseBean = SearchParseJson.getFliterList(response);
                    setFliterLayout();
                } else {
                    Util.setVisibility(search_result_fliter_layout, View.GONE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            // On failure the list shows its failure layout. If a cached filter list exists, the
            // buttons are built from it, which also starts a result load. Otherwise, tapping the
            // failure layout retries both the filter request and a result refresh.
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                listView.getmRequestLayout().setVisibility(View.GONE);
                listView.getmFailureLayout().setVisibility(View.VISIBLE);
                if (mSearchFliterBaseBean != null) {
                    setFliterLayout();
                } else {
                    listView.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            listView.getmRequestLayout().setVisibility(View.VISIBLE);
                            listView.getmFailureLayout().setVisibility(View.GONE);
                            getFliterDataFromNet();
                            onLoadMore(listView, true);
                        }
                    });
                }
            }
        });
    }

    /**
     * The groups are emptied first, so rebuilding after both the cache and the network never
     * duplicates buttons. In each list the first entry is highlighted, gets padding on both sides
     * and sets the filter value; it is only coloured, not checked in the RadioGroup. For example,
     * types [A, B, C] give A the highlight colour and bundle_id = A's id, while B and C get only
     * left padding.
     */
    protected void setFliterLayout() {
        if (mSearchFliterBaseBean == null) {
            Util.setVisibility(search_result_fliter_layout, View.GONE);
        } else {
            Util.setVisibility(search_result_fliter_layout, View.VISIBLE);
            search_result_type_rg.removeAllViews();
            search_result_time_rg.removeAllViews();
            ArrayList<SearchFliterBean> typelist = mSearchFliterBaseBean.getType();
            ArrayList<SearchFliterBean> timelist = mSearchFliterBaseBean.getTime();
            if (typelist != null && typelist.size() > 0) {
                int j = typelist.size();
                for (int i = 0; i < j; i++) {
                    SearchFliterBean bean = typelist.get(i);
                    RadioButton fliterbt = new RadioButton(mContext);
                    fliterbt.setTag(bean);
                    fliterbt.setText(bean.getTitle());
                    if (i == 0) {
                        fliterbt.setTextColor(columnCheckColor);
                        fliterbt.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
                        bundle_id = bean.getBundle_id();
                    } else {
                        fliterbt.setTextColor(columnDefultColor);
                        fliterbt.setPadding(Util.toDip(10), 0, 0, 0);
                    }
                    fliterbt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    fliterbt.setButtonDrawable(R.drawable.transparence);
                    fliterbt.setLayoutParams(fliterpar);
                    search_result_type_rg.addView(fliterbt, i);
                }
            }
            if (timelist != null && timelist.size() > 0) {
                int j = timelist.size();
                for (int i = 0; i < j; i++) {
                    SearchFliterBean bean = timelist.get(i);
                    RadioButton fliterbt = new RadioButton(mContext);
                    fliterbt.setTag(bean);
                    fliterbt.setText(bean.getTitle());
                    if (i == 0) {
                        fliterbt.setTextColor(columnCheckColor);
                        fliterbt.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
                        time = bean.getDay();
                    } else {
                        fliterbt.setTextColor(columnDefultColor);
                        fliterbt.setPadding(Util.toDip(10), 0, 0, 0);
                    }
                    fliterbt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    fliterbt.setButtonDrawable(R.drawable.transparence);
                    fliterbt.setLayoutParams(fliterpar);
                    search_result_time_rg.addView(fliterbt, i);
                }
            }
            // A single refresh runs after both groups are built, so the URL carries both the first
            // type and the first time.
            onLoadMore(listView, true);
        }
    }

    /**
     * Only the keyword is stored; no load is started here, and the next onLoadMore call uses it.
     */
    public void startSearch(String keyword) {
        this.keyword = keyword;

    }

    /**
     * Visibility is set before the fade starts. Afterwards the stored list parameters are set
     * again on the list.
     */
    private void showFilter(boolean show) {

        if (show) {
            Util.setVisibility(search_result_time_layout, View.VISIBLE);
            search_result_time_layout.startAnimation(anim_fade_in);
        } else {
            Util.setVisibility(search_result_time_layout, View.GONE);
            search_result_time_layout.startAnimation(anim_fade_out);
        }
        listView.setLayoutParams(listlayoutpar);

    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "search_list") + "&bundle_id=" + bundle_id + "&column_id=&time=" + time + "&search_text=" + Uri.encode(keyword) +
                "&offset=" + offset;
        // The cache is read only for a refresh of an empty list. It is keyed by the full URL with
        // offset 0, so the saved first page for this filter and keyword appears at once, before
        // the network replies.
        if (isRefresh && adapter.getCount() == 0) {//读取缓存
            DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
            if (bean != null) {
                adapter.clearList();

                ArrayList<SearchResultBean> resultDataList = SearchParseJson.getNewsResultBeanList(bean.getData());
                listView.setRefreshTime(bean.getSave_time());
                adapter.appendList(resultDataList);
                xListLayout.showData(false);
            }
        }


        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Invalid data returns early, but the finally block still calls
                    // showData(true).
                    if (!ValidateHelper.isValidData(mActivity, response))
                        return;
                    // Only refresh responses are saved, under the same URL key that the cache
                    // lookup above reads.
                    if (isRefresh) {//存入缓存
                        Util.save(fdb, DBDetailBean.class, response, url);


                    }
                    ArrayList<SearchResultBean> resultDataList = SearchParseJson.getNewsResultBeanList(response);
                    // An empty load-more shows the "no more data" toast and disables pull-to-load.
                    // An empty refresh still clears the list.
                    if (!isRefresh && resultDataList.isEmpty()) {
                        CustomToast.showToast(mContext, "没有更多数据", Toast.LENGTH_SHORT);
                        listView.getListView().setPullLoadEnable(false);
                    } else {
                        if (isRefresh) {
                            adapter.clearList();
                            listView.updateRefreshTime();
                        }
                        adapter.appendList(resultDataList);
                        xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        // For example, 20 results keep pull-to-load on, while 13 results turn it
                        // off.
                        listView.getListView().setPullLoadEnable(resultDataList.size() >= DETAULT_COUNT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    listView.showData(true);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed page request hides the loading layout and shows the failure layout in
                // its place.
                listView.getmRequestLayout().setVisibility(View.GONE);
                listView.getmFailureLayout().setVisibility(View.VISIBLE);
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
