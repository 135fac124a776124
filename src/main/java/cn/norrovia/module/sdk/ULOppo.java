/*
 * Bridges the game framework's module interface to the GameCenterSDK. On init it sets channel pay
 * and exit priorities, registers pay event listeners, optionally builds a floating menu, and
 * either blocks play with an exit dialog when offline or initialises the SDK with the configured
 * app secret. Pay requests arrive through events or onOpenPay, run on the main thread, and look up
 * the product by payId in the channel pay-info object; a static isPaying flag allows one payment
 * at a time. Login chains verification, user-data reporting and token retrieval, storing the token
 * and ssoid in the inner User holder. Exit goes through the SDK's exit dialog, then a scheduled
 * job confirms it about 100 ms later.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.floatview.ULFloatConfig;
import cn.norrovia.module.sdk.floatview.ULFloatMenu;
import cn.norrovia.utils.ULSharedInfo;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import java.sql.Date;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Implements the lifecycle interface so activity events such as onResume, onPause and onDestroy
 * can display, hide or close the floating menu.
 */
public class ULOppo extends ULModuleBaseSdk implements ULILifeCycle {
    private static final String TAG = "ULOppo";
    /**
     * Static, so the one-payment-at-a-time guard spans every instance; set when a pay flow starts
     * and cleared by each SDK pay callback and by a failed product lookup.
     */
    private static boolean isPaying = false;
    /**
     * Token and ssoid stay null until getUserTokenAndSsoid succeeds, so getUserInfo is only
     * meaningful after that call.
     */
    private User user;
    /**
     * Preferences file used by the pay cache helpers: each key is an order number and each value
     * the serialized pay parameters.
     */
    private static final String PAY_SHARED_NAME = "payCacheInfo";
    /**
     * Set in onInitModule and read only by the floating menu's policy listener; other code fetches
     * the activity from NorroViaManager each time.
     */
    private Activity mActivity;

    public ULOppo() {
        user = new User();
    }

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");
        this.mActivity = NorroViaManager.getGameActivity();
        ulPriority.setPayPriority(PAY_PRIORITY_CHANNEL);
        ulPriority.setExitPriority(EXIT_PRIORITY_CHANNEL);
        // Enables the real-name check path whose outcome getVerifiedInfo reports through
        // onCheckRealNameResult.
        setSupportCheckRealName();
        addListener();
        // The menu is built and shown only when this flag is exactly 1; the default 0 leaves it
        // off, and every later show, display, hide and close call checks the same flag.
        if (ULTool.GetJsonValInt(ULConfig.getConfigJsonObject(), "i_sdk_oppo_show_float_menu", 0) == 1) {
            initFloat(NorroViaManager.getGameActivity());
            showFloatMenu();
        }
        // Runs last, so SDK initialisation happens only after priorities, listeners and the menu
        // are set up.
        checkIsNetworkAvailable();
    }

    /**
     * With no network the SDK is never initialised; the player sees a one-button dialog whose
     * button confirms exit with null parameters. With a network, the SDK starts with the app
     * secret read from the merged cop and config object, or a fixed default when that key is
     * absent.
     */
    private void checkIsNetworkAvailable() {
        if (!ULTool.isNetworkAvailable(NorroViaManager.getGameActivity())) {
            ULTool.showDialog(NorroViaManager.getGameActivity(), "温馨提示", "应国家防沉迷要求，游戏具有防沉迷功能，为使该功能正常运行，您须在游戏运行过程中保持网络通畅，请退出后打开网络再重启游戏。", "退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitGameResult(exitState.exitConfirm, null);
                }
            });
        } else {
            GameCenterSDK.init(ULTool.GetJsonVal(ULTool.getMergeJsonObjectByCopAndConfig(), "s_sdk_pay_oppo_app_secret", "000000"), NorroViaManager.getGameActivity());
        }
    }

    /**
     * Enables customer service, policy and more-games entries, with debug following the current
     * log setting. The policy entry dispatches an event carrying mActivity, so that field must
     * already be set when the entry is clicked.
     */
    private void initFloat(Activity activity) {
        ULFloatConfig config = new ULFloatConfig.Builder()
                .setDebug(ULLog.getLog())
                .setShowKF(true)
                .setShowPolicyAndPer(true)
                .setPolicyListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ULEventDispatcher.getInstance().dispatchEventWith("eventOpenAdvancedSetting", mActivity);
                    }
                })
                .setShowMoreGame(true)
                .setMoreGameListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameCenterSDK.getInstance().jumpLeisureSubject();
                    }
                })
                .build();
        ULFloatMenu.getInstance().init(activity, config);
    }

    /**
     * Both outcomes call onWindowFocusChanged(true) on the game activity and show the floating
     * menu again. Only success goes on to fetch verification, report user data and load the token.
     */
    private void login(final Context context) {
        GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                ULLog.i(TAG, "login----onSuccess:" + s);
                ULLog.i(TAG, "onInitModule");
                // The three SDK calls are issued back to back without waiting on each other; only
                // getUserTokenAndSsoid updates the user field.
                getVerifiedInfo();
                onPostGameUserInfo();
                getUserTokenAndSsoid();
                NorroViaManager.getGameActivity().onWindowFocusChanged(true);
                showFloatMenu();
            }

            @Override
            public void onFailure(String s, int i) {
                ULLog.i(TAG, "login----onFailure: msg = " + s + "; code = " + i);
                NorroViaManager.getGameActivity().onWindowFocusChanged(true);
                showFloatMenu();
            }
        });
    }

    /**
     * Only logs the newest version code or a formatted error; nothing is stored.
     */
    private void getNewestVersionCode() {
        GameCenterSDK.getInstance().getNewestVersionCode(new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                ULLog.i(TAG, "getNewestVersionCode:onSuccess:" + s);
            }

            @Override
            public void onFailure(String s, int code) {
                String errMsg = String.format("code=%d;msg=%s", code, s);
                ULLog.e(TAG, "onFailure:errMsg:" + errMsg);
            }
        });
    }

    /**
     * Rechecks the flag because the login callbacks call this whether or not the menu was
     * initialised, so an off flag makes it a no-op.
     */
    private void showFloatMenu() {
        if (ULTool.GetJsonValInt(ULConfig.getConfigJsonObject(), "i_sdk_oppo_show_float_menu", 0) == 1) {
            ULFloatMenu.getInstance().show();
        }
    }


    /**
     * Sends whatever token and ssoid user holds; called from getUserTokenAndSsoid's success path,
     * where both may be empty strings if the response lacked them.
     */
    private void getUserInfo() {
        ReqUserInfoParam userInfoParam = new ReqUserInfoParam(user.getToken(), user.getSsoid());
        GameCenterSDK.getInstance().doGetUserInfo(userInfoParam, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                ULLog.i(TAG, "getUserInfo----onSuccess: " + s);
            }

            @Override
            public void onFailure(String s, int code) {
                ULLog.i(TAG, "getUserInfo----onFailure: msg = " + s + "; code = " + code);
            }
        });
    }


    /**
     * Returns true only on the first call after install or after app data is cleared, because that
     * call writes the flag false. apply writes to disk asynchronously, but the in-memory
     * preferences change at once, so an immediate second call already returns false.
     */
    private boolean checkIsFirstInstalled() {
        SharedPreferences sharedPreferences = NorroViaManager.getGameActivity().getSharedPreferences("installed_sp", Context.MODE_PRIVATE);
        boolean isFirstInstalled = sharedPreferences.getBoolean("isFirstInstalled", true);
        if (isFirstInstalled) {
            ULLog.i(TAG, "应用第一次安装");
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("isFirstInstalled", false);
            edit.apply();
        } else {
            ULLog.i(TAG, "应用非第一次安装");
        }
        return isFirstInstalled;
    }


    /**
     * Defaults to false when changeVerifiedStatus has never written the key.
     */
    private boolean checkIsVerified() {
        SharedPreferences sharedPreferences = NorroViaManager.getGameActivity().getSharedPreferences("verified_sp", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isVerified", false);
    }


    /**
     * Writes the same file and key that checkVerified reads.
     */
    private void changeVerifiedStatus(boolean isVerified) {
        SharedPreferences sharedPreferences = NorroViaManager.getGameActivity().getSharedPreferences("verified_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("isVerified", isVerified);
        edit.apply();
    }

    /**
     * Parses the success payload as JSON and copies token and ssoid into user, each defaulting to
     * an empty string, then requests user info with them. A payload that is not valid JSON makes
     * readFrom throw inside the callback.
     */
    private void getUserTokenAndSsoid() {
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                ULLog.i(TAG, "getUserTokenAndSsoid----onSuccess:" + s);
                JsonObject jsonObject = JsonObject.readFrom(s);
                String token = ULTool.GetJsonVal(jsonObject, "token", "");
                String ssoid = ULTool.GetJsonVal(jsonObject, "ssoid", "");
                user.setToken(token);
                user.setSsoid(ssoid);
                getUserInfo();
            }

            @Override
            public void onFailure(String s, int i) {
                ULLog.i(TAG, "getUserTokenAndSsoid----onFailure: msg = " + s + "; code = " + i);
            }
        });
    }

    private void onPostGameUserInfo() {
        // Reports placeholder strings, a zero integer and a null final argument; success and
        // failure are only logged.
        ReportUserGameInfoParam infoParam = new ReportUserGameInfoParam("default", "default", 0, "default", "default", "default", null);
        GameCenterSDK.getInstance().doReportUserGameInfoData(infoParam, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                ULLog.i(TAG, "onPostGameUserInfo----onSuccess");
            }

            @Override
            public void onFailure(String s, int i) {
                ULLog.i(TAG, "onPostGameUserInfo----onFailure: msg = " + s + "; code = " + i);
            }
        });
    }

    /**
     * Success is reported as a passed real-name check before the payload is parsed, so a
     * non-numeric payload still counts as success and only prints a stack trace. On failure the
     * message is toasted; code 1012 maps to skip, 1013 to fail, and any other code reports no
     * result.
     */
    private void getVerifiedInfo() {
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                onCheckRealNameResult("success");
                int age;
                try {
                    age = Integer.parseInt(s);
                    ULLog.i(TAG, "getVerifiedInfo----age:" + age);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String s, int i) {
                ULLog.i(TAG, "getVerifiedInfo----onFailure: msg = " + s + "; code = " + i);
                ULTool.showToast(NorroViaManager.getGameActivity(), s);
                if (i == 1012) {
                    onCheckRealNameResult("skip");
                } else if (i == 1013) {
                    onCheckRealNameResult("fail");
                }
            }
        });
    }

    /*****************************BEGIN 事件监听********************************/
    private void addListener() {
        // Both pay events register at priority -1 and stop immediate propagation, so listeners
        // that would run after this one never see the event. The event data must be a JsonValue
        // holding an object, or the cast or asObject in onOpenPay fails.
        ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent ulEvent) {
                ulEvent.stopImmediatePropagation();
                onOpenPay((JsonValue) ulEvent.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventOpenOppoPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent ulEvent) {
                ulEvent.stopImmediatePropagation();
                onOpenPay((JsonValue) ulEvent.data);
            }
        });


        // These two events are accepted here with empty handlers and cause no action.
        ULEventDispatcher.getInstance().addEventListener("eventHasThirdExit", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent ulEvent) {

            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventSetVersion", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent ulEvent) {

            }
        });
    }
    /*****************************END 事件监听********************************/

    @Override
    public void onDisposeModule() {
        ULLog.e(TAG, "onDisposeModule");
        // Closes the menu only when it was set up under the same flag.
        if (ULTool.GetJsonValInt(ULConfig.getConfigJsonObject(), "i_sdk_oppo_show_float_menu", 0) == 1) {
            ULFloatMenu.getInstance().close();
        }
    }

    @Override
    public void onCreate() {

    }

    /**
     * Cancelling any pending delayExit1 trigger first means repeated confirmations leave a single
     * scheduled exit. The job confirms the exit with the original parameters and then cancels its
     * own trigger by name.
     */
    private void delayExit(final JsonValue parms) {
        ScheduledManager.getInstance().cancel("delayExit1");
        // java.sql.Date serves only as a millisecond timestamp for the trigger's fire time, 100 ms
        // from now.
        Date nextRefire = new Date(System.currentTimeMillis() + 100);
        SimpleTrigger simpleTrigger = new SimpleTrigger("delayExit1", nextRefire, new Job() {
            @Override
            public void execute(Trigger trigger) {
                exitGameResult(ULModuleBaseSdk.exitState.exitConfirm, parms);
                ScheduledManager.getInstance().cancel(trigger.getName());
            }
        });
        ScheduledManager.getInstance().schedule(simpleTrigger);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }


    @Override
    public String onJsonRpcCall(String sJSON) {
        // No JSON RPC call gets a response from this module.
        return null;
    }

    @Override
    public String onJsonAPI(String sJSON) {
        // Expects a JSON object with a string cmd field; without one, get returns null and
        // asString throws. Only /c/jumpLeisureSubject is handled: it calls the SDK and at once
        // sends a code 1 success result through JsonRpcCall, without waiting for any SDK outcome.
        // Every path returns null.
        JsonObject jsonObject = JsonObject.readFrom(sJSON);
        String cmd = jsonObject.get("cmd").asString();
        switch (cmd) {
            case "/c/jumpLeisureSubject":
                GameCenterSDK.getInstance().jumpLeisureSubject();
                JsonObject result = new JsonObject();
                result.add("code", 1);
                result.add("msg", "success");
                NorroViaManager.JsonRpcCall("/c/jumpLeisureSubjectResult", result);
                break;
        }
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject value) {
        // Works by mutating the passed object in place: it sets isThirdExit, fills payInfo and
        // sets isJumpLeisureEnabled, while the method itself returns null.
        value.set("isThirdExit", true);
        JsonObject jsonObject = ULTool.GetJsonValObject(value,"payInfo",null);
        // When the caller already has payInfo, the channel pay info is merged into it; otherwise
        // the channel object is copied in only when it exists, so with no config payInfo stays
        // absent.
        if (jsonObject != null) {
            value.set("payInfo",ULTool.mergeJson(jsonObject,getPayInfoObj(getChannelPayInfoObjKey()),false));
        } else {
            if (getPayInfoObj(getChannelPayInfoObjKey()) != null) {
                value.set("payInfo", getPayInfoObj(getChannelPayInfoObjKey()));
            }
        }
        // True for any configured value other than the string 0 and false when the key is absent,
        // since the default is 0; for example a value of 1 yields true.
        value.set("isJumpLeisureEnabled", !"0".equals(ULTool.getCopOrConfigString("i_sdk_oppo_leisure_enabled", "0")));

        return null;
    }

    @Override
    public void onOpenMoreGame(JsonValue parms) {

    }

    @Override
    public void onOpenPay(final JsonValue parms) {
        ULLog.i("thrChannel", "pay!!");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final JsonObject payParams = parms.asObject();
                boolean isStopDispatch = ULTool.GetJsonValBoolean(payParams, "isStopDispatch", false);
                // A second request while one is running is reported as cancelled only for itself;
                // the in-flight payment keeps the flag set.
                if (isPaying) {//判断是否已经在进行支付，避免锁死状态
                    Toast.makeText(NorroViaManager.getGameActivity(), "已有支付请求进行中", Toast.LENGTH_SHORT).show();
                    payResult(payState.payCancel, payParams, isStopDispatch);
                    return;
                } else {
                    isPaying = true;
                }
                String payId = ULTool.GetJsonVal(payParams, "payId", "");
                // A missing pay-info config and an unknown payId both give null here, which resets
                // the flag, reports failure and shows a toast.
                JsonObject scObj = ULTool.GetJsonValObject(getPayInfoObj(getChannelPayInfoObjKey()), payId, null);
                if (scObj == null) {
                    isPaying = false;
                    payResult(payState.payFailed, payParams, isStopDispatch);
                    ULTool.showToast(NorroViaManager.getGameActivity(), "商品配置不存在");
                    return;
                }

                String price = ULTool.GetJsonVal(scObj, "price", "0");
                String proName = ULTool.GetJsonVal(scObj, "proName", "");
                // Current time in milliseconds plus a random offset of 0 to 999; for example a
                // clock of 5000 and an offset of 42 give the order id 5042.
                String orderId = "" + (System.currentTimeMillis() + new Random().nextInt(1000));
                ULLog.i(TAG, "orderId:" + orderId);
                PayInfo payInfo =
                        new PayInfo(orderId, "extinfo", Integer.parseInt(price));
                payInfo.setProductDesc(proName);
                payInfo.setProductName(proName);
                payInfo.setShowCpSmsChannel(true);
                payInfo.setUseCachedChannel(true);
                // Every callback clears isPaying before reporting, so a new payment can start as
                // soon as any result arrives.
                GameCenterSDK.getInstance().doSinglePay(NorroViaManager.getGameActivity(), payInfo, new SinglePayCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ULLog.i(TAG, "doSinglePay:onSuccess:" + s);
                        isPaying = false;
                        payResult(payState.paySuccess, payParams, isStopDispatch);
                        Toast.makeText(NorroViaManager.getGameActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String s, int code) {
                        String errMsg = String.format("code=%d;msg=%s", code, s);
                        ULLog.i(TAG, "doSinglePay:onFailure:" + errMsg);
                        isPaying = false;
                        // Code 1004 is reported as a cancel; any other code is reported as failed
                        // and the SDK message is also dispatched as event data.
                        if (1004 != code) {
                            payResult(payState.payFailed, payParams, isStopDispatch);
                            ULEventDispatcher.getInstance().dispatchEventWith("eventOpenOppoPayCallBack", s);
                        }else {
                            payResult(payState.payCancel, payParams, isStopDispatch);
                        }
                    }

                    @Override
                    public void onCallCarrierPay(PayInfo payInfo, boolean isCallSus) {
                        isPaying = false;
                        payResult(isCallSus ? payState.paySuccess : payState.payFailed, payParams, isStopDispatch);
                    }
                });
            }
        });
    }

    /**
     * 检查支付结果
     */
    private void checkPayResult() {
        // Walks every cached order and asks the SDK for its status, dropping entries with empty
        // values at once. On success it rebuilds the result from the cached payId and userData,
        // sends it to the script side as code 1, dispatches an account-task event with the cost,
        // and removes the entry; on failure the entry stays cached.
        ULLog.i(TAG, "查询订单");
        Map<String, String> map = getAllPayCacheInfo(NorroViaManager.getGameActivity());
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            final String cpOrderNumber = entry.getKey();
            final String payParamStr = entry.getValue();
            ULLog.i(TAG, "cpOrderNumber:" + cpOrderNumber);
            ULLog.i(TAG, "payParamStr:" + payParamStr);
            if (null != payParamStr && !payParamStr.equals("")) {
                GameCenterSDK.getInstance().checkPayResult(cpOrderNumber, new ApiCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ULLog.i(TAG, "checkPayResult:onSuccess:" + s);
                        JsonObject jsonObject = JsonObject.readFrom(payParamStr);
                        String payId = ULTool.GetJsonVal(jsonObject, "payId", "");
                        String userData = ULTool.GetJsonVal(jsonObject, "userData", "");
                        JsonObject scObj = ULTool.GetJsonValObject(getPayInfoObj(getChannelPayInfoObjKey()), payId, null);
                        // Price is read in hundredths, so a configured 600 reports a cost of 6.0.
                        float cost = Float.parseFloat(ULTool.GetJsonVal(scObj, "price", "0")) / 100.0F;


                        JsonObject retObj = new JsonObject();
                        retObj.add("userData", userData);
                        retObj.add("payId", payId);
                        retObj.add("code", 1);
                        retObj.add("msg", "补发成功");

                        //通知js
                        ULLog.i(TAG, "补发成功");
                        NorroViaManager.JsonRpcCall("/c/prePayResult", retObj);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray("2", "ULOppo", "", String.valueOf(cost), "success"));
                        //擦除字段
                        removePayCacheInfo(NorroViaManager.getGameActivity(), cpOrderNumber);
                    }

                    @Override
                    public void onFailure(String s, int code) {
                        String errMsg = String.format("code=%d;msg=%s", code, s);
                        ULLog.i(TAG, "checkPayResult:onFailure:" + errMsg);
                    }
                });
            } else {
                ULLog.i(TAG, cpOrderNumber + "订单已消失，清除");
                removePayCacheInfo(NorroViaManager.getGameActivity(), cpOrderNumber);
            }
        }
    }

    @Override
    public void onExitGame(final JsonValue parms) {
        // The SDK exit dialog is opened on the main thread; its exitGame callback pauses sound on
        // the script side and then schedules the delayed exit.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GameCenterSDK.getInstance().onExit(NorroViaManager.getGameActivity(), new GameExitCallback() {
                    @Override
                    public void exitGame() {

                        NorroViaManager.JsonRpcCall("/c/pauseSound", new JsonObject());
                        delayExit(parms);

                    }
                });
            }
        });
    }

    @Override
    public sortLoopLevel getSortLevel() {
        System.out.println("ULOppo getSortLevel");
        return sortLoopLevel.levelThird;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Redisplays the menu on resume, paired with hide in onPause under the same flag.
        if (ULTool.GetJsonValInt(ULConfig.getConfigJsonObject(), "i_sdk_oppo_show_float_menu", 0) == 1) {
            ULFloatMenu.getInstance().display();
        }
    }

    @Override
    public void onPause() {
        if (ULTool.GetJsonValInt(ULConfig.getConfigJsonObject(), "i_sdk_oppo_show_float_menu", 0) == 1) {
            ULFloatMenu.getInstance().hide();
        }
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Closes the menu as onDisposeModule does, so both paths may close the same menu.
        if (ULTool.GetJsonValInt(ULConfig.getConfigJsonObject(), "i_sdk_oppo_show_float_menu", 0) == 1) {
            ULFloatMenu.getInstance().close();
        }
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onExitGameResult(exitState state) {

    }


    @Override
    public void onPayResult(payState state) {

    }

    @Override
    public void onBackPressed() {

    }


    /***************** oppo 支付方法 ********************************************/

    private void savePayCacheInfo(Activity context, String cpOrderNumber, String payParamStr) {
        // The order number is the key that checkPayResult later passes to the SDK and removes on
        // success.
        ULSharedInfo.getInstance().putString(context, PAY_SHARED_NAME, cpOrderNumber, payParamStr);
    }

    private String getPayCacheInfo(Activity context, String cpOrderNumber) {
        // An empty string marks a missing order, matching the empty-value check in checkPayResult.
        return ULSharedInfo.getInstance().getString(context, PAY_SHARED_NAME, cpOrderNumber, "");
    }

    private void removePayCacheInfo(Activity context, String cpOrderNumber) {
        ULSharedInfo.getInstance().remove(context, PAY_SHARED_NAME, cpOrderNumber);
    }

    private Map<String, String> getAllPayCacheInfo(Activity context) {
        // Unchecked cast: every value in the file must be a String, or iterating the entries in
        // checkPayResult throws ClassCastException.
        return (Map<String, String>) ULSharedInfo.getInstance().getAll(context, PAY_SHARED_NAME);
    }


    @Override
    public String getChannelPayInfoObjKey() {
        // Config key whose object maps each payId to a product object with price and proName
        // fields.
        return "o_sdk_pay_oppo_pay_info";
    }

    /**
     * Holder for the login token and ssoid; both fields stay null until set.
     */
    class User {
        private String token;
        private String ssoid;

        public User() {

        }

        public User(String token, String ssoid) {
            this.token = token;
            this.ssoid = ssoid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getSsoid() {
            return ssoid;
        }

        public void setSsoid(String ssoid) {
            this.ssoid = ssoid;
        }
    }
}
