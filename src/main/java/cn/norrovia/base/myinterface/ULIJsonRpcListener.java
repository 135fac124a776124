package cn.norrovia.base.myinterface;

import com.eclipsesource.json.JsonObject;

/**
 * Set by the game: receives every call from the SDK to the game.
 */
public interface ULIJsonRpcListener {
    /**
     * cmd names the call, and data is what the SDK sends with it.
     */
    void onJsonRpcCall(String cmd, JsonObject data);
}
