package cn.norrovia.base.adv;

import android.app.Activity;

/**
 * Makes the native item that loads the ads of one param.
 */
public interface ULAdvINativeItemProvider {
    /**
     * ULAdvNativeManager calls this once per param and keeps the item. Returning null means the
     * load fails.
     */
    ULAdvINativeObjectItem getItem(Activity activity, String param, ULAdvINativeItemCallBack callBack);
}
