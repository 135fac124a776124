package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

/**
 *
 * OPPO原生插屏视频广告
 *
 */
public class ULAdvOppoNativeInterVideo extends ULAdvOppoNativeBase {

    public ULAdvOppoNativeInterVideo(String arg) {
        // advKey is the class name, "_", then arg. For example, "1001" gives
        // "ULAdvOppoNativeInterVideo_1001".
        super(arg,
                ULAdvManager.typeExp.interVideo.name(),
                ULAdvOppoNativeInterVideo.class.getSimpleName() + "_" + arg
        );

        // Statistics use the old type name "fullscreen", while the ad type stays "interVideo".
        setStatisticsType(ULAdvManager.oldTypeExp.fullscreen.name());
    }
}
