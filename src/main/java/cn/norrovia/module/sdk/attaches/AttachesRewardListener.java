package cn.norrovia.module.sdk.attaches;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * The play listener of an attached Pangle reward video.
 */
public interface AttachesRewardListener extends TTRewardVideoAd.RewardAdInteractionListener {
}
