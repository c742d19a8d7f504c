/*
 * Settings store read once from the asset config.json: init splits the file into a template map
 * and a map of module settings by sign, each value a string. Lookups walk nested objects by slash
 * paths, taking a module value before the template's and a default last; the color and number
 * helpers parse the string found. init must run before any screen reads its module, or every
 * lookup sees empty maps.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app's settings from assets/config.json: the template map and each module's settings by
 * sign. Nested objects are kept as JSON strings and read by paths such as "attrs/columnFontColor".
 */
public class ConfigureUtils {
    /**
     * Public and replaced as a whole by init; readers see an empty map until then.
     */
    public static Map<String, String> template_map = new HashMap<String, String>();
    private static Map<String, String> module_map = new HashMap<String, String>();

    public static void init(Context context) {
        // A missing or unreadable file is only printed, and both maps then keep what they held
        // before.
        try (InputStream in = context.getAssets().open("config.json")) {
            Map<String, String> config = toMap(Util.readString(in));
            template_map = toMap(config.get("template"));
            module_map = toMap(config.get("modules"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Map<String, String> getModuleData(String sign) {
        // An unknown or null sign gives an empty map, since toMap turns anything that is not an
        // object into no members.
        return toMap(module_map.get(sign));
    }

    public static String getUrl(Map<String, String> api_data, String key) {
        return getMultiValue(api_data, key, "");
    }

    /**
     * Reads path through nested JSON objects: "attrs/columnFontColor" is the columnFontColor of
     * the object under "attrs". An empty or missing value gives defaultValue.
     */
    public static String getMultiValue(Map<String, String> map, String path, String defaultValue) {
        // Example: "attrs/columnFontColor" splits into "attrs" and "columnFontColor"; the first is
        // read from map, each later key from the JSON string the step before found.
        String[] keys = path.split("/");
        String value = map == null ? null : map.get(keys[0]);
        // Stops once a level is missing; a middle value that is not an object also ends in null,
        // because toMap then returns an empty map.
        for (int i = 1; i < keys.length && value != null; i++) {
            value = toMap(value).get(keys[i]);
        }
        // A value of spaces only counts as missing, just like null.
        return Util.isEmpty(value) ? defaultValue : value;
    }

    /**
     * The module's own value under key, else the template's value under templatePath, else
     * defaultValue.
     */
    public static String getMultiValue(Map<String, String> module, Map<String, String> template,
                                       String templatePath, String key, String defaultValue) {
        // The template lookup runs first and becomes the default of the module lookup, so a module
        // value wins whenever it is present and not blank.
        return getMultiValue(module, key, getMultiValue(template, templatePath, defaultValue));
    }

    public static int getMultiColor(Map<String, String> map, String path, String defaultColor) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read, the default
        // included.
        return Color.parseColor(getMultiValue(map, path, defaultColor));
    }

    public static int getMultiColor(Map<String, String> module, Map<String, String> template,
                                    String templatePath, String key, String defaultColor) {
        return Color.parseColor(getMultiValue(module, template, templatePath, key, defaultColor));
    }

    public static int getMultiNum(Map<String, String> module, Map<String, String> template,
                                  String templatePath, String key, int defaultNum) {
        try {
            // The default goes in as text so it can take part in the lookup chain; "3" gives 3,
            // while "abc" throws and falls back to defaultNum.
            return Integer.parseInt(getMultiValue(module, template, templatePath, key, "" + defaultNum));
        } catch (NumberFormatException e) {
            return defaultNum;
        }
    }

    /**
     * The members of a JSON object as strings; an empty map for anything else.
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Null or text that is not a JSON object throws here and leaves the map empty.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives nested objects and arrays as their JSON text and numbers as
                // text, so 5 becomes "5".
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // not an object: no members
        }
        return map;
    }
}
