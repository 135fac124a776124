// Stand-in for the outside game-center service (sign-in and billing) so the project runs.
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

/**
 * Every account, version and pay-check call fails at once with the not-signed-in code, init does
 * nothing with its arguments, and doSinglePay answers later on the main looper from one-shot
 * values set by the test hooks, or as unpaid when none are set.
 */
public class GameCenterSDK {
    public static final int CODE_NOT_SIGNED_IN = 1011;
    public static final int CODE_NOT_PAID = 1010;
    private static final String MSG_NOT_SIGNED_IN = "not signed in";

    private static final GameCenterSDK INSTANCE = new GameCenterSDK();
    private static PayInfo lastPayInfo;
    private static int jumpLeisureSubjectCount;
    // next pay answer set by a test; null means the service answers unpaid
    private static Boolean nextPaySuccess;
    private static int nextPayCode;
    private static String nextPayMsg;
    // set by a test: the next pay goes by the carrier's billing, whose call succeeds or not
    private static Boolean nextCarrierPay;

    public static void init(String secret, Context context) {
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    public void doLogin(Context context, ApiCallback callback) {
        notSignedIn(callback);
    }

    public void getNewestVersionCode(ApiCallback callback) {
        notSignedIn(callback);
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        notSignedIn(callback);
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        notSignedIn(callback);
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        notSignedIn(callback);
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        notSignedIn(callback);
    }

    public void checkPayResult(String order, ApiCallback callback) {
        notSignedIn(callback);
    }

    public void jumpLeisureSubject() {
        jumpLeisureSubjectCount++;
    }

    // The billing screen answers later, on the main looper.
    public void doSinglePay(Activity activity, final PayInfo payInfo, final SinglePayCallback callback) {
        final Boolean carrier = nextCarrierPay;
        final Boolean success = nextPaySuccess;
        final int code = nextPayCode;
        final String msg = nextPayMsg;
        lastPayInfo = payInfo;
        nextPaySuccess = null;
        nextCarrierPay = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (carrier != null) {
                    callback.onCallCarrierPay(payInfo, carrier);
                } else if (success == null) {
                    callback.onFailure("not paid", CODE_NOT_PAID);
                } else if (success) {
                    callback.onSuccess(msg);
                } else {
                    callback.onFailure(msg, code);
                }
            }
        });
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    private static void notSignedIn(ApiCallback callback) {
        callback.onFailure(MSG_NOT_SIGNED_IN, CODE_NOT_SIGNED_IN);
    }

    // test hooks
    public static void setNextPayResult(boolean success, int code, String msg) {
        nextPaySuccess = success;
        nextPayCode = code;
        nextPayMsg = msg;
    }

    public static void setNextCarrierPay(boolean callSuccess) {
        nextCarrierPay = callSuccess;
    }

    public static PayInfo getLastPayInfo() {
        return lastPayInfo;
    }

    public static int getJumpLeisureSubjectCount() {
        return jumpLeisureSubjectCount;
    }
}
