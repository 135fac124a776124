/*
 * Sets up the companion TTAdSdk that the OPPO module waits for when attaches ad objects are
 * registered. On init it registers show events for four ad types, starts the SDK, and marks its
 * own ad objects as initialized. It then answers the attaches-initiated query and dispatches
 * eventInitULAdvOppo so that ULAdvOppo starts its own SDK.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;

public class ULAdvOppoAttaches extends ULAdvBase {
    private static final String TAG = "ULAdvOppoAttaches";

    public static final String NATIVE_FAKE_ADVERTISER = "ULAdvOppoAttachesNativeFake";
    private static ULAdvNativeManager nativeManager;

    @Override
    public void addListener() {
        String[] advTypes = new String[]{"Video","NativeFakeBanner","NativeFakeInter","NativeFakeEmbed"};//广告类型
        //监听事件
        for (int i = 0; i < advTypes.length; i++) {
            String advType = advTypes[i];
            // Key example: NativeFakeBanner with param "a" looks up
            // "ULAdvOppoAttachesNativeFakeBanner_a", the key that
            // ULAdvOppoAttachesNativeFakeBanner builds. An unmatched param shows a toast and
            // nothing else.
            ULEventDispatcher.getInstance().addEventListener("eventShowOppoAttaches" + advType + "Adv", -1, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    event.stopImmediatePropagation();
                    JsonObject params = (JsonObject) event.data;
                    //根据不同模版类型调用不同的逻辑
                    String param = ULTool.GetJsonVal(params, "param", "");
                    ULAdvObjectBase advObject = ULAdvManager.getAdvObjectByAdvKey(ULAdvOppoAttaches.class.getSimpleName() + advType + "_" + param);
                    if (advObject == null) {
                        ULTool.showToast(NorroViaManager.getGameActivity(), "该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用");
                        return;
                    }
                    advObject.showAdv(params);
                }
            });
        }
    }

    private void initSdk() {
        // Unlike the OPPO module, the app id and name come from the plain config rather than the
        // cop-merged one, and both default to an empty string.
        String appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_oppo_attaches_appid", "");
        String appName = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "app_name", "");
        TTAdConfig config = new TTAdConfig.Builder()
                // 申请的媒体id
                .appId(appId)
                // 不使用textureView
                .useTextureView(false)
                // 设置应用名
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                // 是否允许在锁屏页面展示广告
                .allowShowPageWhenScreenLock(true)
                // 是否是debug模式
                .debug(false)
                // 允许直接下载的网络类型
                .directDownloadNetworkType(4, 5)
                // 支持多进程
                .supportMultiProcess(false)
                .build();
        // 初始化穿山甲sdk
        TTAdSdk.init(ULApplication.getMApplication(), config);
    }

    @Override
    public void notifyInitState(boolean state) {
        // A null list means no attaches ad objects are registered, and the call returns.
        ArrayList<ULAdvObjectBase> objectList = ULAdvManager.mainName_2_advObjectList.get(ULAdvOppoAttaches.class.getSimpleName());
        if (objectList == null) {
            return;
        }
        for (ULAdvObjectBase object : objectList) {
            object.receiveMainClassInitState(state);
        }
    }

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule!");
        addListener();
        bindNativeManager();
        initSdk();
        // Ad objects are told true right after init is requested, regardless of what the SDK did.
        notifyInitState(true);
        ULLog.i(TAG, "initModuleAdv----当前sdk版本号为：" + TTAdSdk.getAdManager().getSDKVersion());
        //注册初始化完成事件的监听，供主广告sdk查询
        ULEventDispatcher.getInstance().addEventListener("eventULAdvOppoAttachesInitiated",-1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                //阻止继续传播
                event.stopImmediatePropagation();
            }
        });
        //初始化oppo主广告sdk
        ULEventDispatcher.getInstance().dispatchEventWith("eventInitULAdvOppo", null);

    }

    private void bindNativeManager() {
        nativeManager = new ULAdvNativeManager();
    }

    public static ULAdvNativeManager getNativeManager() {
        return nativeManager;
    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject info) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String param) {
        return null;
    }

    @Override
    public String onJsonAPI(String data) {
        return null;
    }
}
