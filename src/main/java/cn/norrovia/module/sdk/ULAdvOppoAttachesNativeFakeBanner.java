package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

public class ULAdvOppoAttachesNativeFakeBanner extends ULAdvOppoAttachesNativeFakeBase {

    /**
     * The key "ULAdvOppoAttachesNativeFakeBanner_<oppo>" matches the NativeFakeBanner show lookup.
     */
    public ULAdvOppoAttachesNativeFakeBanner(String oppo) {
        super(oppo, ULAdvManager.typeExp.banner.name(), ULAdvOppoAttachesNativeFakeBanner.class.getSimpleName() + "_" + oppo);
    }
}
