// Stand-in for the outside Pangle ad service (bytedance openadsdk) so the project runs.
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

// One feed ad made from its code id.
public class TTFeedAd {
    private static int clickCount = 0;

    private final String codeId;

    TTFeedAd(String codeId) {
        this.codeId = codeId;
    }

    // Test hook: the clicks handed to feed ads so far.
    public static int getClickCount() {
        return clickCount;
    }

    public String getTitle() {
        return "穿山甲广告 " + codeId;
    }

    public String getDescription() {
        return "穿山甲广告 " + codeId + " 的描述";
    }

    public TTImage getIcon() {
        return new TTImage("file:///android_asset/pangle/icon/" + codeId + ".png");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("file:///android_asset/pangle/img/" + codeId + ".png"));
    }

    // The app hands a click on the ad's view to the ad.
    public void handleClick() {
        clickCount++;
    }
}
