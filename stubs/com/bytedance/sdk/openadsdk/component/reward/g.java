// Stand-in for the outside Pangle ad service (bytedance openadsdk) so the project runs.
package com.bytedance.sdk.openadsdk.component.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

// The reward video loader.
public class g {
    private static g instance;

    // Test hook: when set, the next load answers onError(code, msg).
    private static boolean nextLoadError = false;
    private static int nextLoadErrorCode;
    private static String nextLoadErrorMsg;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private g() {
    }

    public static g a(Context context) {
        if (instance == null) {
            instance = new g();
        }
        return instance;
    }

    public static void setNextLoadError(int code, String msg) {
        nextLoadError = true;
        nextLoadErrorCode = code;
        nextLoadErrorMsg = msg;
    }

    // Answers on the main looper: the loaded ad, then its cached video; or an error.
    public void a(final AdSlot slot, final TTAdNative.RewardVideoAdListener listener) {
        final boolean fail = nextLoadError;
        final int code = nextLoadErrorCode;
        final String msg = nextLoadErrorMsg;
        nextLoadError = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onError(code, msg);
                } else if (slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
                    listener.onError(TTAdNative.ERROR_CODE_ID_EMPTY, TTAdNative.ERROR_CODE_ID_EMPTY_MSG);
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                    listener.onRewardVideoCached();
                }
            }
        });
    }
}
