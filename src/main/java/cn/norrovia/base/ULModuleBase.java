package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

/**
 * The common base of every module and ad object that NorroViaManager loads.
 */
public abstract class ULModuleBase {
    public abstract void onInitModule();

    public abstract void onDisposeModule();

    /**
     * Return an answer to the game's request, or null to give none.
     */
    public abstract String onJsonAPI(String json);

    public abstract String onJsonRpcCall(String json);

    /**
     * Writes the module's part into info. JsonAPI ignores the return value.
     */
    public abstract JsonObject onResultChannelInfo(JsonObject info);
}
