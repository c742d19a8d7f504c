/*
 * Tests the result screen reached by searching from MainActivity: row contents, type and time
 * filters, paging, empty and error answers, offline retry with cached rows, and what a tapped row
 * opens. Each test gets a new activity through the field. The search helper waits for an exact row
 * count, so a wrong count fails by timeout rather than by assertion. Several counts follow from
 * the stub server, which returns at most 20 rows per request after skipping offset matches.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.SearchResultAdapter;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.search.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from its own fresh search
     * home.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @BeforeClass
    public static void server() throws Exception {
        TestApp.start();
    }

    /**
     * Waiting for an exact count, not just any rows, keeps later assertions from reading a
     * half-filled list.
     */
    private SearchResultAdapter search(String keyword, int rows) throws Exception {
        TestApp.search(activity, keyword);
        TestApp.await(() -> TestApp.list(activity) != null && TestApp.results(activity).getCount() == rows);
        return TestApp.results(activity);
    }

    /**
     * Builds a new row view from the current adapter on each call instead of reading what the list
     * has laid out.
     */
    private View row(int position) {
        return TestApp.results(activity).getView(position, null, TestApp.list(activity).getListView());
    }

    @Test
    public void rowsShowKeywordColourImageAndColumnAndFiltersReload() throws Exception {
        SearchResultAdapter adapter = search("城市", 20);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.search_result_image).getVisibility());
        // Row 2's item has no picture, so its image view is gone while row 0's is shown.
        assertEquals(View.GONE, row(2).findViewById(R.id.search_result_image).getVisibility());
        Spanned title = (Spanned) ((TextView) row(0).findViewById(R.id.search_result_title_tv)).getText();
        // The first coloured span must cover exactly the keyword and use the highlight red.
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals("城市", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
        assertEquals(0xffe53935, span.getForegroundColor());
        assertEquals("新闻", ((TextView) row(0).findViewById(R.id.search_result_brief_tv)).getText().toString());

        RadioGroup types = activity.findViewById(R.id.search_result_type_rg);
        // One "全部" choice plus one per module found in the stub's items gives 4.
        assertEquals(4, types.getChildCount());
        // Choosing the third type reloads the list with that module only. All 7 rows must then
        // carry its column name, and only the chosen button turns red.
        types.getChildAt(2).performClick();
        TestApp.await(() -> adapter.getCount() == 7);
        assertEquals(0xffe53935, ((TextView) types.getChildAt(2)).getCurrentTextColor());
        assertEquals(0xff333333, ((TextView) types.getChildAt(0)).getCurrentTextColor());
        for (int i = 0; i < 7; i++) {
            assertEquals("科技", ((SearchResultBean) adapter.getItem(i)).getColumn_name());
        }

        View timeRow = activity.findViewById(R.id.search_result_time_layout);
        View toggle = activity.findViewById(R.id.search_result_filter_tv);
        // The filter toggle shows the time row. Choosing its second option narrows the list to 2
        // rows, and a second tap hides the row again.
        toggle.performClick();
        assertEquals(View.VISIBLE, timeRow.getVisibility());
        ((RadioGroup) activity.findViewById(R.id.search_result_time_rg)).getChildAt(1).performClick();
        TestApp.await(() -> adapter.getCount() == 2);
        toggle.performClick();
        assertEquals(View.GONE, timeRow.getVisibility());

        FragmentManager fm = activity.getFragmentManager();
        Fragment shown = fm.findFragmentById(android.R.id.content);
        // Detaching and reattaching the fragment recreates its view, so a new adapter must load
        // the unfiltered 20 rows, and the type group must still hold 4 choices.
        fm.beginTransaction().detach(shown).commitNow();
        fm.beginTransaction().attach(shown).commitNow();
        TestApp.await(() -> TestApp.results(activity) != adapter && TestApp.results(activity).getCount() == 20);
        assertEquals(4, types.getChildCount());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndStopsWhenNoneIsLeft() throws Exception {
        // 城市 has 22 matches in the stub data: the first page holds 20 and load more adds the last
        // 2.
        SearchResultAdapter adapter = search("城市", 20);
        ListView list = TestApp.list(activity).getListView();
        loadMore(list);
        TestApp.await(() -> adapter.getCount() == 22);
        // A page shorter than 20 ends paging, so the load-more footer is removed.
        assertEquals(0, list.getFooterViewsCount());

        TestApp.back(activity);
        // Cup fills exactly one page, so the next request comes back empty. The toast appears, the
        // count stays at 20 and the footer goes.
        SearchResultAdapter cup = search("Cup", 20);
        ListView cupList = TestApp.list(activity).getListView();
        loadMore(cupList);
        TestApp.await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, cup.getCount());
        assertEquals(0, cupList.getFooterViewsCount());
    }

    /**
     * The wrapped adapter counts header and footer views, so its last position is the load-more
     * footer, and clicking that view asks for the next page.
     */
    private static void loadMore(ListView list) {
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        rows.getView(rows.getCount() - 1, null, list).performClick();
    }

    @Test
    public void noHitsShowTheEmptyViewAndAnErrorAnswerIsToasted() throws Exception {
        search("无此关键词", 0);
        // Child 2 of the list layout is taken as its empty-data text view.
        TextView empty = (TextView) TestApp.list(activity).getChildAt(2);
        TestApp.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("无相关数据", empty.getText().toString());

        TestApp.back(activity);
        // The stub answers an empty keyword with ErrorCode 1 and this text, which the screen is
        // expected to show as a toast.
        TestApp.search(activity, "");
        TestApp.await(() -> "请输入搜索关键词".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.back(activity);
        // The stub splits the raw query on ampersands before decoding. Only an encoded keyword
        // therefore finds the one row matching the whole phrase; an unencoded one would search for
        // Cup alone and return 20.
        search("Cup & Code", 1);
    }

    @Test
    public void offlineRetryLoadsOnceTheServerIsBackAndCacheShowsLaterSearches() throws Exception {
        // With the server down and nothing cached, the failure layout appears and the filter bar
        // stays hidden.
        TestApp.stop();
        try {
            TestApp.search(activity, "城市");
            View failure = TestApp.list(activity).getmFailureLayout();
            TestApp.await(() -> failure.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.search_result_fliter_layout).getVisibility());
        } finally {
            TestApp.start();
        }
        // Tapping the failure layout retries the search, now against the restarted server.
        TestApp.list(activity).getmFailureLayout().performClick();
        TestApp.await(() -> TestApp.results(activity).getCount() == 20);
        TestApp.back(activity);

        // Searching the same keyword offline again shows the failure layout together with the 20
        // rows and 4 type choices kept from the earlier answer.
        TestApp.stop();
        try {
            TestApp.search(activity, "城市");
            View failure = TestApp.list(activity).getmFailureLayout();
            TestApp.await(() -> failure.getVisibility() == View.VISIBLE && TestApp.results(activity).getCount() == 20);
            assertEquals(4, ((RadioGroup) activity.findViewById(R.id.search_result_type_rg)).getChildCount());
        } finally {
            TestApp.start();
        }
    }

    @Test
    public void tappingAResultOpensItsOutlinkOrItsModuleLink() throws Exception {
        search("城市", 20);
        // Row 0 has no outlink, so the tap starts an activity for a module URI built from the
        // item's ids: authority news, id 1, content_fromid 1001.
        row(0).performClick();
        Uri module = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("news", module.getAuthority());
        assertEquals("1", module.getQueryParameter("id"));
        assertEquals("1001", module.getQueryParameter("content_fromid"));
        ImageView image = row(0).findViewById(R.id.search_result_image);
        // The image loads from the stub's img.png, whose URL is built from the request's Host
        // header so it points back at the same server.
        TestApp.await(() -> image.getDrawable() != null);
        // Row 2 has an outlink, which is opened as given.
        row(2).performClick();
        assertEquals("http://example.org/news/5", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
