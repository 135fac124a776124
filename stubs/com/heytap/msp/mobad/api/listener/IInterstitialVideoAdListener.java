// Stand-in for the outside Oppo ad service (heytap mobad) so the project runs.
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onVideoPlayComplete();

    void onAdFailed(String errMsg);

    void onAdFailed(int errCode, String errMsg);
}
