package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

/**
 *
 * OPPO原生嵌入广告
 *
 */
public class ULAdvOppoNativeEmbed extends ULAdvOppoNativeBase {

    public ULAdvOppoNativeEmbed(String arg) {
        // advKey is the class name, "_", then arg. For example, "1001" gives
        // "ULAdvOppoNativeEmbed_1001".
        super(arg,
                ULAdvManager.typeExp.embed.name(),
                ULAdvOppoNativeEmbed.class.getSimpleName() + "_" + arg
        );

        // Statistics are reported under the old type name "embedded", while the ad type stays
        // "embed".
        setStatisticsType(ULAdvManager.oldTypeExp.embedded.name());
    }
}
