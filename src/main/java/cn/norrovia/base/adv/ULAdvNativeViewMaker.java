package cn.norrovia.base.adv;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.norrovia.base.ULLog;

/**
 * Builds the views that native ads are put in.
 */
public class ULAdvNativeViewMaker {
    private static final String TAG = "ULAdvNativeViewMaker";

    /**
     * Makes a ViewGroup of that class through its (Context) constructor; null when that fails.
     */
    public static ViewGroup getViewGroup(Context context, Class<?> cls) {
        try {
            // Only a public (Context) constructor is found. A class that is not a ViewGroup also
            // ends in null, because the failed cast is caught here too.
            return (ViewGroup) cls.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            ULLog.e(TAG, "getViewGroup failed:" + cls + ";" + e);
            return null;
        }
    }

    public static FrameLayout.LayoutParams getFrameLayoutLayoutParams(int width, int height) {
        // Sizes are in pixels, or MATCH_PARENT / WRAP_CONTENT.
        return new FrameLayout.LayoutParams(width, height);
    }
}
