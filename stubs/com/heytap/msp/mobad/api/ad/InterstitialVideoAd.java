// Stand-in for the outside Oppo ad service (heytap mobad) so the project runs.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd {
    // Test hook: when set, the next loadAd answers onAdFailed(code, msg).
    private static boolean nextLoadFail = false;
    private static int nextLoadFailCode;
    private static String nextLoadFailMsg;

    private final IInterstitialVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed = false;

    /**
     * posId is ignored in this stub. The real ad loads by it.
     */
    public InterstitialVideoAd(Context context, String posId, IInterstitialVideoAdListener listener) {
        this.listener = listener;
    }

    public static void setNextLoadFail(int code, String msg) {
        nextLoadFail = true;
        nextLoadFailCode = code;
        nextLoadFailMsg = msg;
    }

    // Answers on the main looper: onAdReady, or the failure a test set.
    public void loadAd() {
        final boolean fail = nextLoadFail;
        final int code = nextLoadFailCode;
        final String msg = nextLoadFailMsg;
        nextLoadFail = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (fail) {
                    listener.onAdFailed(code, msg);
                } else {
                    listener.onAdReady();
                }
            }
        });
    }

    // Plays the whole video at once: show, complete, close.
    public void showAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                listener.onAdShow();
                listener.onVideoPlayComplete();
                listener.onAdClose();
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
