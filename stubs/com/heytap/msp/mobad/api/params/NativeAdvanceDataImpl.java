// Stand-in for the outside Oppo ad service (heytap mobad) so the project runs.
package com.heytap.msp.mobad.api.params;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;

import java.util.Collections;
import java.util.List;

// One native ad made from its posId. A posId containing "video" gives a video creative (13),
// any other an image creative (2).
public class NativeAdvanceDataImpl implements INativeAdvanceData {
    public static final int CREATIVE_IMAGE = 2;
    public static final int CREATIVE_VIDEO = 13;

    private final String posId;
    private int clickCount = 0;

    public NativeAdvanceDataImpl(String posId) {
        this.posId = posId;
    }

    @Override
    public String getTitle() {
        return "广告 " + posId;
    }

    @Override
    public String getDesc() {
        return "广告 " + posId + " 的描述";
    }

    @Override
    public List<INativeAdFile> getImgFiles() {
        return Collections.singletonList(adFile("file:///android_asset/oppo/img/" + posId + ".png"));
    }

    @Override
    public List<INativeAdFile> getIconFiles() {
        return Collections.singletonList(adFile("file:///android_asset/oppo/icon/" + posId + ".png"));
    }

    @Override
    public String getClickBnText() {
        return getCreativeType() == CREATIVE_VIDEO ? "观看视频" : "查看详情";
    }

    @Override
    public int getCreativeType() {
        return posId != null && posId.toLowerCase().contains("video") ? CREATIVE_VIDEO : CREATIVE_IMAGE;
    }

    // Plays the video at once on the main looper; an image ad answers a play error.
    @Override
    public void bindMediaView(Context context, MediaView mediaView, final INativeAdvanceMediaListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getCreativeType() == CREATIVE_VIDEO) {
                    listener.onVideoPlayStart();
                    listener.onVideoPlayComplete();
                } else {
                    listener.onVideoPlayError(-1, "not a video creative");
                }
            }
        });
    }

    // A click on any of the click views is a click on this ad.
    @Override
    public void bindToView(Context context, ViewGroup container, List<View> clickViews) {
        if (clickViews == null) return;
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click();
                }
            });
        }
    }

    public int getClickCount() {
        return clickCount;
    }

    private void click() {
        clickCount++;
    }

    private static INativeAdFile adFile(final String url) {
        return new INativeAdFile() {
            @Override
            public String getUrl() {
                return url;
            }
        };
    }
}
