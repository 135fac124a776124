package cn.norrovia.module.sdk.attaches;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Builds the reward-video slots of the attached Pangle ads. orientation: 1 vertical, 2 horizontal.
 */
public class AttachesVideoManager {
    private static final int ORIENTATION_VERTICAL = 1;
    private static final String REWARD_NAME = "金币";
    private static final int REWARD_AMOUNT = 1;

    /**
     * Express slot: the ad view is rendered by the SDK at this size in dp.
     */
    public static AdSlot getExpressAdSlot(String codeId, String userId, int orientation) {
        // Any orientation other than 1 gets the horizontal size.
        boolean vertical = orientation == ORIENTATION_VERTICAL;
        // Width and height swap with orientation: 360x640 when vertical, 640x360 otherwise.
        return slotBuilder(codeId, userId, orientation)
                .setExpressViewAcceptedSize(vertical ? 360 : 640, vertical ? 640 : 360)
                .build();
    }

    /**
     * SDK slot: the ad is rendered from images of this size in px.
     */
    public static AdSlot getSdkAdSlot(String codeId, String userId, int orientation) {
        boolean vertical = orientation == ORIENTATION_VERTICAL;
        // Same swap in pixels: 1080x1920 when vertical, 1920x1080 otherwise.
        return slotBuilder(codeId, userId, orientation)
                .setImageAcceptedSize(vertical ? 1080 : 1920, vertical ? 1920 : 1080)
                .build();
    }

    // What both reward-video slots carry.
    private static AdSlot.Builder slotBuilder(String codeId, String userId, int orientation) {
        // Every slot asks for a reward of REWARD_AMOUNT (1) of REWARD_NAME.
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setUserID(userId)
                .setOrientation(orientation)
                .setRewardName(REWARD_NAME)
                .setRewardAmount(REWARD_AMOUNT);
    }

    /**
     * Each call asks the SDK for an ad loader bound to the given activity.
     */
    public static TTAdNative getTTNativeAd(Activity activity) {
        return TTAdSdk.getAdManager().createAdNative(activity);
    }
}
