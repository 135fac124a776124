package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;

/**
 * A native ad loader of one param; each load answers through its ULAdvINativeItemCallBack.
 */
public interface ULAdvINativeObjectItem {
    /**
     * Each answer must carry this same showData object, not a copy.
     */
    void load(JsonObject showData);

    void onDispose();
}
