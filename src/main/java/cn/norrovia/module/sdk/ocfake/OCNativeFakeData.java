package cn.norrovia.module.sdk.ocfake;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.List;

/**
 * One Pangle feed ad, read as native ad data.
 */
public class OCNativeFakeData {
    /**
     * Holds the ad itself. Each getter reads from it on every call.
     */
    private final TTFeedAd feedAd;

    public OCNativeFakeData(TTFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    /**
     * Title and description are passed on as the SDK gives them, with no null check, unlike the
     * url getters.
     */
    public String getTitle() {
        return feedAd.getTitle();
    }

    public String getDes() {
        return feedAd.getDescription();
    }

    /**
     * The icon's url, or "" when the ad has none.
     */
    public String getIconUrl() {
        TTImage icon = feedAd.getIcon();
        if (icon == null || icon.getImageUrl() == null) {
            return "";
        }
        return icon.getImageUrl();
    }

    /**
     * The first image's url, or "" when the ad has none.
     */
    public String getImageUrl() {
        List<TTImage> images = feedAd.getImageList();
        if (images == null || images.isEmpty() || images.get(0) == null || images.get(0).getImageUrl() == null) {
            return "";
        }
        return images.get(0).getImageUrl();
    }

    public void onClick() {
        feedAd.handleClick();
    }
}
