package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

/**
 *
 * OPPO原生banner广告
 *
 */
public class ULAdvOppoNativeBanner extends ULAdvOppoNativeBase {

    /**
     * This constructor sets no statistics type, unlike the embed, inter and inter-video classes.
     */
    public ULAdvOppoNativeBanner(String arg) {
        // advKey is the class name, "_", then arg. For example, "1001" gives
        // "ULAdvOppoNativeBanner_1001".
        super(arg,
                ULAdvManager.typeExp.banner.name(),
                ULAdvOppoNativeBanner.class.getSimpleName() + "_" + arg
        );
    }
}
