/*
 * Navigation helpers: join builds a link with the factory scheme for a module page,
 * parseConfigOutLink reads a number from a module's settings, and goTo sends a view Intent to
 * whichever address applies, with the out link setting as an extra.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

/**
 * Opens content: an outside address, or a module of the app by its link.
 */
public class Go2Util {
    /**
     * The link of a module page, e.g. "factory://news?id=3&content_fromid=1003".
     */
    public static String join(String module_id, String path, Map<String, String> params) {
        // module_id becomes the host of the link; parameters are encoded and appended in the map's
        // iteration order.
        Uri.Builder builder = new Uri.Builder().scheme("factory").authority(module_id).path(path);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /**
     * The module's setting for its out links, or defaultValue.
     */
    public static int parseConfigOutLink(String sign, String key, int defaultValue) {
        Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
        // With no template map the key is read only from the module; a missing or non-number value
        // gives defaultValue.
        return ConfigureUtils.getMultiNum(module_data, null, key, key, defaultValue);
    }

    /**
     * Starts an Intent for outlink when there is one, else for link. The out link setting and
     * extras go with it.
     */
    public static void goTo(Context context, String link, String outlink, int outLinkSetting, Bundle extras) {
        // A blank outlink, like a null one, falls back to the module link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Util.isEmpty(outlink) ? link : outlink));
        intent.putExtra("outLinkSetting", outLinkSetting);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Throws ActivityNotFoundException when no installed app handles the address.
        context.startActivity(intent);
    }
}
