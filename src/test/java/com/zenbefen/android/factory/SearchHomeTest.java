package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
        TestServer.start();
    }

    @Test
    public void startShowsHotTermsInRankColours() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView hot = activity.findViewById(R.id.search_hot_grid);
        TestServer.await(() -> hot.getAdapter().getCount() > 0);
        TextView index = hot.getAdapter().getView(0, null, hot).findViewById(R.id.search_history_hot_item_index);
        assertEquals("1", index.getText().toString());
        assertEquals(0xffff5252, ((GradientDrawable) index.getBackground()).getColor().getDefaultColor());
    }
}
