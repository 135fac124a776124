// Stand-in for the outside Pangle ad service (bytedance openadsdk) so the project runs.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    // The stand-in's own answer to a slot without a code id.
    public static final int ERROR_CODE_ID_EMPTY = 40000;
    public static final String ERROR_CODE_ID_EMPTY_MSG = "code id is empty";

    // Test hook: when set, the next loadFeedAd answers onError(code, msg).
    private static boolean nextFeedError = false;
    private static int nextFeedErrorCode;
    private static String nextFeedErrorMsg;

    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative() {
    }

    public static void setNextFeedError(int code, String msg) {
        nextFeedError = true;
        nextFeedErrorCode = code;
        nextFeedErrorMsg = msg;
    }

    // Answers on the main looper with one feed ad made for the slot's code id, or an error.
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        final boolean fail = nextFeedError;
        final int code = nextFeedErrorCode;
        final String msg = nextFeedErrorMsg;
        nextFeedError = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onError(code, msg);
                } else if (slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                    listener.onError(ERROR_CODE_ID_EMPTY, ERROR_CODE_ID_EMPTY_MSG);
                } else {
                    List<TTFeedAd> ads = new ArrayList<TTFeedAd>();
                    ads.add(new TTFeedAd(slot.getCodeId()));
                    listener.onFeedAdLoad(ads);
                }
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
