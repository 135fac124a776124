/*
 * Wraps one OCNativeFake loader for a single position id and runs its load requests one at a time.
 * load queues each game JSON, and handleAdItemQueue starts a loadAd only when none is in flight.
 * The listener reports the first returned ad, or a failure, to the callback with the in-flight
 * request's JSON. It then clears the busy flag and starts the next queued request.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvINativeItemCallBack;
import cn.norrovia.base.adv.ULAdvINativeObjectItem;
import cn.norrovia.base.adv.ULAdvNativeResponseDataItem;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.module.sdk.ocfake.OCINativeFakeListener;
import cn.norrovia.module.sdk.ocfake.OCNativeFake;
import cn.norrovia.module.sdk.ocfake.OCNativeFakeData;
import cn.norrovia.utils.ULQueue;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;

/**
 *
 * 封装OPPO的原生广告基础加载
 *
 */
public class ULAdvOppoAttachesNativeFakeItem implements ULAdvINativeObjectItem {
    private static final String TAG = ULAdvOppoAttachesNativeFakeItem.class.getSimpleName();
    private String advParam;
    private OCNativeFake nativeAd;

    private ULAdvINativeItemCallBack myNativeAdvCallback;
    /**
     * Pending requests wait here; loadingAdItem stays true from loadAd until a listener result,
     * and loadingAdDataItem is the request whose gameJson that result reports.
     */
    private ULQueue loadAdRequestQueue = new ULQueue();
    private boolean loadingAdItem = false;
    private MyAdDataItem loadingAdDataItem = null;

    class MyAdDataItem {
        private JsonObject gameJson = null;

        MyAdDataItem(JsonObject gameJson) {
            this.gameJson = gameJson;
        }
    }

    public ULAdvOppoAttachesNativeFakeItem(Activity activity, final String posId,
                                           final ULAdvINativeItemCallBack callback) {
        advParam = posId;
        myNativeAdvCallback = callback;
        nativeAd = new OCNativeFake(activity, posId, new OCINativeFakeListener() {

            @Override
            public void onAdLoad(ArrayList<OCNativeFakeData> ads) {
                // Only the first ad is used; a null or empty list, or a null first entry, reports
                // "no ad".
                if (ads != null && ads.size() > 0) {
                    OCNativeFakeData adData = ads.get(0);
                    if (adData != null) {
                        // The splash activity is used while it exists, otherwise the game
                        // activity.
                        Activity activity = ULSplashActivity.splashActivity == null ?
                                NorroViaManager.getGameActivity()
                                : ULSplashActivity.splashActivity;
                        ULAdvNativeResponseDataItem adResData = new ULAdvNativeResponseDataItem(activity, adData);
                        myNativeAdvCallback.onGetItemSuccessed(loadingAdDataItem.gameJson, adResData, advParam);
                    } else {
                        myNativeAdvCallback.onGetItemFailed(loadingAdDataItem.gameJson, advParam, "no ad");
                    }
                } else {
                    myNativeAdvCallback.onGetItemFailed(loadingAdDataItem.gameJson, advParam, "no ad");
                }
                // The queue moves on after every result, whether success or failure.
                rehandleAdItemQueue();
            }

            @Override
            public void onAdLoadFail(int errorCode, String errorMsg) {
                String msg = "errorCode=" + errorCode + ";errorMsg=" + errorMsg;

                ULLog.e(TAG, "onError:" + msg);

                myNativeAdvCallback.onGetItemFailed(loadingAdDataItem.gameJson, advParam, msg);
                rehandleAdItemQueue();
            }
        });
    }

    /**
     * Nothing is released on dispose.
     */
    @Override
    public void onDispose() {

    }

    private void handleAdItemQueue() {
        // While a load is in flight, new requests wait; two quick loads start the first and hold
        // the second until onAdLoad or onAdLoadFail.
        if (loadingAdItem) {
            return;
        }
        MyAdDataItem adItem = (MyAdDataItem) loadAdRequestQueue.deQueue();
        if (adItem != null) {
            loadingAdItem = true;
            loadingAdDataItem = adItem;
            Activity activity = ULSplashActivity.splashActivity == null ?
                    NorroViaManager.getGameActivity() :
                    ULSplashActivity.splashActivity;
            nativeAd.loadAd(activity);
        }
    }

    private void rehandleAdItemQueue() {
        loadingAdItem = false;
        handleAdItemQueue();
    }

    @Override
    public void load(JsonObject gameJson) {
        // Each call queues its own JSON, so every result is matched to the request that started
        // it.
        MyAdDataItem adItem = new MyAdDataItem(gameJson);
        loadAdRequestQueue.enQueue(adItem);
        handleAdItemQueue();
    }

}
