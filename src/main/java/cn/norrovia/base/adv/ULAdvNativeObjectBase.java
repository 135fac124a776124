package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Base of a native ad object: the game draws the ad from its data and sends its click and close back.
 */
public abstract class ULAdvNativeObjectBase extends ULAdvObjectBase {
    private boolean nativeShowState = false;
    /**
     * Null until the first setNativeData; each call replaces the previous data rather than merging
     * into it.
     */
    private JsonObject nativeData;

    /**
     * The arguments go unchanged to ULAdvObjectBase.
     */
    public ULAdvNativeObjectBase(String arg, String advType, String advKey) {
        super(arg, advType, advKey);
    }

    public void setNativeShowState(boolean nativeShowState) {
        this.nativeShowState = nativeShowState;
    }

    // The data of the last loaded ad (title, desc, url, targetTitle, adSource).
    public void setNativeData(JsonObject nativeData) {
        this.nativeData = nativeData;
    }

    // ULAdvManager routes the game's /c/clickNativeAdv and /c/closeNativeAdv here.
    protected abstract void clickNativeAdv(JsonValue param);

    protected abstract void closeNativeAdv(JsonValue param);
}
