/*
 * Runs the OPPO ad network module. On module init it registers show, lock and init events, starts
 * the MobAdManager SDK either at once or after the attaches module signals, and reads the
 * hot-splash settings. Show events go to ad objects found by a key built from the class name, the
 * ad type and a param. Init results go to every ad object registered under this class. onStop
 * records when the app went to the background, and onResume relaunches the splash activity as a
 * hot splash when the lock, the start-time gate, the interval and the on/off switch all allow it.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;

import java.util.ArrayList;

public class ULAdvOppo extends ULAdvBase implements ULILifeCycle {
    /**
     * Only stored and read through its static setter and getter; nothing else in this class
     * changes it.
     */
    private static int bannerCloseCount = 0;
    /**
     * Replaced in initSdk from i_sdk_adv_oppo_banner_limit, with 5 as the fallback.
     */
    private static int bannerLimit = 5;
    /**
     * Wall-clock ms of the last onStop; 0 means no background period is pending, which onResume
     * checks before measuring.
     */
    private static long leaveTime = 0;
    /**
     * 是否开启了热开屏
     */
    private static String isOpenHotSplash = "0";
    /**
     * 热开屏间隔周期，默认30s
     */
    private static int hotSplashShowInterval = 30000;
    /**
     * 热开屏启动时间点，默认3s
     */
    private static int hotSplashStartTime = 3000;
    /**
     * 在指定的开启时间后才能弹出热开屏
     */
    private static boolean isOnTimeShowHotSplash = false;
    /**
     * 热开屏锁，(false为解锁，可以显示) true为被锁住了不能显示
     */
    public static boolean hotSplashLock = false;

    private static final String ULTAG = "ULAdvOppo";
    public static final String NORMAL_ADVERTISER = "ULOppoAdv";
    public static final String NATIVE_ADVERTISER = "ULOppoNativeAdv";
    private static ULAdvNativeManager nativeManager;
    /**
     * Non-null while a delayed unlock is pending; the lock event uses it to cancel that unlock or
     * to avoid queuing a second one.
     */
    private Handler unlockHandler = null;

    @Override
    public void onInitModule() {
        ULLog.i(ULTAG, "onInitModule!");
        addListener();
        bindNativeManager();
        // When no ad objects are registered under the attaches class name, the OPPO SDK starts
        // here; otherwise it waits for the attaches module.
        if (!ULAdvManager.mainName_2_advObjectList.keySet().contains(ULAdvOppoAttaches.class.getSimpleName())) {
            initSdk();
        } else {
            //当前需要监听附属广告平台（bd&csj等）sdk的初始化结果后才能初始化sdk
            if (ULEventDispatcher.getInstance().dispatchEventWith("eventULAdvOppoAttachesInitiated",null)){
                initSdk();
            }
        }
        // Any value other than "0" enables the hot splash in onResume.
        isOpenHotSplash = ULTool.getCopOrConfigString("s_sdk_adv_oppo_hot_splash_open", isOpenHotSplash);
        ULLog.i(ULTAG, "开启热开屏:" + isOpenHotSplash);
        try {
            //三秒以后
            int startTime =Integer.parseInt(ULTool.getCopOrConfigString("s_sdk_adv_oppo_hot_splash_start_time", String.valueOf(hotSplashStartTime)));
            // A configured value can only raise the default: 1000 leaves 3000 in place, while 5000
            // replaces it. A non-numeric value throws, is caught, and the default stays.
            if (startTime>hotSplashStartTime){
                hotSplashStartTime = startTime;
            }
            ULLog.i(ULTAG, "热开屏开启时间点:" + hotSplashStartTime);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            int duration =Integer.parseInt(ULTool.getCopOrConfigString("s_sdk_adv_oppo_hot_splash_show_interval", String.valueOf(hotSplashShowInterval)));
            // Same raise-only rule: 60000 replaces the 30000 ms interval, but 10000 does not.
            if (duration>hotSplashShowInterval){
                hotSplashShowInterval = duration;
            }
            ULLog.i(ULTAG, "热开屏展示周期:" + hotSplashShowInterval);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initSdk() {
        ULLog.i(ULTAG, "initSdk");
        // The app id comes from the cop-merged config and falls back to a placeholder.
        String appId = ULTool.GetJsonVal(ULTool.getMergeJsonObjectByCopAndConfig(), "s_sdk_adv_oppo_appid", "YOUR_OPPO_APP_ID");//填写你申请的广告sdk的appId
        //初始化
        InitParams initParams = new InitParams.Builder().setDebug(false).build();
        // Init reports back through callbacks, and ad objects learn the outcome only through
        // notifyInitState.
        MobAdManager.getInstance().init(ULApplication.getMApplication(), appId, initParams, new IInitListener() {
            @Override
            public void onSuccess() {
                //sdk初始化成功
                ULLog.i(ULTAG, "sdk init success");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(ULTAG, "onInitModule", "onSuccess"));

                notifyInitState(true);
            }
            @Override
            public void onFailed(String message) {
                //sdk初始化失败
                ULLog.i(ULTAG, "sdk init failed:" + message);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(ULTAG, "onInitModule", "onFailed"));

                notifyInitState(false);
            }
        });
        //当前sdk版本名称
        ULLog.i(ULTAG, "当前sdk版本名称 = " + MobAdManager.getInstance().getSdkVerName() + ";版本号 = " + MobAdManager.getInstance().getSdkVerCode());
        // Read right after init is requested rather than in a callback, so it is set even if init
        // fails.
        bannerLimit = ULTool.getMergeJsonConfigInt("i_sdk_adv_oppo_banner_limit", 5);
    }

    private void bindNativeManager() {
        nativeManager = new ULAdvNativeManager();
    }

    public static ULAdvNativeManager getNativeManager() {
        return nativeManager;
    }

    public void showHotSplashAdv() {
        ULLog.i(ULTAG, "showHotSplashAdv");
        Class splashActivityClass;
        try {
            // The class is resolved by name at runtime; if it is absent or the start fails, the
            // exception is printed and no splash is shown.
            splashActivityClass = Class.forName("cn.norrovia.launch.ULSplashActivity");
            Intent intent = new Intent();
            intent.setClass(NorroViaManager.getGameActivity(), splashActivityClass);
            NorroViaManager.getGameActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addListener() {
        // Each type gets its own eventShowOppo<type>Adv event.
        String[] typeArray = new String[]{"Inter", "Video", "Banner", "InterVideo", "NativeInter", "NativeInterVideo", "NativeBanner", "NativeTextBanner", "NativeEmbed"};//类型
        for (final String advType : typeArray) {
            ULEventDispatcher.getInstance().addEventListener("eventShowOppo" + advType + "Adv", -1, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent event) {
                    event.stopImmediatePropagation();
                    JsonObject params = (JsonObject) event.data;
                    //根据不同模版类型调用不同的逻辑
                    String param = ULTool.GetJsonVal(params, "param", "");
                    // Key example: type Banner with param "main" looks up "ULAdvOppoBanner_main".
                    // An unmatched param finds nothing and only shows a toast.
                    ULAdvObjectBase advObject = ULAdvManager.getAdvObjectByAdvKey(ULAdvOppo.class.getSimpleName() + advType + "_" + param);
                    if (advObject == null) {
                        ULTool.showToast(NorroViaManager.getGameActivity(), "该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用");
                        return;
                    }
                    advObject.showAdv(params);
                }
            });
        }
        ULEventDispatcher.getInstance().addEventListener("eventOnInitSdkInMainActivity", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // The hot splash stays disabled until hotSplashStartTime ms after this event, so a
                // background/foreground cycle before then cannot trigger it.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isOnTimeShowHotSplash = true;
                    }
                }, hotSplashStartTime);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventChangeOppoHotSplashLock", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                try {
                    // The event data must be a Boolean; any other type, or null, throws and is
                    // caught, and the lock stays unchanged.
                    boolean lock = (boolean) event.data;
                    // Locking takes effect at once and cancels any pending unlock. Unlocking waits
                    // 3000 ms, so a resume right after an unlock request is still blocked.
                    if (lock) {
                        hotSplashLock = true;
                        if (unlockHandler != null) {
                            //要是本身持有再释放掉
                            unlockHandler.removeCallbacksAndMessages(null);
                            unlockHandler = null;
                        }
                        ULLog.e(ULTAG, "锁住热开屏:" + hotSplashLock);
                    } else {
                        //已有待执行的解锁则不重复发起
                        if (unlockHandler != null) {
                            return;
                        }
                        //发起解锁处理
                        unlockHandler = new Handler(Looper.getMainLooper());
                        unlockHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hotSplashLock = false;
                                ULLog.e(ULTAG, "解锁热开屏:" + hotSplashLock);
                                unlockHandler = null;
                            }
                        }, 3000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventInitULAdvOppo", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                // The attaches module dispatches this event after starting its own SDK.
                initSdk();
            }
        });
    }

    /**
     * 获取配置的banner展示底限
     */
    public static int getBannerLimit() {
        return bannerLimit;
    }

    /**
     * 设置banner的关闭次数
     */
    public static void setBannerCloseCount(int i) {
        bannerCloseCount = i;
    }

    /**
     * 获取banner的关闭次数
     */
    public static int getBannerCloseCount() {
        return bannerCloseCount;
    }

    @Override
    public void notifyInitState(boolean state) {
        // Only objects registered under "ULAdvOppo" receive the state; with no registrations the
        // call returns.
        ArrayList<ULAdvObjectBase> objectList = ULAdvManager.mainName_2_advObjectList.get(ULAdvOppo.class.getSimpleName());
        if (objectList == null) {
            return;
        }
        for (ULAdvObjectBase object : objectList) {
            object.receiveMainClassInitState(state);
        }
    }

    @Override
    public void onDisposeModule() {
        MobAdManager.getInstance().exit(ULApplication.getMApplication());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        ULLog.i(ULTAG, "onNewIntent");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        //热开屏
        long leave = System.currentTimeMillis() - leaveTime;
        ULLog.i(ULTAG, "onResume:hot splash:duration:" + leave);
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(ULTAG, "onResume", "hotSplash", "interval:" + hotSplashShowInterval, "duration:" + leave));
        // Returning here skips the reset of leaveTime at the end, so the next resume still
        // measures from the same onStop unless a new onStop replaces it.
        if (hotSplashLock) {
            ULLog.e(ULTAG, "热开屏锁住了，现在不能展示");
            ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(ULTAG, "onResume", "hotSplash", "热开屏锁住了，现在不能展示"));
            return;
        }
        // Example: stopped at 100000 and resumed at 145000 gives 45000, which is above the 30000
        // default, so the splash shows if the start-time gate has opened and the switch is not
        // "0".
        if (leaveTime != 0 && leave > hotSplashShowInterval && isOnTimeShowHotSplash) {
            if (!"0".equals(isOpenHotSplash)) {
                showHotSplashAdv();
            }
        }
        // Clearing it ensures that a resume with no preceding onStop never shows the splash.
        leaveTime = 0;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // Marks the start of the background period that onResume measures.
        leaveTime = System.currentTimeMillis();
        ULLog.i(ULTAG, "onStop:hot splash:leaveTime:" + leaveTime);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onBackPressed() {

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
