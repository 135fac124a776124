/*
 * Requests Pangle feed ads for the position given at construction, turns each non-null TTFeedAd
 * into OCNativeFakeData, and passes the list to the listener. Each loadAd call builds its own slot
 * and TTAdNative from the activity it is given, so calls do not share load state. Results arrive
 * through onAdLoad or onAdLoadFail.
 */
package cn.norrovia.module.sdk.ocfake;

import android.app.Activity;

import cn.norrovia.base.ULLog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Pangle feed ads for one position and hands them on as native ad data.
 */
public class OCNativeFake {
    private static final String TAG = OCNativeFake.class.getSimpleName();
    /**
     * The requested image size in px, a 2:1 ratio.
     */
    private static final int IMAGE_WIDTH = 640;
    private static final int IMAGE_HEIGHT = 320;

    private final String posId;
    private final OCINativeFakeListener listener;

    /**
     * The activity is not kept; loadAd takes its own.
     */
    public OCNativeFake(Activity activity, String posId, OCINativeFakeListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(Activity activity) {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(posId)
                .setImageAcceptedSize(IMAGE_WIDTH, IMAGE_HEIGHT)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                ULLog.e(TAG, "onError: code = " + code + "; msg = " + message);
                listener.onAdLoadFail(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or all-null ad list gives an empty list rather than a failure, so
                // onAdLoad can receive zero ads.
                ArrayList<OCNativeFakeData> list = new ArrayList<>();
                if (ads != null) {
                    for (TTFeedAd ad : ads) {
                        if (ad != null) {
                            list.add(new OCNativeFakeData(ad));
                        }
                    }
                }
                listener.onAdLoad(list);
            }
        });
    }
}
