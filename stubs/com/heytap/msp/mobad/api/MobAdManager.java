// Stand-in for the outside Oppo ad service (heytap mobad) so the project runs.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    // Test hook: when set, the next init answers onFailed with this message.
    private static String nextInitFailMsg = null;

    private MobAdManager() {
    }

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public static void setNextInitFail(String message) {
        nextInitFailMsg = message;
    }

    // Answers on the main looper, as the service would, after the caller's init call returns.
    public void init(Context context, String appId, InitParams params, final IInitListener listener) {
        final String failMsg = nextInitFailMsg;
        nextInitFailMsg = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failMsg != null) {
                    listener.onFailed(failMsg);
                } else {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * This is fixed in this stub. The real manager reports its own version.
     */
    public String getSdkVerName() {
        return "1.0.0-stub";
    }

    public int getSdkVerCode() {
        return 100;
    }

    public void exit(Context context) {
    }
}
