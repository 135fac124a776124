/*
 * Base for native ad placements of the heytap SDK on top of the framework's native object base. It
 * loads nothing itself: initAdv marks the object ready at once and registers, per placement id, a
 * provider that makes ULAdvOppoNativeItem objects inside the native manager obtained from
 * ULAdvOppo. showAdv asks that manager for an item, turns its SDK data into a title, description,
 * image url and button text JSON, fires a render event and reports show and close. The advId
 * stored with each show ties later click and close calls, which look up and release the bound
 * response, to that render.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvINativeItemCallBack;
import cn.norrovia.base.adv.ULAdvINativeItemProvider;
import cn.norrovia.base.adv.ULAdvINativeObjectItem;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeManager;
import cn.norrovia.base.adv.ULAdvNativeObjectBase;
import cn.norrovia.base.adv.ULAdvNativeResponseDataItem;
import cn.norrovia.base.adv.ULAdvNativeViewMaker;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;

import java.util.HashMap;
import java.util.List;

/**
 * oppo原生广告基类
 */
public class ULAdvOppoNativeBase extends ULAdvNativeObjectBase {

    private final static String TAG = "ULAdvOppoNativeBase";

    private ULAdvNativeManager nativeManager;
    /**
     * Maps advId to the tag given at show time so a click arriving without a tag can recover it;
     * entries are put on every show and are not removed in this class.
     */
    private HashMap<String, String> tagMap = new HashMap<String, String>();

    /**
     * Fallback texts used when the SDK data gives a null or empty title or description, and the
     * fixed button text chosen by config.
     */
    private static final String DEFAULT_TITLE = "广告";
    private static final String DEFAULT_DESC = "哇!这个实在太棒啦!";
    private static final String DEFAULT_TARGET_TITLE = "查看广告";

    /**
     * Unlike the interstitial, the advert type and key come from the constructor arguments; only
     * the native advertiser name is fixed here.
     */
    public ULAdvOppoNativeBase(String param, String type, String key) {
        super(param, type, key);
        setStatisticsAdvertiser(ULAdvOppo.NATIVE_ADVERTISER);
    }

    @Override
    protected void loadAdv() {

    }

    @Override
    public String getMainClassName() {
        return ULAdvOppo.class.getSimpleName();
    }

    @Override
    public void closeAdv(JsonValue param) {

    }

    @Override
    protected void closeNativeAdv(JsonValue param) {
        // Shown and opened states are cleared before the lookup, so they reset even when no bound
        // response is found.
        setNativeShowState(false);
        setOpened(false);
        // param must be a JSON object; minimal-json asObject throws for any other value.
        JsonObject paramJo = param.asObject();
        String advId = ULTool.GetJsonVal(paramJo, "advId", "");
        ULAdvNativeResponseDataItem item = nativeManager.pollBindResponse(advId);
        JsonObject ext = new JsonObject();
        // With no response bound to advId the close is still reported, with an empty title.
        if (null == item) {
            ext.set("title", "");
        } else {
            ext.set("title", getTitle((INativeAdvanceData) item.getResponse()));
            // Only interVideo placements release the item on close; other types leave the release
            // to clickNativeAdv.
            if (getAdvType().equals(ULAdvManager.typeExp.interVideo.name())) {
                nativeManager.unBindResponseAll(item);
                nativeManager.pollUsingItem(advId);
            }
        }
        ULEventDispatcher.getInstance().dispatchEventWith("eventNativeAdRenderClose", getAdvType());
        ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), ext, getShowData());
    }

    @Override
    protected void clickNativeAdv(JsonValue param) {
        JsonObject paramJo = param.asObject();
        String advId = ULTool.GetJsonVal(paramJo, "advId", "");
        String tag = ULTool.GetJsonVal(paramJo, "tag", "");
        // When clickCallBack is true the item's onClick is not called; the click is only reported
        // and the item released.
        boolean clickBySDK = ULTool.GetJsonValBoolean(paramJo, "clickCallBack", false);
        // A missing tag with a numeric advId is filled from tagMap, or with empty text if no show
        // stored one, so the click report carries a tag key.
        if ("".equals(tag) && ULTool.isInteger(advId)) {
            String tagBySDK = tagMap.get(advId);
            paramJo.add("tag", (null != tagBySDK ? tagBySDK : ""));
        }
        // With no bound response the click is ignored: no report and no release.
        ULAdvNativeResponseDataItem item = nativeManager.pollBindResponse(advId);
        if (null != item) {
            if (!clickBySDK) item.onClick();
            INativeAdvanceData data = (INativeAdvanceData) item.getResponse();
            JsonObject ext = new JsonObject();
            ext.set("title", getTitle(data));
            ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击", ext, paramJo);
            // After a reported click the response is unbound and the item taken out of use for
            // this advId.
            nativeManager.unBindResponseAll(item);
            nativeManager.pollUsingItem(advId);
        }
    }

    @Override
    public void showAdv(JsonObject showData) {
        // Without init the native manager may still be null, so the request stops here and reports
        // a skip.
        if (!isInit) {
            ULLog.e(TAG, "初始化还未完成,无法展示广告");
            dispatchFailMsgToMc("eventShowOppoAdvCallBack", "初始化还未完成,无法展示广告");
            advSkip(showData, "初始化还未完成,无法展示广告");
            return;
        }
        String advId = ULTool.GetJsonVal(showData, "advId", "");
        String tag = ULTool.GetJsonVal(showData, "tag", "");
        // Stored before the load so a later click on this advId can recover the tag.
        tagMap.put(advId, tag);
        setShowData(showData);
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", getAdvType(), getArg()));
        final Activity activity = NorroViaManager.getGameActivity();
        nativeManager.getAdvItem(activity, getArg(), showData, new ULAdvNativeManager.ULAdvINativeCallBack() {
            @Override
            public void onLoadSuccess(final JsonObject statisticsData, String param, ULAdvNativeResponseDataItem item) {
                ULLog.i(TAG, "onLoadSuccess:" + param);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onLoadSuccess", getAdvType(), param));
                // Opened and shown are set only when an item actually arrives; a failed load
                // leaves them untouched.
                setOpened(true);
                setNativeShowState(true);
                INativeAdvanceData data = (INativeAdvanceData) item.getResponse();
                JsonObject nativeData = new JsonObject();
                nativeData.set("title", getTitle(data));
                nativeData.set("desc", getDesc(data));
                nativeData.set("url", getUrl(data));
                nativeData.set("targetTitle", getTargetTitle(data));
                nativeData.set("adSource", "");
                // nativeData holds the strings passed to render listeners and to the lifecycle
                // reports below.
                setNativeData(nativeData);

                //oppo 视频创意特殊处理
                if (ULAdvManager.typeExp.interVideo.name().equals(getAdvType())) {
                    // Creative type 13 on an interVideo placement gets a MediaView, full width and
                    // wrap height, added to the item's container and bound to the video data; its
                    // listener only logs.
                    if (data.getCreativeType() == 13) {
                        //显示视频
                        MediaView mediaView = (MediaView) ULAdvNativeViewMaker.getViewGroup(activity, MediaView.class);
                        FrameLayout.LayoutParams contentLp = ULAdvNativeViewMaker.getFrameLayoutLayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT
                                , FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        item.getContainerView().addView(mediaView, contentLp);
                        data.bindMediaView(activity, mediaView, new INativeAdvanceMediaListener() {
                            @Override
                            public void onVideoPlayStart() {
                                ULLog.i(TAG, "onVideoPlayStart");
                            }

                            @Override
                            public void onVideoPlayComplete() {
                                ULLog.i(TAG, "onVideoPlayComplete");
                            }

                            @Override
                            public void onVideoPlayError(int code, String msg) {
                                ULLog.e(TAG, "onVideoPlayError:code=" + code + ";msg=" + msg);
                            }
                        });
                    }
                }
                // dispatchEventWith returns whether any listener took the render event; when one
                // did, the separate open result below is not sent.
                boolean isRenderEventListener = ULEventDispatcher.getInstance().dispatchEventWith("eventNativeAdRender", new Object[]{activity, ULTool.GetJsonVal(statisticsData, "advId", ""), getAdvType(), nativeData, item});
                // Show and close are reported back to back and opened is cleared at once, while
                // the native shown state stays true until closeNativeAdv.
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", nativeData, statisticsData);
                setOpened(false);
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), nativeData, statisticsData);

                // A module check request gets the native data as text through the callback event
                // instead of an open result.
                if (ULTool.GetJsonValBoolean(statisticsData, "isModuleCheck", false)) {
                    dispatchFailMsgToMc("eventShowOppoAdvCallBack", nativeData.toString());
                } else {
                    if (!isRenderEventListener) {
                        ULAdvManager.responseOpenNativeAdvResult(statisticsData, getAdvType(), 1, "加载原生广告数据成功", nativeData);
                    }
                }
            }

            @Override
            public void onLoadFailed(JsonObject statisticsData, String param, String errMsg) {
                ULLog.e(TAG, "onLoadFailed: param = " + param + "; errMsg = " + errMsg);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onLoadFailed", getAdvType(), param, errMsg));
                // A load failure only reports a skip; no fail count or retry happens here.
                ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(), errMsg, statisticsData);
            }
        });
    }

    @Override
    public void receiveInitState(boolean initState) {
        this.initState = initState;
        // A false state only stores the flag; a later true is needed before initAdv runs.
        if (initState) {
            initAdv();
        }
    }

    @Override
    protected void receiveMainActivityCreate() {
    }

    @Override
    protected void receiveSetVersion() {
        // Retries init once the version is set; the guards in initAdv make repeat calls return
        // early.
        initAdv();
    }

    @Override
    protected void initAdv() {
        Activity activity = NorroViaManager.getGameActivity();
        if (null == activity) return;
        if (!initState) return;
        if (isInit) return;
        isInit = true;

        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", getAdvType(), getArg()));
        // State 1 is set at init because items are fetched per show through the native manager,
        // not preloaded by this object.
        setPreLoadState(1);

        nativeManager = ULAdvOppo.getNativeManager();
        // The provider is registered only when none exists for this placement id, so objects
        // sharing an id reuse the first one.
        ULAdvINativeItemProvider provider = nativeManager.getProviderByParam(getArg());
        if (null == provider) {
            nativeManager.bindNativeObjectItem(getArg(), new ULAdvINativeItemProvider() {
                @Override
                public ULAdvINativeObjectItem getItem(Activity activity, String param, ULAdvINativeItemCallBack nativeCallBack) {
                    return new ULAdvOppoNativeItem(activity, param, nativeCallBack);
                }
            });
        }
    }

    @Override
    public void onDisposeModule() {
        if (null != nativeManager) {
            // Disposes the item the manager holds for this placement id; before init there is no
            // manager and nothing happens.
            ULAdvINativeObjectItem item = nativeManager.getObjectItemByParam(getArg());
            if (null != item) item.onDispose();
        }
    }

    @Override
    public void onInitModule() {

    }

    @Override
    public String onJsonAPI(String param) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String param) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject jo) {
        return null;
    }

    /**
     * Prefers the first image file's url, then the first icon's; e.g. an empty image list and one
     * icon file yields that icon's url, and null data or no url at all gives empty text.
     */
    protected String getUrl(INativeAdvanceData data) {
        if (null == data) return "";
        List<INativeAdFile> imgList = data.getImgFiles();
        String url = "";
        if (null != imgList && imgList.size() > 0) {
            url = imgList.get(0).getUrl();
        }
        if (null == url || "".equals(url)) {
            List<INativeAdFile> iconList = data.getIconFiles();
            if (null != iconList && iconList.size() > 0) {
                url = iconList.get(0).getUrl();
            }
        }
        if (null == url) url = "";
        return url;
    }

    //获取点击按钮文字
    protected String getTargetTitle(INativeAdvanceData data) {
        // The config value defaults to "1", which keeps the fixed button text; any other value
        // switches to the SDK's own text.
        String defaultTargetTitle = ULTool.GetJsonVal(ULTool.getMergeJsonObjectByCopAndConfig(), "i_sdk_adv_oppo_default_target_title", "1");
        if (!"1".equals(defaultTargetTitle)) {//采用SDK的按钮名称
            String targetTitle = data.getClickBnText();
            if (null == targetTitle || "".equals(targetTitle)) {
                // With empty SDK button text, creative type 2 gets one label and every other type
                // the other.
                if (data.getCreativeType() == 2) {
                    targetTitle = "查看详情";
                } else {
                    targetTitle = "立即下载";
                }
            }
            return targetTitle;
        } else {    //采用默认按钮名称
            return DEFAULT_TARGET_TITLE;
        }
    }

    protected String getTitle(INativeAdvanceData data) {
        // data must not be null here; a null or empty title falls back to DEFAULT_TITLE.
        String title = data.getTitle();
        if (null == title || "".equals(title)) {
            return DEFAULT_TITLE;
        } else {
            return title;
        }
    }

    protected String getDesc(INativeAdvanceData data) {
        // data must not be null here; a null or empty description falls back to DEFAULT_DESC.
        String desc = data.getDesc();
        if (null == desc || "".equals(desc)) {
            return DEFAULT_DESC;
        } else {
            return desc;
        }
    }
}
