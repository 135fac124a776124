/*
 * Gives channel modules shared reporting paths: subclasses call payResult, exitGameResult and
 * onCheckRealNameResult, which run the subclass hook and then send the outcome to the game through
 * NorroViaManager.JsonRpcCall. NorroViaManager reads ulPriority to choose which module handles pay
 * and exit, and reads the real-name flag for /c/getChannelInfo.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Base of the channel modules (pay, exit, real name). A module takes the channel's pay or exit by
 * setting its priority to the CHANNEL value.
 */
public abstract class ULModuleBaseSdk extends ULModuleBase {
    private static final String TAG = "ULModuleBaseSdk";
    /**
     * Priorities default to 0; getChannelModule picks a module only when its value equals one of
     * these constants.
     */
    public static final int PAY_PRIORITY_CHANNEL = 2;
    public static final int EXIT_PRIORITY_CHANNEL = 2;

    public enum exitState {exitConfirm, exitCancel}

    public enum payState {paySuccess, payFailed, payCancel}

    public enum sortLoopLevel {levelFirst, levelSecond, levelThird}

    /**
     * The field is final, so subclasses change priorities through its setters rather than
     * replacing the object.
     */
    protected final Priority ulPriority = new Priority();
    private boolean supportCheckRealName = false;

    public static class Priority {
        private int payPriority = 0;
        private int exitPriority = 0;

        public void setPayPriority(int payPriority) {
            this.payPriority = payPriority;
        }

        public int getPayPriority() {
            return payPriority;
        }

        public void setExitPriority(int exitPriority) {
            this.exitPriority = exitPriority;
        }

        public int getExitPriority() {
            return exitPriority;
        }
    }

    public abstract void onOpenMoreGame(JsonValue parms);

    public abstract void onOpenPay(JsonValue parms);

    public abstract void onExitGame(JsonValue parms);

    public abstract sortLoopLevel getSortLevel();

    public abstract void onExitGameResult(exitState state);

    public abstract void onPayResult(payState state);

    public abstract String getChannelPayInfoObjKey();

    /**
     * The merged (cop over config) object at key, null when none.
     */
    public JsonObject getPayInfoObj(String key) {
        return ULTool.getMergeJsonConfigObject(key, null);
    }

    public void payResult(payState state, JsonObject params, boolean isStopDispatch) {
        ULLog.i(TAG, "payResult:" + state + " " + params + " isStopDispatch:" + isStopDispatch);
        // The subclass hook always runs; isStopDispatch set to true only suppresses the
        // /c/payResult message to the game.
        onPayResult(state);
        if (isStopDispatch) {
            return;
        }
        int code;
        String msg;
        // paySuccess maps to code 1 "success", payCancel to code 2 "cancel", and payFailed or any
        // other state to code 0 "failed".
        switch (state) {
            case paySuccess:
                code = 1;
                msg = "success";
                break;
            case payCancel:
                code = 2;
                msg = "cancel";
                break;
            default:
                code = 0;
                msg = "failed";
                break;
        }
        JsonObject result = new JsonObject();
        // payId and userData are echoed from the request params so the game can match the result
        // to its request.
        result.add("payId", ULTool.GetJsonVal(params, "payId", ""));
        result.add("userData", ULTool.GetJsonVal(params, "userData", ""));
        result.add("code", code);
        result.add("msg", msg);
        NorroViaManager.JsonRpcCall("/c/payResult", result);
    }

    public void exitGameResult(exitState state, JsonValue value) {
        ULLog.i(TAG, "exitGameResult:" + state);
        onExitGameResult(state);
        JsonObject result = new JsonObject();
        // Confirm sends code 1 and cancel sends 0; the message goes out before the finish is
        // posted.
        result.add("code", state == exitState.exitConfirm ? 1 : 0);
        NorroViaManager.JsonRpcCall("/c/exitGameResult", result);
        if (state == exitState.exitConfirm) {
            final Activity activity = NorroViaManager.getGameActivity();
            if (activity != null) {
                // finish is posted to the UI thread, so exitGameResult may be called from any
                // thread; a null game activity skips the finish.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }
    }

    public void setSupportCheckRealName() {
        // The flag only goes one way: once it is set, /c/getChannelInfo reports
        // isSupportCheckRealName as true.
        supportCheckRealName = true;
    }

    public boolean isSupportCheckRealName() {
        return supportCheckRealName;
    }

    public void onCheckRealNameResult(String result) {
        JsonObject data = new JsonObject();
        data.add("result", result);
        NorroViaManager.JsonRpcCall("/c/checkRealNameResult", data);
    }
}
