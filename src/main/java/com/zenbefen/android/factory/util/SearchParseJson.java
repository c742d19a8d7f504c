/*
 * Parses the search module's JSON answers into beans by reflection: each object's members fill the
 * bean fields of the same names. Array answers that fail to parse become empty lists, while a
 * filter answer that fails becomes null. It also turns label markup in text into font tags.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SearchFliterBaseBean;
import com.zenbefen.android.factory.bean.SearchFliterBean;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.bean.SearchResultBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SearchParseJson {
    /**
     * The type and time options of {"type":[..],"time":[..]}, or null for anything else.
     */
    public static SearchFliterBaseBean getFliterList(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing array gives an empty list, not null, because the loop in toList checks for
            // a null array.
            return new SearchFliterBaseBean(toList(object.optJSONArray("type"), SearchFliterBean.class),
                    toList(object.optJSONArray("time"), SearchFliterBean.class));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The rows of a result array; none for anything else.
     */
    public static ArrayList<SearchResultBean> getNewsResultBeanList(String json) {
        return toList(json, SearchResultBean.class);
    }

    public static ArrayList<SearchHotBean> getHotList(String json) {
        return toList(json, SearchHotBean.class);
    }

    /**
     * Turns each &lt;label&gt;..&lt;/label&gt; of text into a font tag of the given color.
     */
    public static String setWordColorByLabel(String text, String color, String label) {
        // Example: text "a<em>b</em>", color "#f00" and label "em" give "a<font
        // color="#f00">b</font>".
        return text.replace("<" + label + ">", "<font color=\"" + color + "\">")
                .replace("</" + label + ">", "</font>");
    }

    private static <T> ArrayList<T> toList(String json, Class<T> cls) {
        try {
            // Any failure, such as an answer that is not an array or one element that is not an
            // object, yields an empty list for the whole answer.
            return toList(new JSONArray(json), cls);
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }

    /**
     * Each object of the array as a bean whose String and int fields take the members of the
     * same names.
     */
    private static <T> ArrayList<T> toList(JSONArray array, Class<T> cls) throws ReflectiveOperationException {
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject gives null for an element that is not an object; the field loop then
            // throws, and the caller turns that into an empty list or a null filter.
            JSONObject object = array.optJSONObject(i);
            // Needs a no-argument constructor, which the parsed beans have by declaring none.
            T bean = cls.getDeclaredConstructor().newInstance();
            for (Field field : cls.getDeclaredFields()) {
                field.setAccessible(true);
                // Only int and String fields are filled; a missing member gives 0 or the empty
                // string.
                if (field.getType() == int.class) {
                    field.setInt(bean, object.optInt(field.getName()));
                } else if (field.getType() == String.class) {
                    field.set(bean, object.optString(field.getName()));
                }
            }
            list.add(bean);
        }
        return list;
    }
}
