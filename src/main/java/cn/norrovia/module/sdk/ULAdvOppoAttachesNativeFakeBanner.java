/*
 * Banner variant of the attaches native-fake ad object: it passes its argument, the banner type
 * name and its lookup key to the base class.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

public class ULAdvOppoAttachesNativeFakeBanner extends ULAdvOppoAttachesNativeFakeBase {

    /**
     * The key "ULAdvOppoAttachesNativeFakeBanner_<arg>" matches the NativeFakeBanner show lookup.
     */
    public ULAdvOppoAttachesNativeFakeBanner(String arg) {
        super(arg, ULAdvManager.typeExp.banner.name(), ULAdvOppoAttachesNativeFakeBanner.class.getSimpleName() + "_" + arg);
    }
}
