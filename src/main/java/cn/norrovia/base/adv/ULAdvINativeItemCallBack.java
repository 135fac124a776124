package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;

/**
 * The answer of a native item to one load, carrying the showData that load was given.
 */
public interface ULAdvINativeItemCallBack {
    /**
     * showData must be the very object given to that load, because ULAdvNativeManager pairs
     * answers by identity.
     */
    void onGetItemSuccessed(JsonObject showData, ULAdvNativeResponseDataItem item, String param);

    void onGetItemFailed(JsonObject showData, String param, String msg);
}
