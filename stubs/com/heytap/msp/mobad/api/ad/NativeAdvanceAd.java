// Stand-in for the outside Oppo ad service (heytap mobad) so the project runs.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceDataImpl;

import java.util.ArrayList;
import java.util.List;

public class NativeAdvanceAd {
    // Test hook: when set, the next loadAd answers onAdFailed(code, msg).
    private static boolean nextLoadFail = false;
    private static int nextLoadFailCode;
    private static String nextLoadFailMsg;

    private final String posId;
    private final INativeAdvanceLoadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public static void setNextLoadFail(int code, String msg) {
        nextLoadFail = true;
        nextLoadFailCode = code;
        nextLoadFailMsg = msg;
    }

    // Answers on the main looper with one ad made for this posId, or the failure a test set.
    public void loadAd() {
        final boolean fail = nextLoadFail;
        final int code = nextLoadFailCode;
        final String msg = nextLoadFailMsg;
        nextLoadFail = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onAdFailed(code, msg);
                } else {
                    List<INativeAdvanceData> ads = new ArrayList<INativeAdvanceData>();
                    ads.add(new NativeAdvanceDataImpl(posId));
                    listener.onAdSuccess(ads);
                }
            }
        });
    }
}
