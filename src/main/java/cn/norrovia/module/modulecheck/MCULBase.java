package cn.norrovia.module.modulecheck;

import android.view.View;

import com.eclipsesource.json.JsonObject;

/**
 * A module-check panel. MCULManager calls initData, then initView, then getGroupLayout, and calls
 * removeView on close.
 */
public abstract class MCULBase {

    public abstract View getGroupLayout();

    public abstract void initView();

    public abstract void removeView();

    public abstract void onClick();

    public abstract void initData();

    public abstract void updateUi();

    // True when id is one of the keys of payInfo; a null payInfo knows no id.
    protected boolean checkId(String id, JsonObject payInfo) {
        if (id == null || payInfo == null) {
            return false;
        }
        // A key whose value is JSON null still counts as present.
        return payInfo.get(id) != null;
    }

    // The pay request a test panel sends: the result is reported to the panel, not to the game.
    protected JsonObject getTestPayData(String payId) {
        JsonObject payData = new JsonObject();
        payData.add("payId", payId);
        payData.add("isStopDispatch", true);
        return payData;
    }
}
