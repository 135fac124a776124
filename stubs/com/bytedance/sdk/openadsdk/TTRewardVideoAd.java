// Stand-in for the outside Pangle ad service (bytedance openadsdk) so the project runs.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

// A loaded reward video for one slot. Showing it plays the whole video at once on the main looper.
public class TTRewardVideoAd {
    public static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    // Test hook, used by the next show.
    private static boolean nextUnfinished = false;

    private final AdSlot slot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener interactionListener;

    public TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    // The next show is skipped before the end and not rewarded.
    public static void setNextUnfinished(boolean unfinished) {
        nextUnfinished = unfinished;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * This is ignored in this stub. Pangle reports download progress to this listener.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * This is fixed in this stub. Pangle returns the ad's own type.
     */
    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public void showRewardVideoAd(Activity activity) {
        final boolean unfinished = nextUnfinished;
        nextUnfinished = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                play(unfinished);
            }
        });
    }

    private void play(boolean unfinished) {
        RewardAdInteractionListener listener = interactionListener;
        if (listener == null) {
            return;
        }
        listener.onAdShow();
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
