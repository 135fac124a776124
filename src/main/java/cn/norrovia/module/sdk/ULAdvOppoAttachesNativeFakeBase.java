/*
 * Connects a fake native ad source to the shared native-ad lifecycle. initAdv runs once, after a
 * true init state and a game activity are both present, and registers an item provider for this
 * arg with the shared native manager. showAdv asks the manager for an item and builds a JSON of
 * title, desc, url, targetTitle and adSource from the returned data. It then reports show and
 * close back to back, followed by either a module-check message or the open result. Clicks and
 * closes look up the bound response by advId, and tagMap keeps each advId's tag so a later click
 * sent without one can recover it.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvINativeItemCallBack;
import cn.norrovia.base.adv.ULAdvINativeItemProvider;
import cn.norrovia.base.adv.ULAdvINativeObjectItem;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeManager;
import cn.norrovia.base.adv.ULAdvNativeObjectBase;
import cn.norrovia.base.adv.ULAdvNativeResponseDataItem;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.module.sdk.ocfake.OCNativeFakeData;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.HashMap;

/**
 *
 * OPPO 原生广告的假实现
 *
 */
public class ULAdvOppoAttachesNativeFakeBase extends ULAdvNativeObjectBase {
    private static final String TAG = ULAdvOppoAttachesNativeFakeBase.class.getSimpleName();
    private static final String DEFAULT_TITLE = "广告";
    private static final String DEFAULT_DESC = "哇!这个实在太棒啦!";
    private static final String DEFAULT_TARGET_TITLE = "查看广告";

    /**
     * Assigned only in initAdv and null until then, which is why onDisposeModule checks it.
     */
    private ULAdvNativeManager nativeManager;
    /**
     * Maps advId to the tag sent with the latest showAdv for that advId; a repeated advId
     * overwrites the earlier tag.
     */
    private HashMap<String, String> tagMap = new HashMap<>();

    public ULAdvOppoAttachesNativeFakeBase(String param, String advType, String advKey) {
        super(param, advType, advKey);
        setStatisticsAdvertiser(ULAdvOppoAttaches.NATIVE_FAKE_ADVERTISER);
    }

    @Override
    public String getMainClassName() {
        return ULAdvOppoAttaches.class.getSimpleName();
    }

    /**
     * Nothing is preloaded here; data is requested per show through nativeManager.getAdvItem.
     */
    @Override
    protected void loadAdv() {

    }

    @Override
    protected void initAdv() {
        // The guards need a game activity, then a true init state, and let the body run only once;
        // isInit is set before binding, so repeated calls from receiveInitState and
        // receiveSetVersion do nothing.
        if (NorroViaManager.getGameActivity() == null) {
            return;
        }

        if (!initState) {
            return;
        }

        if (isInit) {
            return;
        }

        isInit = true;

        ULAdvRecord.getInstance()
                .upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", getAdvType(), getArg()));

        setPreLoadState(1);

        nativeManager = ULAdvOppoAttaches.getNativeManager();

        // A provider is bound only when none exists for this arg, so objects built with the same
        // arg, such as an Embed and an Inter, share the first registered provider.
        if (nativeManager.getProviderByParam(getArg()) == null) {
            nativeManager.bindNativeObjectItem(getArg(), new ULAdvINativeItemProvider() {
                @Override
                public ULAdvINativeObjectItem getItem(Activity activity, String param, ULAdvINativeItemCallBack callBack) {
                    return new ULAdvOppoAttachesNativeFakeItem(activity, param, callBack);
                }
            });
        }
    }

    @Override
    public void showAdv(final JsonObject originJson) {
        // A show before init reports a fail message and a skip, and nothing is requested.
        if (!isInit) {
            ULLog.e(TAG, "初始化还未完成,无法展示广告");
            dispatchFailMsgToMc("eventShowOppoAttachesAdvCallBack",
                    "初始化还未完成,无法展示广告");
            advSkip(originJson, "初始化还未完成,无法展示广告");
            return;
        }

        // A missing advId becomes "", so its tag is stored under the key "".
        String advId = ULTool.GetJsonVal(originJson, "advId", "");

        String tag = ULTool.GetJsonVal(originJson, "tag", "");

        tagMap.put(advId, tag);

        // Saved so that closeNativeAdv can report the close with this show request's JSON.
        setShowData(originJson);

        ULAdvRecord.getInstance()
                .upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", getAdvType(), getArg()));

        ULAdvManager.onAdvObjectLifeCycleRequest(getAdvKey());

        Activity activity = NorroViaManager.getGameActivity();

        nativeManager.getAdvItem(activity, getArg(), originJson, new ULAdvNativeManager.ULAdvINativeCallBack() {
            @Override
            public void onLoadSuccess(JsonObject originJson, String param, ULAdvNativeResponseDataItem adItem) {

                ULLog.i(TAG, "onLoadSuccess:" + param);

                ULAdvRecord.getInstance().upDateAdvRecord(
                        ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onLoadSuccess", getAdvType(), param));

                // Opened is set true and then false within this callback, with show and close
                // reported in between; nativeShowState stays true until closeNativeAdv.
                setOpened(true);

                setNativeShowState(true);

                // The cast relies on the item provider returning OCNativeFakeData responses, which
                // ULAdvOppoAttachesNativeFakeItem does.
                OCNativeFakeData adData = (OCNativeFakeData) adItem.getResponse();

                final JsonObject nativeData = new JsonObject();

                nativeData.set("title", getTitle(adData));
                nativeData.set("desc", getDesc(adData));
                nativeData.set("url", getUrl(adData));
                nativeData.set("targetTitle", getTargetTitle(adData));
                nativeData.set("adSource", getAdSource(adData));

                setNativeData(nativeData);

                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", nativeData, originJson);

                setOpened(false);

                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), nativeData, originJson);

                // With isModuleCheck true, the native data is sent on the fail-message channel and
                // no open result is sent.
                if (ULTool.GetJsonValBoolean(originJson, "isModuleCheck", false)) {

                    dispatchFailMsgToMc("eventShowOppoAttachesAdvCallBack", nativeData.toString());

                } else {

                    ULAdvManager.responseOpenNativeAdvResult(originJson, getAdvType(), 1, "加载原生广告数据成功", nativeData);

                }
            }

            @Override
            public void onLoadFailed(JsonObject originJson, String param, String errMsg) {

                ULLog.e(TAG, "onLoadFailed: param = " + param + "; errMsg = " + errMsg);

                ULAdvRecord.getInstance().upDateAdvRecord(
                        ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onLoadFailed", getAdvType(), param, errMsg));

                // A load failure only reports a skip; no open result is sent.
                ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(), errMsg, originJson);
            }
        });
    }

    @Override
    public void closeAdv(JsonValue param) {

    }

    @Override
    public void onDisposeModule() {
        //需要销毁当前项目对应的Item
        if (nativeManager != null) {
            // Disposes the item bound to this arg; the fake item's onDispose does nothing.
            ULAdvINativeObjectItem currentItem = nativeManager.getObjectItemByParam(getArg());
            if (currentItem != null) {
                currentItem.onDispose();
            }
        }
    }

    @Override
    public String onJsonRpcCall(String param) {
        return null;
    }

    @Override
    public String onJsonAPI(String param) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject jsonObject) {
        return null;
    }

    @Override
    protected void clickNativeAdv(JsonValue param) {
        // param must hold a JSON object; asObject throws for any other JSON value.
        JsonObject originJson = param.asObject();

        String advId = ULTool.GetJsonVal(originJson, "advId", "");

        String tag = ULTool.GetJsonVal(originJson, "tag", "");

        // The tag is restored only when it is missing and advId is an integer; for example, a
        // click with advId "3" after a show with advId "3" and tag "shop" gets tag "shop", and an
        // unknown advId gets "".
        if ("".equals(tag) && ULTool.isInteger(advId)) {
            String savedTag = tagMap.get(advId);

            originJson.add("tag", savedTag == null ? "" : savedTag);
        }

        ULAdvNativeResponseDataItem adItem = nativeManager.pollBindResponse(advId);

        // If no response is bound to advId, the click is dropped and no click event is reported.
        if (adItem == null) {
            return;
        }

        // Both the response wrapper and the fake ad data are told of the click before it is
        // reported.
        adItem.onClick();

        OCNativeFakeData adData = (OCNativeFakeData) adItem.getResponse();

        adData.onClick();

        ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击",
                new JsonObject().set("title", getTitle(adData)), originJson);

        nativeManager.unBindResponseAll(adItem);

        nativeManager.pollUsingItem(advId);
    }

    @Override
    protected void closeNativeAdv(JsonValue param) {
        // State is cleared before the lookup, so it resets even when advId has no bound response.
        setNativeShowState(false);

        setOpened(false);

        JsonObject originJson = param.asObject();

        String advId = ULTool.GetJsonVal(originJson, "advId", "");

        ULAdvNativeResponseDataItem adItem = nativeManager.pollBindResponse(advId);

        JsonObject obj = new JsonObject();

        // A missing response still reports a close, with an empty title.
        if (adItem == null) {
            obj.set("title", "");
        } else {
            OCNativeFakeData adData = (OCNativeFakeData) adItem.getResponse();

            obj.set("title", getTitle(adData));
        }

        // The close is reported with the JSON saved by showAdv, not with this close request.
        ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), obj, getShowData());
    }

    @Override
    public void receiveInitState(boolean state) {
        // A false state is only recorded; it does not undo an init that already ran.
        initState = state;
        if (initState) {
            initAdv();
        }
    }

    @Override
    public void onInitModule() {

    }

    @Override
    protected void receiveSetVersion() {
        // Retries init; the guards in initAdv make this a no-op once initialized or while
        // prerequisites are missing.
        initAdv();
    }

    @Override
    protected void receiveMainActivityCreate() {

    }

    /**
     * The image URL is preferred over the icon; for example, image "" and icon "a.png" give
     * "a.png", and both empty or null give "".
     */
    protected String getUrl(OCNativeFakeData ad) {
        String result = "";

        if (ad == null) {
            return "";
        }

        String icon = ad.getIconUrl();
        String imagePath = ad.getImageUrl();

        if (imagePath != null && !imagePath.isEmpty()) {
            result = imagePath;
        } else if (icon != null && !icon.isEmpty()) {
            result = icon;
        }

        return result;
    }

    /**
     * Null or empty titles fall back to DEFAULT_TITLE; unlike getUrl, ad must be non-null.
     */
    protected String getTitle(OCNativeFakeData ad) {
        String result = ad.getTitle();

        if (result == null || "".equals(result)) {
            return DEFAULT_TITLE;
        }

        return result;
    }

    protected String getDesc(OCNativeFakeData ad) {
        String result = ad.getDes();

        if (result == null || "".equals(result)) {
            return DEFAULT_DESC;
        }

        return result;
    }

    /**
     * Always the fixed default text; ad is not read.
     */
    protected String getTargetTitle(OCNativeFakeData ad) {
        return DEFAULT_TARGET_TITLE;
    }

    private String getAdSource(OCNativeFakeData ad) {
        return "";
    }
}
