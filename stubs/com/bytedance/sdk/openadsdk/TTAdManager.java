// Stand-in for the outside Pangle ad service (bytedance openadsdk) so the project runs.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private static final String SDK_VERSION = "0.0.1-stand-in";

    TTAdManager() {
    }

    public String getSDKVersion() {
        return SDK_VERSION;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
