/*
 * Loads JSON assets lazily through ULApplication and caches each parsed object; the getters are
 * synchronized, so concurrent first calls parse only once.
 */
package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The local config (assets/config.json) and the online parameters (assets/cop.json when there is
 * one), each parsed once.
 */
public class ULConfig {
    private static final String TAG = "ULConfig";
    private static JsonObject configJsonObject;
    private static JsonObject copJsonObject;

    /**
     * A failed read returns a fresh empty object without caching it, so the next call tries the
     * asset again.
     */
    public static synchronized JsonObject getConfigJsonObject() {
        if (configJsonObject == null) {
            try {
                configJsonObject = readAsset("config.json");
            } catch (Exception e) {
                ULLog.e(TAG, "read config.json failed: " + e);
                return new JsonObject();
            }
        }
        return configJsonObject;
    }

    public static synchronized JsonObject getCopJsonObject() {
        if (copJsonObject == null) {
            try {
                // A missing cop.json is cached as empty because online parameters are optional;
                // other failures stay uncached.
                copJsonObject = readAsset("cop.json");
            } catch (FileNotFoundException e) {
                // No online parameters shipped.
                copJsonObject = new JsonObject();
            } catch (Exception e) {
                ULLog.e(TAG, "read cop.json failed: " + e);
                return new JsonObject();
            }
        }
        return copJsonObject;
    }

    /**
     * The stream is closed in finally even when parsing throws, and a parse error propagates to
     * the getters' catch.
     */
    private static JsonObject readAsset(String name) throws IOException {
        InputStream in = ULApplication.getMApplication().getAssets().open(name);
        try {
            return JsonObject.readFrom(new InputStreamReader(in, "UTF-8"));
        } finally {
            in.close();
        }
    }
}
