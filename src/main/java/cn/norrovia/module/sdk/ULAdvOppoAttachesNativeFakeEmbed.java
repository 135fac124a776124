/*
 * Embedded variant of the fake native ad, keyed by class name plus "_" plus arg and counted under
 * the old embedded statistics type.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

/**
 *
 * OPPO原生嵌入广告的假实现
 *
 */
public class ULAdvOppoAttachesNativeFakeEmbed extends ULAdvOppoAttachesNativeFakeBase {

    public ULAdvOppoAttachesNativeFakeEmbed(String arg) {
        super(arg,
                ULAdvManager.typeExp.embed.name(),
                ULAdvOppoAttachesNativeFakeEmbed.class.getSimpleName() + "_" + arg
        );

        setStatisticsType(ULAdvManager.oldTypeExp.embedded.name());
    }
}
