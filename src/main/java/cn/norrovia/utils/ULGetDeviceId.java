package cn.norrovia.utils;

import android.app.Activity;

import java.util.UUID;

/**
 * A stable id for this install: a random UUID made once and kept in SharedPreferences.
 */
public class ULGetDeviceId {
    private static final String SHARED_NAME = "ulDeviceInfo";
    private static final String KEY_USER_ID = "userId";

    /**
     * Synchronized so two first calls can't each store a different UUID. Clearing the app's data
     * gives a new id.
     */
    public static synchronized String getUserId(Activity activity) {
        String userId = ULSharedInfo.getInstance().getString(activity, SHARED_NAME, KEY_USER_ID, "");
        if ("".equals(userId)) {
            userId = UUID.randomUUID().toString();
            ULSharedInfo.getInstance().putString(activity, SHARED_NAME, KEY_USER_ID, userId);
        }
        return userId;
    }
}
