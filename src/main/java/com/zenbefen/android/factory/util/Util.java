/*
 * Small shared helpers: pixel conversion, blank checks, reading a stream as UTF-8 text, and a
 * cache in SQLite. find and save keep one row per url in a table named after the bean class, so
 * DBListBean and DBDetailBean rows never mix; both create the table first, so either may be called
 * first.
 */
package com.zenbefen.android.factory.util;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.zenbefen.android.factory.bean.DBListBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {
    public static int toDip(float dp) {
        // Uses the system display density and rounds to nearest: 15 dp at density 1.5 is 22.5,
        // plus 0.5 truncates to 23.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isEmpty(String str) {
        // Spaces-only strings count as empty too.
        return str == null || str.trim().length() == 0;
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until -1, the end of the stream; closing the stream is left to the caller.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Decodes the whole body at once, so a multi-byte character split across two buffers stays
        // whole.
        return out.toString("UTF-8");
    }

    /**
     * The cached row of this bean class for url, or null.
     */
    public static <T extends DBListBean> T find(SQLiteDatabase db, Class<T> cls, String url) {
        createTable(db, cls);
        // The table name comes from the class, while the url is bound as a parameter.
        Cursor cursor = db.rawQuery("SELECT data, save_time FROM " + cls.getSimpleName() + " WHERE url = ?", new String[]{url});
        try {
            if (!cursor.moveToFirst()) {
                // No cached row for this url.
                return null;
            }
            T bean = cls.getDeclaredConstructor().newInstance();
            bean.setData(cursor.getString(0));
            bean.setSave_time(cursor.getString(1));
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores data as the row of this bean class for url, with the current time.
     */
    public static void save(SQLiteDatabase db, Class<? extends DBListBean> cls, String data, String url) {
        createTable(db, cls);
        // url is the primary key, so a second save for the same url replaces the row with the new
        // data and time.
        db.execSQL("INSERT OR REPLACE INTO " + cls.getSimpleName() + " (url, data, save_time) VALUES (?, ?, ?)",
                new Object[]{url, data, String.valueOf(System.currentTimeMillis())});
    }

    private static void createTable(SQLiteDatabase db, Class<?> cls) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + cls.getSimpleName() + " (url TEXT PRIMARY KEY, data TEXT, save_time TEXT)");
    }
}
