package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

/**
 *
 * OPPO原生插屏广告
 *
 */
public class ULAdvOppoNativeInter extends ULAdvOppoNativeBase {

    public ULAdvOppoNativeInter(String arg) {
        // advKey is the class name, "_", then arg. For example, "1001" gives
        // "ULAdvOppoNativeInter_1001".
        super(arg,
                ULAdvManager.typeExp.inter.name(),
                ULAdvOppoNativeInter.class.getSimpleName() + "_" + arg
        );

        // Statistics use the old type name "interstitial", while the ad type stays "inter".
        setStatisticsType(ULAdvManager.oldTypeExp.interstitial.name());
    }
}
