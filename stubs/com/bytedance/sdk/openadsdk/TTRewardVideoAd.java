// Stand-in for the outside Pangle ad service (bytedance openadsdk) so the project runs.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

// A loaded reward video for one slot. Showing it plays the whole video at once on the main looper.
public class TTRewardVideoAd {
    public static final int INTERACTION_TYPE_LANDING_PAGE = 3;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
    private static final long DOWNLOAD_TOTAL_BYTES = 1024 * 1024;

    // Test hooks, each used by the next ad made or the next show.
    private static int nextInteractionType = INTERACTION_TYPE_LANDING_PAGE;
    private static boolean nextUnfinished = false;
    private static boolean nextPlayError = false;
    private static boolean nextBarClick = false;

    private final AdSlot slot;
    private final int interactionType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    public TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
        this.interactionType = nextInteractionType;
        nextInteractionType = INTERACTION_TYPE_LANDING_PAGE;
    }

    // The next ad made has this interaction type (4 is a download ad).
    public static void setNextInteractionType(int type) {
        nextInteractionType = type;
    }

    // The next show is skipped before the end and not rewarded.
    public static void setNextUnfinished(boolean unfinished) {
        nextUnfinished = unfinished;
    }

    // The next show fails while playing.
    public static void setNextPlayError(boolean playError) {
        nextPlayError = playError;
    }

    // The next show's player clicks the ad bar once (a download ad then downloads and installs).
    public static void setNextBarClick(boolean barClick) {
        nextBarClick = barClick;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void showRewardVideoAd(Activity activity) {
        final boolean unfinished = nextUnfinished;
        final boolean playError = nextPlayError;
        final boolean barClick = nextBarClick;
        nextUnfinished = false;
        nextPlayError = false;
        nextBarClick = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                play(unfinished, playError, barClick);
            }
        });
    }

    private void play(boolean unfinished, boolean playError, boolean barClick) {
        RewardAdInteractionListener listener = interactionListener;
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        if (barClick) {
            listener.onAdVideoBarClick();
            if (interactionType == INTERACTION_TYPE_DOWNLOAD && downloadListener != null) {
                String appName = "App " + slot.getCodeId();
                String fileName = slot.getCodeId() + ".apk";
                downloadListener.onDownloadActive(DOWNLOAD_TOTAL_BYTES, 0, fileName, appName);
                downloadListener.onDownloadFinished(DOWNLOAD_TOTAL_BYTES, fileName, appName);
                downloadListener.onInstalled(fileName, appName);
            }
        }
        if (playError) {
            listener.onVideoError();
            return;
        }
        if (unfinished) {
            listener.onSkippedVideo();
            listener.onRewardVerify(false, 0, slot.getRewardName(), 0, "");
        } else {
            listener.onVideoComplete();
            listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName(), 0, "");
        }
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                            String errorMsg);

        void onSkippedVideo();
    }
}
