package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

/**
 *
 * OPPO原生文字banner广告
 *
 */
public class ULAdvOppoNativeTextBanner extends ULAdvOppoNativeBase {

    public ULAdvOppoNativeTextBanner(String arg) {
        // advKey is the class name, "_", then arg. For example, "1001" gives
        // "ULAdvOppoNativeTextBanner_1001".
        super(arg,
                ULAdvManager.typeExp.banner.name(),
                ULAdvOppoNativeTextBanner.class.getSimpleName() + "_" + arg
        );
    }
}
