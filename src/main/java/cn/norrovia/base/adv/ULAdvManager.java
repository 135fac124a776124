/*
 * Keeps every registered ad object, grouped by main module class name, and turns ad events into
 * messages to the game. Show, click, close, skip and fail all go through sendAdvResult, which
 * records the event in ULAdvRecord and sends /c/showAdvResult; close and skip also release the
 * splash screen when the ad is a splash. Request events and fail counts are only recorded, not
 * sent. Native click and close requests are routed by advKey to the matching native ad object.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULLog;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the ad objects and reports their lifecycle to the game.
 */
public class ULAdvManager {
    private static final String TAG = "ULAdvManager";

    public enum typeExp {inter, video, banner, interVideo, embed, splash}

    public enum oldTypeExp {fullscreen, embedded, interstitial}

    public static final String ADV_VIDEO_PLAY_FAIL_MSG = "视频未完整播放";

    /**
     * main module class name -> its ad objects
     */
    public static HashMap<String, ArrayList<ULAdvObjectBase>> mainName_2_advObjectList = new HashMap<String, ArrayList<ULAdvObjectBase>>();
    /**
     * Failure count per advKey; a key that was never counted reads as 0.
     */
    private static final HashMap<String, Integer> failCount = new HashMap<String, Integer>();

    public static void registerAdvObject(ULAdvObjectBase obj) {
        // An object with a new main class name starts a new list; registering the same object
        // twice adds it twice.
        ArrayList<ULAdvObjectBase> list = mainName_2_advObjectList.get(obj.getMainClassName());
        if (list == null) {
            list = new ArrayList<ULAdvObjectBase>();
            mainName_2_advObjectList.put(obj.getMainClassName(), list);
        }
        list.add(obj);
        ULLog.i(TAG, "registerAdvObject:" + obj.getAdvKey() + " of " + obj.getMainClassName());
    }

    public static ArrayList<ULAdvObjectBase> getAdvObjectList() {
        // Builds a new flat list on each call; its order follows HashMap iteration, which is not
        // defined.
        ArrayList<ULAdvObjectBase> all = new ArrayList<ULAdvObjectBase>();
        for (ArrayList<ULAdvObjectBase> list : mainName_2_advObjectList.values()) {
            all.addAll(list);
        }
        return all;
    }

    public static ULAdvObjectBase getAdvObjectByAdvKey(String advKey) {
        // Searches that list linearly; with duplicate advKeys, which object is returned depends on
        // that undefined order.
        for (ULAdvObjectBase obj : getAdvObjectList()) {
            if (obj.getAdvKey().equals(advKey)) {
                return obj;
            }
        }
        return null;
    }

    public static void clickNativeAdv(String advKey, JsonValue data) {
        ULAdvObjectBase obj = getAdvObjectByAdvKey(advKey);
        // Only native ad objects take clicks; other types or an unknown advKey are logged and
        // ignored.
        if (obj instanceof ULAdvNativeObjectBase) {
            ((ULAdvNativeObjectBase) obj).clickNativeAdv(data);
        } else {
            ULLog.e(TAG, "clickNativeAdv:no native ad object for " + advKey);
        }
    }

    public static void closeNativeAdv(String advKey, JsonValue data) {
        ULAdvObjectBase obj = getAdvObjectByAdvKey(advKey);
        if (obj instanceof ULAdvNativeObjectBase) {
            ((ULAdvNativeObjectBase) obj).closeNativeAdv(data);
        } else {
            ULLog.e(TAG, "closeNativeAdv:no native ad object for " + advKey);
        }
    }

    public static void onAdvObjectLifeCycleShow(String advKey, String msg, JsonObject ext, JsonObject showData) {
        sendAdvResult(advKey, "show", msg, ext, showData);
    }

    public static void onAdvObjectLifeCycleClick(String advKey, String msg, JsonObject ext, JsonObject showData) {
        sendAdvResult(advKey, "click", msg, ext, showData);
    }

    public static void onAdvObjectLifeCycleClose(String advKey, JsonObject showData) {
        // A null ext becomes an empty object in sendAdvResult.
        onAdvObjectLifeCycleClose(advKey, null, showData);
    }

    public static void onAdvObjectLifeCycleClose(String advKey, JsonObject ext, JsonObject showData) {
        sendAdvResult(advKey, "close", "", ext, showData);
        jumpIfSplash(advKey);
    }

    public static void onAdvObjectLifeCycleSkip(String advKey, String msg, JsonObject showData) {
        // Skip carries no ext and, like close, may release the splash activity.
        sendAdvResult(advKey, "skip", msg, null, showData);
        jumpIfSplash(advKey);
    }

    public static void onAdvObjectLifeCycleFail(String advKey, String msg, JsonObject showData) {
        sendAdvResult(advKey, "fail", msg, null, showData);
    }

    public static void onAdvObjectLifeCycleRequest(String advKey) {
        // Request events go only to the record, not to the game.
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "request", advKey));
    }

    public static void onAdvObjectLifeCycleRequestSuccess(String advKey) {
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "requestSuccess", advKey));
    }

    public static void onAdvObjectLifeCycleRequestFailed(String advKey, String msg) {
        // Reads the count without raising it; addAdvFailCount is the only place the count grows.
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "requestFailed", advKey, msg, "failCount:" + getAdvFailCount(advKey)));
    }

    public static void addAdvFailCount(String advKey) {
        // The first failure of a key stores 1, and the next stores 2.
        failCount.put(advKey, getAdvFailCount(advKey) + 1);
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "addAdvFailCount", advKey, "count:" + failCount.get(advKey)));
    }

    public static int getAdvFailCount(String advKey) {
        Integer count = failCount.get(advKey);
        return count == null ? 0 : count;
    }

    public static void pauseSound() {
        NorroViaManager.JsonRpcCall("/c/pauseSound", new JsonObject());
    }

    public static void resumeSound() {
        NorroViaManager.JsonRpcCall("/c/resumeSound", new JsonObject());
    }

    public static void responseOpenNativeAdvResult(JsonObject showData, String advType, int code, String msg, JsonObject data) {
        JsonObject result = new JsonObject();
        // advId and userData come from the game's showData so it can tie the result to its
        // request; null data becomes {}.
        result.set("advId", ULTool.GetJsonVal(showData, "advId", ""));
        result.set("userData", ULTool.GetJsonVal(showData, "userData", ""));
        result.set("advType", advType);
        result.set("code", code);
        result.set("msg", msg);
        result.set("data", data == null ? new JsonObject() : data);
        NorroViaManager.JsonRpcCall("/c/openNativeAdvResult", result);
    }

    public static void responseClickNativeAdvResult(JsonObject showData, int code, String msg) {
        JsonObject result = new JsonObject();
        result.set("advId", ULTool.GetJsonVal(showData, "advId", ""));
        result.set("userData", ULTool.GetJsonVal(showData, "userData", ""));
        result.set("code", code);
        result.set("msg", msg);
        NorroViaManager.JsonRpcCall("/c/clickNativeAdvResult", result);
    }

    // Every lifecycle report goes to the game as /c/showAdvResult.
    private static void sendAdvResult(String advKey, String state, String msg, JsonObject ext, JsonObject showData) {
        // The record is written before the message, so it exists even when no RPC listener is set.
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, state, advKey, msg));
        JsonObject result = new JsonObject();
        result.set("advKey", advKey);
        result.set("state", state);
        // For example, a close of key "Foo_x" with no ext sends advKey "Foo_x", state "close", msg
        // "", the request's advId and userData, and ext {}.
        result.set("msg", msg == null ? "" : msg);
        result.set("advId", ULTool.GetJsonVal(showData, "advId", ""));
        result.set("userData", ULTool.GetJsonVal(showData, "userData", ""));
        result.set("ext", ext == null ? new JsonObject() : ext);
        NorroViaManager.JsonRpcCall("/c/showAdvResult", result);
    }

    // A splash that is skipped or closed lets the splash activity go.
    private static void jumpIfSplash(String advKey) {
        ULAdvObjectBase obj = getAdvObjectByAdvKey(advKey);
        // Matches when the object's getAdvType equals "splash"; an unknown key or any other type
        // changes nothing.
        if (obj != null && typeExp.splash.name().equals(obj.getAdvType())) {
            ULSplashActivity.calcCanJump(true);
        }
    }
}
