/*
 * Reads typed values out of JSON with fallbacks, and combines the online parameters (cop) with the
 * local config, with the cop side winning. Every Get method goes through getValue, so a null
 * object, a null key, a missing member and a JSON null all give the default. The merge helpers
 * build a new merged object on each call, so they always see the current cop and config. The UI
 * helpers post their work to the UI thread and only log when the activity is null.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * JSON reading with defaults, the config merge (cop over config), and small UI helpers.
 */
public class ULTool {
    private static final String TAG = "ULTool";

    /**
     * A string as it is; a number or boolean as its text ("600"); default when missing or null.
     */
    public static String GetJsonVal(JsonObject obj, String key, String def) {
        JsonValue value = getValue(obj, key);
        if (value == null) {
            return def;
        }
        // Example: {"n":600} gives "600", {"n":"600"} gives "600", and {"n":true} gives "true"; an
        // object or array gives its JSON text.
        return value.isString() ? value.asString() : value.toString();
    }

    /**
     * A number or a numeric string; default otherwise.
     */
    public static int GetJsonValInt(JsonObject obj, String key, int def) {
        JsonValue value = getValue(obj, key);
        if (value != null && value.isNumber()) {
            return value.asInt();
        }
        // Strings take this path: "42" gives 42, while " 42" and "4.2" fail isInteger and give
        // def.
        String text = GetJsonVal(obj, key, "");
        return isInteger(text) ? Integer.parseInt(text) : def;
    }

    public static boolean GetJsonValBoolean(JsonObject obj, String key, boolean def) {
        JsonValue value = getValue(obj, key);
        // Only a real JSON boolean counts; the string "true" gives def.
        return value != null && value.isBoolean() ? value.asBoolean() : def;
    }

    public static JsonObject GetJsonValObject(JsonObject obj, String key, JsonObject def) {
        JsonValue value = getValue(obj, key);
        if (value == null || !value.isObject()) {
            return def;
        }
        return value.asObject();
    }

    private static JsonValue getValue(JsonObject obj, String key) {
        if (obj == null || key == null) {
            return null;
        }
        JsonValue value = obj.get(key);
        if (value == null || value.isNull()) {
            return null;
        }
        return value;
    }

    /**
     * A new object: the online parameters (cop) over the local config.
     */
    public static JsonObject getMergeJsonObjectByCopAndConfig() {
        // Config is copied first and cop is laid over it deeply. For example, config
        // {"a":{"x":1,"y":2}} and cop {"a":{"y":3}} give {"a":{"x":1,"y":3}}.
        return mergeJson(ULConfig.getConfigJsonObject(), ULConfig.getCopJsonObject(), true);
    }

    /**
     * This getter and the two after it rebuild the whole merged object on every call.
     */
    public static JsonObject getMergeJsonConfigObject(String key, JsonObject def) {
        return GetJsonValObject(getMergeJsonObjectByCopAndConfig(), key, def);
    }

    public static int getMergeJsonConfigInt(String key, int def) {
        return GetJsonValInt(getMergeJsonObjectByCopAndConfig(), key, def);
    }

    public static String getMergeJsonConfigString(String key, String def) {
        return GetJsonVal(getMergeJsonObjectByCopAndConfig(), key, def);
    }

    /**
     * The cop value when there is one, else the config value, else def.
     */
    public static String getCopOrConfigString(String key, String def) {
        // Looks at one key only and merges nothing nested. A cop value that is JSON null falls
        // back to config, because getValue treats it as missing.
        return GetJsonVal(ULConfig.getCopJsonObject(), key, GetJsonVal(ULConfig.getConfigJsonObject(), key, def));
    }

    /**
     * A new object with b's members over a's; deep also merges nested objects. A null side counts
     * as empty.
     */
    public static JsonObject mergeJson(JsonObject a, JsonObject b, boolean deep) {
        JsonObject result = new JsonObject();
        if (a != null) {
            for (JsonObject.Member member : a) {
                result.set(member.getName(), member.getValue());
            }
        }
        if (b != null) {
            for (JsonObject.Member member : b) {
                JsonValue old = result.get(member.getName());
                JsonValue value = member.getValue();
                // Merged only when both sides are objects; otherwise b's value replaces a's. With
                // deep false, {"a":{"x":1}} under {"a":{"y":2}} gives {"a":{"y":2}}.
                if (deep && old != null && old.isObject() && value.isObject()) {
                    result.set(member.getName(), mergeJson(old.asObject(), value.asObject(), true));
                } else {
                    result.set(member.getName(), value);
                }
            }
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A dialog that cannot be cancelled, with one button.
     */
    public static void showDialog(final Activity activity, final String title, final String msg, final String button, final DialogInterface.OnClickListener listener) {
        // Logs instead of throwing, so a caller without an activity loses only the dialog.
        if (activity == null) {
            ULLog.e(TAG, "showDialog: no activity: " + msg);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(button, listener)
                        .show();
            }
        });
    }

    public static void showToast(final Activity activity, final String msg) {
        if (activity == null) {
            ULLog.e(TAG, "showToast: no activity: " + msg);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean isInteger(String str) {
        // An optional sign, then one or more digits: "+7" and "-12" pass, while "" and "1e3" do
        // not. A value like "99999999999" passes here but makes Integer.parseInt throw
        // NumberFormatException in GetJsonValInt.
        return str != null && str.matches("[-+]?\\d+");
    }

    /**
     * Returns the varargs array; no arguments give an empty array.
     */
    public static String[] getStrArray(String... strings) {
        return strings;
    }
}
