/*
 * Holds one ad slot's identity (arg, type, key), its show data and its load state, and leaves the
 * SDK-specific init, load, show and close steps to subclasses. preLoadAdv marks the slot as
 * loading (2), tells ULAdvManager a load was requested, then calls the subclass loadAdv. reLoadAdv
 * runs that same sequence again ten seconds later on the main thread. advSkip reports to
 * ULAdvManager under the slot's key. The statistic methods write lines to ULAdvRecord that carry
 * the key and the advertiser and type labels, and those labels stay empty strings until their
 * setters are called.
 */
package cn.norrovia.base.adv;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBase;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Base of one ad object (one ad slot of one type), registered with ULAdvManager under its key.
 */
public abstract class ULAdvObjectBase extends ULModuleBase {
    private static final String TAG = "ULAdvObjectBase";
    /**
     * In milliseconds: a reload asked for now runs preLoadAdv 10000 ms, that is ten seconds,
     * later.
     */
    private static final long RELOAD_DELAY = 10000;

    private final String arg;
    private final String advType;
    private final String advKey;
    private JsonObject showData;
    private boolean opened = false;
    /**
     * Empty until setStatisticsAdvertiser is called, so records written before that carry an empty
     * field.
     */
    private String statisticsAdvertiser = "";
    private String statisticsType = "";

    protected boolean isInit = false;
    protected boolean initState = false;
    /**
     * 1 ready, 2 loading, 3 failed
     */
    protected int preLoadState = 0;
    protected String onLoadFailMsg = "";

    public ULAdvObjectBase(String arg, String advType, String advKey) {
        this.arg = arg;
        this.advType = advType;
        this.advKey = advKey;
    }

    public String getArg() {
        return arg;
    }

    public String getAdvType() {
        return advType;
    }

    public String getAdvKey() {
        return advKey;
    }

    public void setShowData(JsonObject showData) {
        this.showData = showData;
    }

    public JsonObject getShowData() {
        return showData;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setPreLoadState(int preLoadState) {
        this.preLoadState = preLoadState;
    }

    public int getPreLoadState() {
        return preLoadState;
    }

    public void setStatisticsAdvertiser(String statisticsAdvertiser) {
        this.statisticsAdvertiser = statisticsAdvertiser;
    }

    public void setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
    }

    // The main module passes its SDK init result here.
    public void receiveMainClassInitState(boolean state) {
        receiveInitState(state);
    }

    public void preLoadAdv() {
        ULLog.i(TAG, "preLoadAdv:" + advKey);
        // Set before the manager is told and before loadAdv runs, so any state that loadAdv itself
        // sets, even synchronously, is the one that remains.
        setPreLoadState(2);
        ULAdvManager.onAdvObjectLifeCycleRequest(advKey);
        loadAdv();
    }

    // Loads again after a delay, on the main thread.
    public void reLoadAdv() {
        ULLog.i(TAG, "reLoadAdv:" + advKey + " in " + RELOAD_DELAY + "ms");
        // Posting to the main looper lets this be called from any thread; each call posts its own
        // delayed run, so two calls give two loads.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                preLoadAdv();
            }
        }, RELOAD_DELAY);
    }

    public void advSkip(JsonObject showData, String msg) {
        ULAdvManager.onAdvObjectLifeCycleSkip(advKey, msg, showData);
    }

    // The module-check panel listens on that event.
    public void dispatchFailMsgToMc(String eventName, String msg) {
        ULEventDispatcher.getInstance().dispatchEventWith(eventName, msg);
    }

    public void statisticVideoPlayStart() {
        // The record reads time|advKey|statisticVideoPlayStart|advertiser|type|arg, e.g. with
        // unset labels "time|k|statisticVideoPlayStart|||a".
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(advKey, "statisticVideoPlayStart", statisticsAdvertiser, statisticsType, arg));
    }

    public void statisticVideoPlayComplete() {
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(advKey, "statisticVideoPlayComplete", statisticsAdvertiser, statisticsType, arg));
    }

    protected abstract void loadAdv();

    public abstract String getMainClassName();

    public abstract void closeAdv(JsonValue param);

    public abstract void showAdv(JsonObject showData);

    public abstract void receiveInitState(boolean initState);

    protected abstract void receiveMainActivityCreate();

    protected abstract void receiveSetVersion();

    protected abstract void initAdv();
}
