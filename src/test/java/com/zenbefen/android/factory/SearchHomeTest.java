/*
 * Drives the search home screen against the local stub server, covering the hot-terms grid and the
 * search history list. Each test builds a fresh MainActivity and acts through TestApp as a user
 * would. It uses await to wait for network answers, and the server is started once for the class
 * and left running.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.search.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchHomeTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.start();
    }

    @Test
    public void hotTermsShowRanksAndSearchOnTap() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView hot = activity.findViewById(R.id.search_hot_grid);
        // More than two rows are needed so that ranks 1 to 3 can each be checked.
        TestApp.await(() -> hot.getAdapter().getCount() > 2);
        // Expected badge colours for ranks 1, 2 and 3 in turn; the loop compares them with the
        // fill colour of each cell's index background.
        int[] colours = {0xffff5252, 0xffff9100, 0xff40c4ff};
        for (int i = 0; i < 3; i++) {
            TextView index = hot.getAdapter().getView(i, null, hot).findViewById(R.id.search_history_hot_item_index);
            assertEquals(String.valueOf(i + 1), index.getText().toString());
            assertEquals(colours[i], ((GradientDrawable) index.getBackground()).getColor().getDefaultColor());
        }
        View cell = hot.getAdapter().getView(1, null, hot);
        String term = ((TextView) cell.findViewById(R.id.search_history_hot_item_title)).getText().toString();
        // Tapping the second term runs a search for it. The first result title must contain that
        // term in em tags, lower-cased on both sides because the server marks matches in any Latin
        // case.
        cell.performClick();
        TestApp.await(() -> TestApp.list(activity) != null && TestApp.results(activity).getCount() > 0);
        String title = ((SearchResultBean) TestApp.results(activity).getItem(0)).getTitle();
        assertTrue(title.toLowerCase().contains("<em>" + term.toLowerCase() + "</em>"));
    }

    @Test
    public void searchesGoToHistoryNewestFirstAndDeleteRemovesThem() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (String keyword : new String[]{"城市", "Cup"}) {
            TestApp.search(activity, keyword);
            // 20 rows is a full first page, so the wait ends only after the whole answer is shown.
            TestApp.await(() -> TestApp.list(activity) != null && TestApp.results(activity).getCount() == 20);
            TestApp.back(activity);
        }
        // Newest first, because Cup was searched last.
        assertEquals("[Cup, 城市]", history(activity));
        ListView list = activity.findViewById(R.id.search_history_list);
        // Tapping the older entry (城市) searches it again. This moves it to the top rather than
        // adding a duplicate, so the list stays at two entries.
        list.getAdapter().getView(1, null, list).performClick();
        TestApp.await(() -> TestApp.list(activity) != null);
        TestApp.back(activity);
        assertEquals("[城市, Cup]", history(activity));
        // Looked up again after back, since returning to the home screen may rebuild its views.
        ListView shown = activity.findViewById(R.id.search_history_list);
        shown.getAdapter().getView(0, null, shown).findViewById(R.id.search_history_list_item_delete).performClick();
        assertEquals("[Cup]", history(activity));
        // A new activity still shows only Cup, so the delete outlived the activity that made it.
        assertEquals("[Cup]", history(Robolectric.setupActivity(MainActivity.class)));
    }

    private static String history(MainActivity activity) {
        ListView list = activity.findViewById(R.id.search_history_list);
        StringBuilder keywords = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            keywords.append(i == 0 ? "" : ", ").append(((SearchHistoryBean) list.getAdapter().getItem(i)).getKeyword());
        }
        return "[" + keywords + "]";
    }
}
