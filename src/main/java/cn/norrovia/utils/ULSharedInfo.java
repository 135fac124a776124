/*
 * A singleton over Context.getSharedPreferences in private mode. Each call looks the store up by
 * name, so different names keep separate keys. Writes use apply, so the disk write is queued,
 * while later reads from the same store see the new value at once.
 */
package cn.norrovia.utils;

import android.content.Context;

import java.util.Map;

/**
 * Strings kept in the SharedPreferences of a given name.
 */
public class ULSharedInfo {
    private static ULSharedInfo instance;

    public static synchronized ULSharedInfo getInstance() {
        if (instance == null) {
            instance = new ULSharedInfo();
        }
        return instance;
    }

    public void putString(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getString(Context context, String name, String key, String def) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, def);
    }

    public void remove(Context context, String name, String key) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public Map<String, ?> getAll(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    }
}
