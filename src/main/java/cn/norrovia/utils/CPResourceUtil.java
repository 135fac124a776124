package cn.norrovia.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class CPResourceUtil {
    /**
     * Gives 0 when no resource of that name and type exists.
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
