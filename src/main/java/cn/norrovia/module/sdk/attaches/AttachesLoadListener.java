package cn.norrovia.module.sdk.attaches;

import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * The reward-video load listener of the attached Pangle ads.
 */
public interface AttachesLoadListener extends TTAdNative.RewardVideoAdListener {
}
