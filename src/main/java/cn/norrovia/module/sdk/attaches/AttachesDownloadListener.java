package cn.norrovia.module.sdk.attaches;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * The download listener of an attached Pangle download ad.
 */
public interface AttachesDownloadListener extends TTAppDownloadListener {
}
