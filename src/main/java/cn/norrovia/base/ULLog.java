/*
 * Forwards to android.util.Log while isLog is true; String.valueOf turns a null message into the
 * text "null" before it reaches Log.
 */
package cn.norrovia.base;

import android.util.Log;

public class ULLog {
    private static boolean isLog = true;

    public static boolean getLog() {
        return isLog;
    }

    public static void i(String tag, String msg) {
        if (isLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
