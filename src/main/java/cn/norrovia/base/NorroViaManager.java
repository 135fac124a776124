/*
 * Boots the SDK from the config and routes traffic in both directions. onCreate must run first: it
 * stores the game activity, builds ad objects and modules by reflection into ULAdvManager and
 * moduleList, and then initializes the modules in list order. Lifecycle calls reach only modules
 * that implement ULILifeCycle, in that same order. JsonAPI dispatches the game's requests by cmd
 * to events, ad objects or modules, while modules and ads answer back through JsonRpcCall to the
 * single listener.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.myinterface.ULIJsonRpcListener;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.modulecheck.MCULManager;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;

/**
 * The SDK's entry for the game: loads the configured ad objects and modules, passes on the game
 * activity's lifecycle, and carries the calls between the game and the modules.
 */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    private static final String SDK_PACKAGE = "cn.norrovia.module.sdk.";
    /**
     * Set by onCreate and null before it; exitGameResult in ULModuleBaseSdk checks for that null.
     */
    private static Activity gameActivity;
    private static ULIJsonRpcListener jsonRpcListener;
    /**
     * Filled by createModules in config order; that order decides the lifecycle order, which
     * module getChannelModule picks and which answer the JsonAPI default route keeps.
     */
    private static final ArrayList<ULModuleBase> moduleList = new ArrayList<>();

    public static void onCreate(Activity game) {
        ULLog.i(TAG, "onCreate");
        gameActivity = game;
        // ULConfig reads through ULApplication, so the application must be created first; a failed
        // read yields an empty object and nothing is loaded.
        JsonObject config = ULConfig.getConfigJsonObject();
        // Ad objects are registered in ULAdvManager before any module is created or initialized.
        createAdvObjects(config.get("a_sdk_adv_list"));
        createModules(config.get("a_sdk_module_list"));
        for (ULModuleBase module : moduleList) {
            module.onInitModule();
        }
        ULEventDispatcher.getInstance().dispatchEventWith("eventOnInitSdkInMainActivity", game);
        // The module check opens only when i_sdk_module_check is exactly 1; a missing key reads as
        // 0.
        if (ULTool.GetJsonValInt(config, "i_sdk_module_check", 0) == 1) {
            MCULManager.open(game);
        }
    }

    // Each entry is an ad key "ClassName_arg": the class name has no '_', the arg may.
    private static void createAdvObjects(JsonValue list) {
        if (list == null || !list.isArray()) {
            return;
        }
        for (JsonValue item : list.asArray()) {
            if (!item.isString()) {
                ULLog.e(TAG, "a_sdk_adv_list: not a string: " + item);
                continue;
            }
            String advKey = item.asString();
            // Split at the first '_': "Foo_a_b" loads cn.norrovia.module.sdk.Foo with arg "a_b",
            // and "Foo" alone gets arg "".
            int index = advKey.indexOf('_');
            String className = index < 0 ? advKey : advKey.substring(0, index);
            String arg = index < 0 ? "" : advKey.substring(index + 1);
            try {
                Class<?> clazz = Class.forName(SDK_PACKAGE + className);
                // The class needs a public constructor taking one String. A missing class, a
                // missing constructor or a class that is not a ULAdvObjectBase lands in the catch,
                // and only that entry is skipped.
                ULAdvObjectBase advObject = (ULAdvObjectBase) clazz.getConstructor(String.class).newInstance(arg);
                ULAdvManager.registerAdvObject(advObject);
                ULLog.i(TAG, "ad object created: " + advKey);
            } catch (Exception | LinkageError e) {
                ULLog.e(TAG, "ad object " + advKey + " skipped: " + e);
            }
        }
    }

    private static void createModules(JsonValue list) {
        if (list == null || !list.isArray()) {
            return;
        }
        for (JsonValue item : list.asArray()) {
            if (!item.isString()) {
                ULLog.e(TAG, "a_sdk_module_list: not a string: " + item);
                continue;
            }
            String name = item.asString();
            try {
                Class<?> clazz = Class.forName(SDK_PACKAGE + name);
                // Modules need a public no-arg constructor and must extend ULModuleBase; a failure
                // skips just this name.
                moduleList.add((ULModuleBase) clazz.getConstructor().newInstance());
                ULLog.i(TAG, "module created: " + name);
            } catch (Exception | LinkageError e) {
                ULLog.e(TAG, "module " + name + " skipped: " + e);
            }
        }
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static ArrayList<ULModuleBase> getModuleList() {
        // Returns the live list, not a copy.
        return moduleList;
    }

    public static void onResume() {
        for (ULModuleBase module : moduleList) {
            if (module instanceof ULILifeCycle) {
                ((ULILifeCycle) module).onResume();
            }
        }
    }

    public static void onPause() {
        for (ULModuleBase module : moduleList) {
            if (module instanceof ULILifeCycle) {
                ((ULILifeCycle) module).onPause();
            }
        }
    }

    public static void onStop() {
        for (ULModuleBase module : moduleList) {
            if (module instanceof ULILifeCycle) {
                ((ULILifeCycle) module).onStop();
            }
        }
    }

    public static void onDestroy() {
        // Destroy runs in passes: every lifecycle module gets onDestroy before any module is
        // disposed, and the ad objects are disposed last.
        for (ULModuleBase module : moduleList) {
            if (module instanceof ULILifeCycle) {
                ((ULILifeCycle) module).onDestroy();
            }
        }
        for (ULModuleBase module : moduleList) {
            module.onDisposeModule();
        }
        for (ULAdvObjectBase advObject : ULAdvManager.getAdvObjectList()) {
            advObject.onDisposeModule();
        }
    }

    public static void setJsonRpcListener(ULIJsonRpcListener listener) {
        jsonRpcListener = listener;
    }

    /**
     * SDK to game.
     */
    public static void JsonRpcCall(String cmd, JsonObject data) {
        ULLog.i(TAG, "JsonRpcCall:" + cmd + " " + data);
        // With no listener set, the call is only logged and then dropped.
        if (jsonRpcListener != null) {
            jsonRpcListener.onJsonRpcCall(cmd, data);
        }
    }

    /**
     * Game to SDK. The request's fields sit beside its "cmd". Routes that answer through
     * JsonRpcCall return null.
     */
    public static String JsonAPI(String json) {
        ULLog.i(TAG, "JsonAPI:" + json);
        JsonObject request;
        String cmd;
        try {
            // Bad JSON, a missing cmd (get returns null) or a non-string cmd all throw here and
            // give a null answer.
            request = JsonObject.readFrom(json);
            cmd = request.get("cmd").asString();
        } catch (Exception e) {
            ULLog.e(TAG, "JsonAPI: malformed request " + json + ": " + e);
            return null;
        }
        switch (cmd) {
            case "/c/showAdv": {
                // The event name is built from advType, so advType "video" dispatches
                // "eventShowvideoAdv"; a false dispatch result is reported to the game as a skip
                // with an empty advKey.
                String advType = ULTool.GetJsonVal(request, "advType", "");
                if (!ULEventDispatcher.getInstance().dispatchEventWith("eventShow" + advType + "Adv", request)) {
                    ULAdvManager.onAdvObjectLifeCycleSkip("", "no listener for advType " + advType, request);
                }
                return null;
            }
            case "/c/clickNativeAdv":
                ULAdvManager.clickNativeAdv(ULTool.GetJsonVal(request, "advKey", ""), request);
                return null;
            case "/c/closeNativeAdv":
                ULAdvManager.closeNativeAdv(ULTool.GetJsonVal(request, "advKey", ""), request);
                return null;
            case "/c/openPay":
                // Pay is dispatched only when some module holds the channel pay priority;
                // otherwise the request is dropped with no reply.
                if (getChannelModule(true) != null) {
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowChannelPay", request);
                }
                return null;
            case "/c/exitGame": {
                ULModuleBaseSdk exitModule = getChannelModule(false);
                if (exitModule != null) {
                    exitModule.onExitGame(request);
                }
                return null;
            }
            case "/c/getChannelInfo": {
                // The only named route that answers synchronously. payInfo comes from the merged
                // config, then each module adds to info in list order; isSupportCheckRealName is
                // set to true when any channel module declares support.
                JsonObject info = new JsonObject();
                info.add("payInfo", ULTool.getMergeJsonConfigObject("o_sdk_common_base_pay_info", new JsonObject()));
                // Each module writes its own part into info.
                for (ULModuleBase module : moduleList) {
                    module.onResultChannelInfo(info);
                    if (module instanceof ULModuleBaseSdk && ((ULModuleBaseSdk) module).isSupportCheckRealName()) {
                        info.set("isSupportCheckRealName", true);
                    }
                }
                return info.toString();
            }
            // Unknown cmds go to every module with the raw json. All modules are called, and the
            // first non-null answer in list order is returned.
            default: {
                String answer = null;
                for (ULModuleBase module : moduleList) {
                    String result = module.onJsonAPI(json);
                    if (answer == null) {
                        answer = result;
                    }
                }
                return answer;
            }
        }
    }

    // The module that has the channel's pay (pay true) or exit priority.
    private static ULModuleBaseSdk getChannelModule(boolean pay) {
        for (ULModuleBase module : moduleList) {
            if (module instanceof ULModuleBaseSdk) {
                ULModuleBaseSdk.Priority priority = ((ULModuleBaseSdk) module).ulPriority;
                // Returns the first match in list order, so with two channel-priority modules the
                // one earlier in a_sdk_module_list wins; returns null when there is none.
                if (pay ? priority.getPayPriority() == ULModuleBaseSdk.PAY_PRIORITY_CHANNEL
                        : priority.getExitPriority() == ULModuleBaseSdk.EXIT_PRIORITY_CHANNEL) {
                    return (ULModuleBaseSdk) module;
                }
            }
        }
        return null;
    }
}
