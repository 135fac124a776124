/*
 * Loads OPPO native advance ads for one position, one request at a time, and reports each result
 * to the callback together with the game JSON that asked for it. load wraps the JSON in an item
 * and queues it. handleAdItemQueue starts the next item only when no load is in flight, and keeps
 * it in loadingAdDataItem so the SDK listener can read it. Both listener outcomes report first and
 * then call rehandleAdItemQueue, which clears the busy flag and starts the next queued item. The
 * one NativeAdvanceAd serves every request in turn.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.view.View;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.adv.ULAdvINativeItemCallBack;
import cn.norrovia.base.adv.ULAdvINativeObjectItem;
import cn.norrovia.base.adv.ULAdvNativeResponseDataItem;
import cn.norrovia.utils.ULQueue;

import com.eclipsesource.json.JsonObject;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 封装OPPO的原生广告基础加载
 *
 */
public class ULAdvOppoNativeItem implements ULAdvINativeObjectItem {
    private static final String TAG = ULAdvOppoNativeItem.class.getSimpleName();
    private String advParam;
    private NativeAdvanceAd nativeAd;

    private ULAdvINativeItemCallBack myNativeAdvCallback;
    private ULQueue loadAdRequestQueue = new ULQueue();
    /**
     * True from dequeue until the SDK answers; while it is true, new load calls only queue.
     */
    private boolean loadingAdItem = false;
    /**
     * The request whose result the listener reports; it is set just before loadAd, so it is
     * non-null whenever a listener callback arrives.
     */
    private MyAdDataItem loadingAdDataItem = null;

    /**
     * Holds the game JSON of one queued request so it can be handed back with the result.
     */
    class MyAdDataItem {
        private JsonObject gameJson = null;

        MyAdDataItem(JsonObject gameJson) {
            this.gameJson = gameJson;
        }
    }

    public ULAdvOppoNativeItem(final Activity activity, final String posId,
                               final ULAdvINativeItemCallBack callback) {
        advParam = posId;
        myNativeAdvCallback = callback;
        nativeAd = new NativeAdvanceAd(activity, posId, new INativeAdvanceLoadListener() {

            @Override
            public void onAdSuccess(List<INativeAdvanceData> ads) {
                // Read before reporting; the next request replaces loadingAdDataItem only later,
                // in rehandleAdItemQueue.
                JsonObject gameJson = loadingAdDataItem.gameJson;
                // Only the first ad of the list is used; a null or empty list counts as no ad.
                INativeAdvanceData adData = (ads != null && ads.size() > 0) ? ads.get(0) : null;
                if (adData != null) {
                    ULAdvNativeResponseDataItem adResData = new ULAdvNativeResponseDataItem(activity, adData);
                    // A click on the response item's container is a click on the ad.
                    List<View> clickViews = new ArrayList<View>();
                    clickViews.add(adResData.getContainerView());
                    adData.bindToView(activity, adResData.getContainerView(), clickViews);
                    myNativeAdvCallback.onGetItemSuccessed(gameJson, adResData, advParam);
                } else {
                    myNativeAdvCallback.onGetItemFailed(gameJson, advParam, "no ad");
                }
                // Runs after the callback returns, so a load made from inside the callback is
                // queued and started here, behind the current one.
                rehandleAdItemQueue();
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                String msg = "errorCode=" + errorCode + ";errorMsg=" + errorMsg;

                ULLog.e(TAG, "onAdFailed:" + msg);

                // Reports for the current request and then moves on, so one failure does not stall
                // the queue.
                myNativeAdvCallback.onGetItemFailed(loadingAdDataItem.gameJson, advParam, msg);
                rehandleAdItemQueue();
            }
        });
    }

    @Override
    public void onDispose() {

    }

    private void handleAdItemQueue() {
        if (loadingAdItem) {
            return;
        }
        // deQueue gives null when the queue is empty, which leaves the loader idle.
        MyAdDataItem adItem = (MyAdDataItem) loadAdRequestQueue.deQueue();
        if (adItem != null) {
            loadingAdItem = true;
            loadingAdDataItem = adItem;
            nativeAd.loadAd();
        }
    }

    private void rehandleAdItemQueue() {
        // Cleared first, or handleAdItemQueue would return at once and the queue would stall.
        loadingAdItem = false;
        handleAdItemQueue();
    }

    @Override
    public void load(JsonObject gameJson) {
        // Example: two quick calls with A then B; A starts a load and B waits in the queue until
        // A's result is reported.
        MyAdDataItem adItem = new MyAdDataItem(gameJson);
        loadAdRequestQueue.enQueue(adItem);
        handleAdItemQueue();
    }

}
