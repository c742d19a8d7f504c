/*
 * Checks two utilities outside the screens: how CardGridAdapter styles a cell from the
 * configuration, and how Util caches answers in SQLite. The grid test needs the stub server only
 * for the icon image.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CardGridAdapter;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cardGridTakesTheModuleStyleThenTheTemplateThenTheDefault() throws Exception {
        TestApp.start();
        // Configuration is loaded before getModuleData reads the cards module.
        ConfigureUtils.init(context);
        CardGridAdapter adapter = new CardGridAdapter(context, ConfigureUtils.getModuleData("cards"),
                Collections.singletonList(new CardPicBean("天气", "http://localhost:8899/img.png")), 3, 300, 1f);
        View cell = adapter.getView(0, null, new GridView(context));
        TextView name = cell.findViewById(R.id.grid_name);
        assertEquals("天气", name.getText().toString());
        // The text colour, the 15 sp size (15 times scaledDensity in pixels) and the 5 dip top
        // padding are expected from the cards style.
        assertEquals(0xff1565c0, name.getCurrentTextColor());
        assertEquals(15 * context.getResources().getDisplayMetrics().scaledDensity, name.getTextSize(), 0.01);
        assertEquals(Util.toDip(5), name.getPaddingTop());
        ImageView icon = cell.findViewById(R.id.grid_icon);
        TestApp.await(() -> icon.getDrawable() != null);
        // With an empty module map and this template key, getMultiNum must fall through to the
        // given default, 7.
        assertEquals(7, ConfigureUtils.getMultiNum(new HashMap<>(), ConfigureUtils.template_map, "8/none", "none", 7));
    }

    @Test
    public void cacheRowsAreKeptPerBeanClassAndUrl() {
        SQLiteDatabase db = context.openOrCreateDatabase("factory.db", Context.MODE_PRIVATE, null);
        Util.save(db, DBDetailBean.class, "[1]", "url");
        // A second save under the same bean class and URL makes find return the newer data, "[2]".
        // The same URL under another class, or another URL, finds nothing.
        Util.save(db, DBDetailBean.class, "[2]", "url");
        assertEquals("[2]", Util.find(db, DBDetailBean.class, "url").getData());
        assertNull(Util.find(db, DBListBean.class, "url"));
        assertNull(Util.find(db, DBDetailBean.class, "other"));
        db.close();
    }
}
