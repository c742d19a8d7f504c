/*
 * Checks server answers before use and shows short toasts for failures.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.Toast;

import com.zenbefen.android.factory.widget.CustomToast;

import org.json.JSONObject;

public class ValidateHelper {
    /**
     * False, with a toast, for an empty answer or an error answer ({"ErrorCode":..,"ErrorText":..}).
     */
    public static boolean isValidData(Context context, String response) {
        String error = null;
        if (Util.isEmpty(response)) {
            error = "暂无数据";
        } else if (response.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(response);
                // Any object with an ErrorCode member counts as an error, whatever the code's
                // value; its ErrorText, when present, becomes the toast.
                if (json.has("ErrorCode")) {
                    error = json.optString("ErrorText", "数据错误");
                }
            } catch (Exception e) {
                // An answer that starts like an object but does not parse is rejected as well.
                error = "数据错误";
            }
        }
        if (error != null) {
            CustomToast.showToast(context, error, Toast.LENGTH_SHORT);
        }
        return error == null;
    }

    public static void showFailureError(Context context, String error) {
        CustomToast.showToast(context, "网络连接失败", Toast.LENGTH_SHORT);
    }
}
