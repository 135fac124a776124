/*
 * Interstitial variant of the fake native ad, keyed by class name plus "_" plus arg and counted
 * under the old interstitial statistics type.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

/**
 *
 * OPPO原生插屏广告的假实现
 *
 */
public class ULAdvOppoAttachesNativeFakeInter extends ULAdvOppoAttachesNativeFakeBase {

    public ULAdvOppoAttachesNativeFakeInter(String arg) {
        super(arg,
                ULAdvManager.typeExp.inter.name(),
                ULAdvOppoAttachesNativeFakeInter.class.getSimpleName() + "_" + arg
        );

        setStatisticsType(ULAdvManager.oldTypeExp.interstitial.name());
    }
}
