/*
 * Tracks native ad loading for one owner. Providers are bound per param; getAdvItem makes or
 * reuses that param's item, queues a pending callback and starts a load, and the item's answer is
 * matched back to the queued callback by its showData object. Successful loads bind their response
 * under the request's advId, where pollBindResponse finds it until pollUsingItem or
 * unBindResponseAll removes it.
 */
package cn.norrovia.base.adv;

import android.app.Activity;

import cn.norrovia.base.ULLog;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Native ad bookkeeping of one ad module: one item per param (made by that param's provider), the
 * pending load callbacks, and the loaded responses bound to the game's advId.
 */
public class ULAdvNativeManager {
    private static final String TAG = "ULAdvNativeManager";

    public interface ULAdvINativeCallBack {
        void onLoadSuccess(JsonObject showData, String param, ULAdvNativeResponseDataItem item);

        void onLoadFailed(JsonObject showData, String param, String msg);
    }

    // One load waiting for its item's answer.
    private static class PendingLoad {
        final String param;
        final JsonObject showData;
        final ULAdvINativeCallBack callBack;

        PendingLoad(String param, JsonObject showData, ULAdvINativeCallBack callBack) {
            this.param = param;
            this.showData = showData;
            this.callBack = callBack;
        }
    }

    /**
     * Maps param to provider and is set by bindNativeObjectItem; a later bind replaces the earlier
     * provider but not an item already made.
     */
    private final HashMap<String, ULAdvINativeItemProvider> param_2_provider = new HashMap<String, ULAdvINativeItemProvider>();
    /**
     * Maps param to the item made on first use; once stored, an item is never replaced.
     */
    private final HashMap<String, ULAdvINativeObjectItem> param_2_item = new HashMap<String, ULAdvINativeObjectItem>();
    /**
     * Accessed only inside synchronized (pendingLoads).
     */
    private final ArrayList<PendingLoad> pendingLoads = new ArrayList<PendingLoad>();
    private final HashMap<String, ULAdvNativeResponseDataItem> advId_2_response = new HashMap<String, ULAdvNativeResponseDataItem>();

    public void bindNativeObjectItem(String param, ULAdvINativeItemProvider provider) {
        param_2_provider.put(param, provider);
    }

    public ULAdvINativeItemProvider getProviderByParam(String param) {
        return param_2_provider.get(param);
    }

    public ULAdvINativeObjectItem getObjectItemByParam(String param) {
        return param_2_item.get(param);
    }

    public void getAdvItem(Activity activity, final String param, JsonObject showData, ULAdvINativeCallBack callBack) {
        ULAdvINativeObjectItem item = param_2_item.get(param);
        if (item == null) {
            ULAdvINativeItemProvider provider = param_2_provider.get(param);
            if (provider == null) {
                ULLog.e(TAG, "getAdvItem:no provider for param " + param);
                // With no provider, the failure is reported at once and nothing is queued or
                // cached.
                callBack.onLoadFailed(showData, param, "no provider for param " + param);
                return;
            }
            // The item is made on first use and kept for the param.
            item = provider.getItem(activity, param, new ULAdvINativeItemCallBack() {
                @Override
                public void onGetItemSuccessed(JsonObject loadData, ULAdvNativeResponseDataItem response, String itemParam) {
                    // Matches with the param captured when the item was created, while itemParam
                    // from the item is passed on unchanged.
                    ULAdvINativeCallBack pending = pollPending(param, loadData);
                    if (pending == null) {
                        ULLog.e(TAG, "onGetItemSuccessed:no pending load for param " + param);
                        return;
                    }
                    // The response is keyed by showData's advId, with "" as the default, before
                    // the caller hears of the success.
                    advId_2_response.put(ULTool.GetJsonVal(loadData, "advId", ""), response);
                    pending.onLoadSuccess(loadData, itemParam, response);
                }

                @Override
                public void onGetItemFailed(JsonObject loadData, String itemParam, String msg) {
                    ULAdvINativeCallBack pending = pollPending(param, loadData);
                    if (pending == null) {
                        ULLog.e(TAG, "onGetItemFailed:no pending load for param " + param);
                        return;
                    }
                    pending.onLoadFailed(loadData, itemParam, msg);
                }
            });
            // A null item is not cached, so a later call asks the provider again.
            if (item == null) {
                ULLog.e(TAG, "getAdvItem:provider made no item for param " + param);
                callBack.onLoadFailed(showData, param, "no item for param " + param);
                return;
            }
            param_2_item.put(param, item);
        }
        synchronized (pendingLoads) {
            // Queued before load because an item may answer from inside load; if it were queued
            // after, that answer would find no pending entry.
            pendingLoads.add(new PendingLoad(param, showData, callBack));
        }
        item.load(showData);
    }

    // Removes and returns the first callback waiting on that same showData object.
    private ULAdvINativeCallBack pollPending(String param, JsonObject showData) {
        synchronized (pendingLoads) {
            for (int i = 0; i < pendingLoads.size(); i++) {
                PendingLoad load = pendingLoads.get(i);
                // Uses identity, not equals: two loads with equal JSON but distinct objects stay
                // apart, and the same object loaded twice is answered first-in first-out.
                if (load.showData == showData && load.param.equals(param)) {
                    pendingLoads.remove(i);
                    return load.callBack;
                }
            }
        }
        return null;
    }

    // The response bound to advId; it stays bound.
    public ULAdvNativeResponseDataItem pollBindResponse(String advId) {
        return advId_2_response.get(advId);
    }

    public void unBindResponseAll(ULAdvNativeResponseDataItem item) {
        Iterator<Map.Entry<String, ULAdvNativeResponseDataItem>> it = advId_2_response.entrySet().iterator();
        while (it.hasNext()) {
            // Removes every advId bound to this exact response object.
            if (it.next().getValue() == item) {
                it.remove();
            }
        }
    }

    // Releases the response in use of advId, when it is still bound.
    public void pollUsingItem(String advId) {
        advId_2_response.remove(advId);
    }
}
