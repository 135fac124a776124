package cn.norrovia.base.adv;

import cn.norrovia.base.ULModuleBase;

/**
 * Base of an ad module (the main class that starts an ad SDK and owns its ad objects).
 */
public abstract class ULAdvBase extends ULModuleBase {

    public abstract void addListener();

    // Passes the SDK init result on to the module's ad objects.
    public abstract void notifyInitState(boolean state);
}
