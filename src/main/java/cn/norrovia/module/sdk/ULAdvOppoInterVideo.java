/*
 * Wraps one interstitial video placement of the heytap mobile ad SDK as an advertising object of
 * the framework's ad manager. The SDK object is built lazily in initAdv, only once a game activity
 * exists and a successful init state has arrived, and initAdv then starts the first preload. The
 * listener built there drives everything afterwards: it sets preLoadState (1 when ready, 3 on
 * failure), reports lifecycle events to ULAdvManager, pauses and resumes sound and toggles the hot
 * splash lock event. showAdv calls the SDK only after its init and preload checks pass; otherwise
 * it reports a skip.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

/**
 * oppo插页视频
 */
public class ULAdvOppoInterVideo extends ULAdvObjectBase {
    /**
     * Built in initAdv and released in onDisposeModule, so loadAdv and showAdv rely on initAdv
     * having run first.
     */
    private InterstitialVideoAd mInterstitialVideoAd;

    private static final String OPPO_TAG = ULAdvOppoInterVideo.class.getSimpleName();

    /**
     * Reset by each showAdv, so only the first click of one showing reaches the lifecycle click
     * report.
     */
    private boolean clicked = false;

    public ULAdvOppoInterVideo(String arg) {
        // The SDK placement id arrives as arg, and the advert key is the class simple name joined
        // to it, e.g. arg 123 gives ULAdvOppoInterVideo_123.
        super(arg, ULAdvManager.typeExp.interVideo.name(), ULAdvOppoInterVideo.class.getSimpleName() + "_" + arg);
        setStatisticsAdvertiser(ULAdvOppo.NORMAL_ADVERTISER);
        // Statistics file this placement under the older fullscreen type, not interVideo.
        setStatisticsType(ULAdvManager.oldTypeExp.fullscreen.name());
    }

    @Override
    protected void loadAdv() {
        mInterstitialVideoAd.loadAd();
    }

    @Override
    public String getMainClassName() {
        return ULAdvOppo.class.getSimpleName();
    }

    @Override
    public void closeAdv(JsonValue param) {

    }

    @Override
    public void showAdv(JsonObject showData) {
        // isInit is set only by initAdv, so this rejects calls made before an activity and a
        // successful init state were both present.
        if (!isInit) {
            ULLog.e(OPPO_TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            dispatchFailMsgToMc("eventShowOppoAdvCallBack", "广告对象还未创建，初始化还未完成,无法展示广告");
            advSkip(showData, "adv not init");
            return;
        }
        // State 2 is reported to the caller as still loading; the placement is skipped instead of
        // waiting.
        if (preLoadState == 2) {
            ULLog.e(OPPO_TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowOppoAdvCallBack", "adv is loading");
            advSkip(showData, "adv is loading");
            return;
        }
        // State 3 is set by onAdFailed, so the stored SDK error text becomes the skip reason.
        if (preLoadState == 3) {
            ULLog.e(OPPO_TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowOppoAdvCallBack", onLoadFailMsg);
            advSkip(showData, onLoadFailMsg);
            return;
        }
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(OPPO_TAG, "showAdv", getArg()));
        clicked = false;
        // The stored show data is what the listener later hands back in show, close, click and
        // failure reports.
        setShowData(showData);
        setOpened(true);
        // The outcome arrives later through onAdShow or onAdFailed.
        mInterstitialVideoAd.showAd();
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
        // A second chance to init in case the init state came before the game activity existed;
        // the guards in initAdv make repeat calls return early.
        initAdv();
    }

    @Override
    protected void initAdv() {
        Activity activity = NorroViaManager.getGameActivity();
        if (activity == null) return;
        if (!initState) return;
        // isInit flips before the SDK object exists, so only the first call passing the activity
        // and state checks builds the ad.
        if (isInit) return;
        isInit = true;
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(OPPO_TAG, "initAdv", getArg()));
        mInterstitialVideoAd = new InterstitialVideoAd(activity, getArg(), new IInterstitialVideoAdListener() {
            @Override
            public void onVideoPlayComplete() {
                ULLog.i(OPPO_TAG, "onVideoPlayComplete");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(OPPO_TAG, "initAdv", "onVideoPlayComplete", getArg()));
            }

            @Override
            public void onAdReady() {
                ULLog.i(OPPO_TAG, "onAdReady");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(OPPO_TAG, "initAdv", "onAdReady", getArg()));
                // State 1 is what showAdv accepts, and onAdFailed reads it to tell a show failure
                // from a load failure.
                setPreLoadState(1);
                ULAdvManager.onAdvObjectLifeCycleRequestSuccess(getAdvKey());
            }

            @Override
            public void onAdClose() {
                ULLog.i(OPPO_TAG, "onAdClose");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(OPPO_TAG, "initAdv", "onAdClose", getArg()));
                ULAdvManager.resumeSound();
                setOpened(false);
                // Requests the next ad right after close, before the close is reported, so the
                // following showing can be ready.
                preLoadAdv();
                ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
                // Releases the hot splash lock raised in onAdShow.
                ULEventDispatcher.getInstance().dispatchEventWith("eventChangeOppoHotSplashLock", false);
            }

            @Override
            public void onAdShow() {
                ULLog.i(OPPO_TAG, "onAdShow");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(OPPO_TAG, "initAdv", "onAdShow", getArg()));
                // Sound paused here is resumed in onAdClose.
                ULAdvManager.pauseSound();
                ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, getShowData());
                ULEventDispatcher.getInstance().dispatchEventWith("eventChangeOppoHotSplashLock", true);
            }

            @Override
            public void onAdFailed(String errMsg) {
                // This overload only logs; state changes and reports come from the two argument
                // overload below.
                ULLog.e(OPPO_TAG, "onAdFailed(string)");
            }

            @Override
            public void onAdFailed(int errCode, String errMsg) {
                String failMsg = "errCode=" + errCode + ";errMsg=" + errMsg;
                ULLog.e(OPPO_TAG, "onAdFailed(int,String):" + failMsg);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(OPPO_TAG, "initAdv", "onAdFailed", getArg(), failMsg));
                onLoadFailMsg = failMsg;
                // State 1 means the ad had loaded, so the failure belongs to a show attempt: the
                // show is skipped and the splash lock released. Any other state counts as a failed
                // request and raises the fail count.
                if (getPreLoadState() == 1) {
                    setOpened(false);
                    dispatchFailMsgToMc("eventShowOppoAdvCallBack", errMsg);
                    advSkip(getShowData(), errMsg);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventChangeOppoHotSplashLock", false);
                } else {
                    ULAdvManager.addAdvFailCount(getAdvKey());
                    ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), failMsg);
                }
                // Set after the branch so the check above still sees the previous state; reLoadAdv
                // then requests again.
                setPreLoadState(3);
                reLoadAdv();
            }

            @Override
            public void onAdClick() {
                ULLog.i(OPPO_TAG, "onAdClick");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(OPPO_TAG, "initAdv", "onAdClick", getArg()));
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击广告", null, getShowData());
                }
            }
        });
        // First load, right after the SDK object is created.
        preLoadAdv();
    }

    @Override
    public void onDisposeModule() {
        if (null != mInterstitialVideoAd) {
            // Destroying and nulling lets a repeated dispose call skip this block.
            mInterstitialVideoAd.destroyAd();
            mInterstitialVideoAd = null;
        }
    }

    @Override
    public void onInitModule() {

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
    public JsonObject onResultChannelInfo(JsonObject jo) {
        return null;
    }

}
