/*
 * Wraps one rewarded-video ad from the openadsdk library as an ad object of the base ad framework,
 * keyed by the constructor argument. Setup runs once, only after a game activity exists and a
 * successful init state has arrived; it builds the ad slot from merged config and starts a
 * preload. Load results come back through the AttachesLoadListener callbacks, which set the
 * preload state (1 when cached, 3 on failure), report to ULAdvManager and reload on failure.
 * showAdv checks that state before showing, and an interaction listener then turns the ad's
 * callbacks into one click report and one close outcome per show. Sound is paused on show and
 * resumed on close or play error, and the hot-splash lock event is sent true on show and false
 * afterwards.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import java.lang.reflect.Method;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.attaches.AttachesDownloadListener;
import cn.norrovia.module.sdk.attaches.AttachesLoadListener;
import cn.norrovia.module.sdk.attaches.AttachesRewardListener;
import cn.norrovia.module.sdk.attaches.AttachesVideoManager;
import cn.norrovia.utils.ULGetDeviceId;
import cn.norrovia.utils.ULTool;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.component.reward.g;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULAdvOppoAttachesVideo extends ULAdvObjectBase implements AttachesLoadListener {
    private static final String TAG = ULAdvOppoAttachesVideo.class.getSimpleName();

    private static final long VIDEO_FETCH_TIME = 3000;

    /**
     * Per-show flags, reset in showAdv before each show so callbacks from an earlier show cannot
     * suppress or decide the next show's reports.
     */
    private boolean clicked = false;
    private boolean completed = false;
    private boolean closed = false;

    private TTAdNative adNative;
    private AdSlot adSlot;
    private TTRewardVideoAd rewardVideoAd;

    /**
     * Set by the download callbacks and read by no code in this class.
     */
    private boolean mHasShowVideoDownloadActive;


    /**
     * The third argument is the ad key. For example, arg "a1" gives
     * "ULAdvOppoAttachesVideo_a1".
     */
    public ULAdvOppoAttachesVideo(String arg) {
        super(arg, ULAdvManager.typeExp.video.name(),
                ULAdvOppoAttachesVideo.class.getSimpleName() + "_" + arg);
    }

    /**
     * Any of the three guards below returns quietly, so initAdv is simply called again from
     * receiveInitState or receiveSetVersion once conditions change.
     */
    @Override
    protected void initAdv() {

        Activity activity = NorroViaManager.getGameActivity();
        if (activity == null) {
            return;
        }

        // initState is written only by receiveInitState, so nothing is built before a successful
        // init result.
        if (!initState) {
            return;
        }

        if (isInit) {
            return;
        }

        // Set before the slot is built, so every later call returns at the guard above and the
        // slot and native handle are created once.
        isInit = true;

        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "initAdv", getArg()));

        // 1 = vertical video, 2 = horizontal video
        int orientation = "portrait".equals(ULTool.getMergeJsonConfigString("screen_orientation", ""))
                ? 1 : 2;
        // The default "1" picks the express slot, so only an explicit other value such as "0"
        // switches to getSdkAdSlot.
        String useExpressAdv = ULTool.getMergeJsonConfigString("s_sdk_adv_oppo_attaches_express_video", "1");
        if ("1".equals(useExpressAdv)) {
            adSlot = AttachesVideoManager.getExpressAdSlot(getArg(), ULGetDeviceId.getUserId(activity), orientation);
        } else {
            adSlot = AttachesVideoManager.getSdkAdSlot(getArg(), ULGetDeviceId.getUserId(activity), orientation);
        }
        adNative = AttachesVideoManager.getTTNativeAd(activity);

        preLoadAdv();
    }

    @Override
    protected void loadAdv() {
        // Passes the slot built in initAdv together with this object as the load listener; adSlot
        // is still null if initAdv has not run to the end.
        g.a(NorroViaManager.getGameActivity()).a(adSlot, this);
    }

    @Override
    protected void receiveSetVersion() {
        initAdv();
    }

    @Override
    public String getMainClassName() {
        return ULAdvOppoAttaches.class.getSimpleName();
    }

    @Override
    public void showAdv(JsonObject jsonObj) {

        if (!isInit) {
            ULLog.e(TAG, "广告对象还未创建，初始化还未完成,无法展示广告");
            dispatchFailMsgToMc("eventShowOppoAttachesAdvCallBack",
                    "广告对象还未创建，初始化还未完成,无法展示广告");
            advSkip(jsonObj, "adv not init");
            return;
        }

        // A state of 2 is reported to the caller as "adv is loading".
        if (preLoadState == 2) {
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowOppoAttachesAdvCallBack", "adv is loading");
            advSkip(jsonObj, "adv is loading");
            return;
        }

        // State 3 carries the last failure text stored in onLoadFailMsg by onError, a null load or
        // onVideoError, so the caller sees why the preload failed.
        if (preLoadState == 3) {
            ULLog.e(TAG, "广告未加载就绪,直接跳过当前广告展示");
            dispatchFailMsgToMc("eventShowOppoAttachesAdvCallBack", onLoadFailMsg);
            advSkip(jsonObj, onLoadFailMsg);
            return;
        }

        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", getArg()));

        // Any other state, including a load that arrived but was not yet cached, falls through and
        // tries to show.
        setOpened(true);
        setShowData(jsonObj);
        clicked = false;
        completed = false;
        closed = false;
        try {
            // The show call is looked up by name with an Activity parameter. Without an ad, or when
            // the call throws, the show ends and is reported as a skip.
            Method showAd = rewardVideoAd.getClass().getMethod("showRewardVideoAd", Activity.class);
            showAd.invoke(rewardVideoAd, NorroViaManager.getGameActivity());
        } catch (Exception e) {
            e.printStackTrace();
            setOpened(false);
            advSkip(jsonObj, "show error");
        }
    }

    @Override
    public void closeAdv(JsonValue param) {

    }

    /**
     * Only a true result triggers initAdv; false just records the state and leaves an earlier init
     * in place.
     */
    @Override
    public void receiveInitState(boolean isSuc) {
        initState = isSuc;
        if (initState) {
            initAdv();
        }
    }

    /**
     * isInit stays true, so initAdv will not rebuild these; a show after this has no ad, fails in
     * the lookup inside showAdv's try and is skipped.
     */
    @Override
    public void onDisposeModule() {
        adNative = null;
        rewardVideoAd = null;
    }

    @Override
    public void onInitModule() {

    }

    /**
     * The code and text are merged for logs and reports, e.g. code 40001 with "no fill" becomes
     * "code:40001;msg:no fill".
     */
    @Override
    public void onError(int code, String message) {
        message = "code:" + code + ";msg:" + message;
        ULLog.e(TAG, "onError: " + message);
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onError", getArg(),
                message));
        onLoadFailMsg = message;
        // State 3 makes the next showAdv skip with this message until a later load succeeds.
        setPreLoadState(3);

        ULAdvManager.addAdvFailCount(getAdvKey());
        ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), message);

        reLoadAdv();
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

        ULLog.i(TAG, "onRewardVideoAdLoad");

        // A null ad goes through the same failure path as onError, with "no ad" as the message.
        if (ad == null) {
            ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onError",
                    getArg(),
                    "no ad"));
            onLoadFailMsg = "no ad";
            setPreLoadState(3);

            ULAdvManager.addAdvFailCount(getAdvKey());
            ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), onLoadFailMsg);

            reLoadAdv();
            return;
        }

        // Success is reported here, but the preload state stays unchanged until
        // onRewardVideoCached sets it to 1.
        ULAdvManager.onAdvObjectLifeCycleRequestSuccess(getAdvKey());
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onRewardVideoAdLoad",
                getArg()));

        this.rewardVideoAd = ad;

        this.rewardVideoAd.setRewardAdInteractionListener(new AttachesRewardListener() {

            @Override
            public void onAdShow() {
                ULLog.i(TAG, "onAdShow: ");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onAdShow",
                        getArg()));
                ULAdvManager.pauseSound();

                ULEventDispatcher.getInstance().dispatchEventWith("eventChangeOppoHotSplashLock", true);

                statisticVideoPlayStart();
            }

            @Override
            public void onAdVideoBarClick() {
                ULLog.i(TAG, "onAdVideoBarClick: ");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onAdClick",
                        getArg()));
                // Repeated bar clicks during one show produce only one click report.
                if (!clicked) {
                    clicked = true;
                    ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击广告", null, getShowData());
                }
            }

            @Override
            public void onAdClose() {
                ULLog.i(TAG, "onAdClose: ");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onAdClose",
                        getArg()));
                // The closed flag keeps a second close callback from repeating the outcome, close
                // report, preload and unlock.
                if (!closed) {
                    closed = true;
                    // completed decides the outcome: a close without completion is reported as a
                    // play failure, otherwise as a successful show with a completion statistic.
                    if (!completed) {
                        ULAdvManager.onAdvObjectLifeCycleFail(getAdvKey(), ULAdvManager.ADV_VIDEO_PLAY_FAIL_MSG,
                                getShowData());
                    } else {
                        ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", null, getShowData());
                        statisticVideoPlayComplete();
                    }
                    ULAdvManager.resumeSound();
                    setOpened(false);
                    ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(), getShowData());
                    // Preloading right after close prepares the next show; the unlock event is
                    // sent last.
                    preLoadAdv();

                    ULEventDispatcher.getInstance().dispatchEventWith("eventChangeOppoHotSplashLock", false);
                }
            }

            @Override
            public void onVideoComplete() {
                ULLog.i(TAG, "onVideoComplete: ");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG,
                        "onVideoComplete", getArg()));
                completed = true;
            }

            // This path does not go through onAdClose, so no close report is sent; it skips the
            // show, marks the preload failed with "play error" and reloads.
            @Override
            public void onVideoError() {
                ULLog.e(TAG, "onVideoError");
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onVideoError",
                        getArg()));
                ULAdvManager.resumeSound();
                setOpened(false);
                dispatchFailMsgToMc("eventShowOppoAttachesAdvCallBack", "play error");
                advSkip(getShowData(), "play error");
                onLoadFailMsg = "play error";
                setPreLoadState(3);
                reLoadAdv();

                ULEventDispatcher.getInstance().dispatchEventWith("eventChangeOppoHotSplashLock", false);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                                       String errorMsg) {
                String rewardMsg = String.format("rewardVerify=%s,rewardAmount=%s,rewardName=%s,code=%s,msg=%s",
                        rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                ULLog.i(TAG, "onRewardVerify:" + errorMsg);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG,
                        "onRewardVerify", getArg(), rewardMsg));
                // Overwrites the flag from onVideoComplete, so whichever of the two arrives last
                // decides the close outcome; a false verify after completion turns the close into
                // a failure report.
                completed = rewardVerify;
            }

            @Override
            public void onSkippedVideo() {
                // Skipping only logs; completed keeps its value, so a skip before completion ends
                // as a failure on close.
                ULLog.i(TAG, "onSkippedVideo");
            }
        });

        // interaction type 4: download ad
        if (this.rewardVideoAd.getInteractionType() == 4) {
            this.rewardVideoAd.setDownloadListener(new AttachesDownloadListener() {
                @Override
                public void onIdle() {
                    ULLog.i(TAG, "onIdle: 点击下载");
                    mHasShowVideoDownloadActive = false;

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    ULLog.i(TAG, "onDownloadActive: 下载中，点击下载区域暂停");
                    if (!mHasShowVideoDownloadActive) {
                        mHasShowVideoDownloadActive = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    ULLog.i(TAG, "onDownloadPaused: 下载暂停，点击下载区域继续");
                    // Paused and failed downloads show a toast to the player, while the other
                    // download states only log.
                    ULTool.showToast(NorroViaManager.getGameActivity(), "下载暂停，点击下载区域继续");

                    mHasShowVideoDownloadActive = false;
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    ULLog.e(TAG, "onDownloadFailed: 下载失败，点击下载区域重新下载");
                    ULTool.showToast(NorroViaManager.getGameActivity(), "下载失败，点击下载区域重新下载");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    ULLog.i(TAG, "onDownloadFinished: 下载完成");

                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    ULLog.i(TAG, "onInstalled: 安装完成，点击下载区域打开");
                }
            });
        }
    }


    /**
     * This is the only callback here that sets the ready state 1, which lets showAdv go ahead with
     * a show.
     */
    @Override
    public void onRewardVideoCached() {
        ULLog.i(TAG, "onRewardVideoCached");
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onRewardVideoCached",
                getArg()));
        setPreLoadState(1);
    }

    /**
     * The JSON API, RPC and channel-info hooks all return null.
     */
    @Override
    public String onJsonAPI(String jsonString) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String jsonString) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject resultChannelInfo) {
        return null;
    }

    @Override
    protected void receiveMainActivityCreate() {

    }
}
