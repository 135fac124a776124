/*
 * Shows a splash ad built from native ad data on top of the splash activity.
 * receiveInitState(true) runs initAdv, which sets the nativeManager that showAdv uses. showAdv
 * reports a request, starts a 10-second timeout and asks the native manager for an item; whichever
 * of load success, load failure or timeout first clears the shared timer reports the result. On
 * success, showSplashView adds a portrait or landscape layout, fills it, wires click reporting and
 * starts a 5-second countdown of chained one-shot "countDown" triggers run on the main thread.
 * Both the countdown's end and the skip button lead to ULSplashActivity.calcCanJump(true).
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.adv.ULAdvINativeItemCallBack;
import cn.norrovia.base.adv.ULAdvINativeItemProvider;
import cn.norrovia.base.adv.ULAdvINativeObjectItem;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvNativeManager;
import cn.norrovia.base.adv.ULAdvNativeResponseDataItem;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.module.sdk.ocfake.OCNativeFakeData;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.bumptech.glide.Glide;
import com.eclipsesource.json.JsonObject;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述:Native 协议开屏工具类
 */
public class ULAdvOppoAttachesNativeFakeSplash extends ULAdvOppoAttachesNativeFakeBase {
    private static final String TAG = ULAdvOppoAttachesNativeFakeSplash.class.getSimpleName();
    /**
     * Shared manager taken from ULAdvOppoAttaches in initAdv; it stays null until init succeeds.
     */
    private ULAdvNativeManager nativeManager;
    /**
     * Non-null only while a request waits for its first result; stopTimer clears it together with
     * timerTask.
     */
    private Timer splashRequestTimer;
    private TimerTask timerTask;

    /**
     * Seconds shown on timeText, lowered by one on each countdown tick.
     */
    private int secondsLeft = 5;
    private TextView timeText;

    public ULAdvOppoAttachesNativeFakeSplash(String param) {
        // The ad key is the simple class name joined to param, so each param gets its own key.
        super(param, ULAdvManager.typeExp.splash.name(), ULAdvOppoAttachesNativeFakeSplash.class.getSimpleName() + "_" + param);
    }

    /**
     * 接收初始化状态
     *
     * @param initState
     */
    @Override
    public void receiveInitState(boolean initState) {
        this.initState = initState;
        if (initState) {
            initAdv();
        }
    }

    /**
     * Marks preloading as started, then makes sure an item provider is bound for this param.
     */
    @Override
    protected void initAdv() {
        //开始预加载参数
        setPreLoadState(1);
        nativeManager = ULAdvOppoAttaches.getNativeManager();
        ULAdvINativeItemProvider provider = nativeManager.getProviderByParam(getArg());
        // Binding only when no provider exists keeps a second init from replacing the one already
        // registered for this arg.
        if (provider == null) {
            nativeManager.bindNativeObjectItem(getArg(), new ULAdvINativeItemProvider() {
                @Override
                public ULAdvINativeObjectItem getItem(Activity activity, String param, ULAdvINativeItemCallBack callBack) {
                    // Each request gets a new item built for the given activity, param and
                    // callback.
                    return new ULAdvOppoAttachesNativeFakeItem(activity, param, callBack);
                }
            });
        }
    }

    @Override
    public void showAdv(final JsonObject showData) {
        //判断开屏activity是否被释放,不保存是否展示的状态
        if (ULSplashActivity.splashActivity == null) {
            ULLog.e(TAG, "开屏activity载体已被释放，无法展示开屏广告");
            return;
        }

        // Unlike the missing-activity case, which only logs, this reports a skip with the caller's
        // showData.
        if (!initState) {
            ULLog.e(TAG, "sdk未初始化，或初始化失败");
            ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(), "sdk未初始化，或初始化失败", showData);
            return;
        }
        ULAdvManager.onAdvObjectLifeCycleRequest(getAdvKey());
        //开启请求超时定时
        startSplashRequestTimer(showData);

        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", getArg()));
        nativeManager.getAdvItem(ULSplashActivity.splashActivity, getArg(), showData, new ULAdvNativeManager.ULAdvINativeCallBack() {
            @Override
            public void onLoadSuccess(final JsonObject data, String param, final ULAdvNativeResponseDataItem responseDataItem) {
                ULLog.i(TAG, "onLoadSuccess:" + param);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onLoadSuccess", getArg()));
                // Returning here leaves the timer running, so about 10 seconds later the timeout
                // still reports a skip.
                if (ULSplashActivity.splashActivity == null) {//为防止在请求时界面返回
                    return;
                }
                // A running timer means neither the timeout nor another callback has handled this
                // request yet. Only the first of success, failure or timeout gets to report a
                // result.
                if (stopTimer()) {
                    ULLog.d(TAG, "定时任务内有回调，取消定时");
                    // Marks the splash as open; the countdown's end or the skip button sets it
                    // back to false.
                    setOpened(true);
                    showSplashView(ULSplashActivity.splashActivity, responseDataItem, data);
                }
            }

            @Override
            public void onLoadFailed(final JsonObject data, String param, String msg) {
                ULLog.e(TAG, "onLoadFailed:" + msg);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onLoadFailed", getArg(), msg));
                if (ULSplashActivity.splashActivity == null) {//为防止在请求时界面返回
                    return;
                }
                if (stopTimer()) {
                    ULLog.d(TAG, "定时任务内有回调，取消定时");
                    // A load failure is reported as a skip, carrying the failure message.
                    ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(), msg, data);
                }
            }
        });
    }

    /**
     * 启动开屏请求超时定时
     *
     * @param showData
     */
    private void startSplashRequestTimer(final JsonObject showData) {
        ULLog.i(TAG, "startSplashRequestTimer: 启动一个定时");
        // A request still waiting gives up its timer, so only one timer runs.
        stopTimer();
        splashRequestTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                ULLog.i(TAG, "startSplashRequestTimer: 定时时间到了还未取消");
                // Clearing the timer here makes later load callbacks see null and do nothing; a
                // load callback that cleared it first has already reported.
                if (!stopTimer()) {
                    return;
                }
                // TimerTask runs on the Timer's background thread, so the skip is reported on the
                // main thread, also when the splash activity is already gone.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        //定时器启动，必然没有正向回调
                        ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(), "request time is too lang", showData);
                    }
                });
            }
        };
        // First run after 10,000 ms. The 1 ms period only repeats the task if stopTimer has not
        // run, and the first run cancels the timer through stopTimer, so a timeout is reported at
        // most once.
        splashRequestTimer.schedule(timerTask, 1000 * 10, 1);
    }

    /**
     * 取消定时，清理计时器
     * Returns false when no timer was running. Synchronized: the timer thread and the main thread
     * both call it.
     */
    private synchronized boolean stopTimer() {
        // A null timer means a load callback or the timeout has already handled this request.
        if (splashRequestTimer == null) {
            return false;
        }
        // Both are cancelled and cleared together, so the next call returns false.
        splashRequestTimer.cancel();
        timerTask.cancel();
        splashRequestTimer = null;
        timerTask = null;
        return true;
    }

    private void showSplashView(Activity activity, final ULAdvNativeResponseDataItem responseDataItem, final JsonObject showData) {
        // The response is expected to be an OCNativeFakeData; any other type makes this cast
        // throw.
        final OCNativeFakeData nativeData = (OCNativeFakeData) responseDataItem.getResponse();
        LayoutInflater inflater = LayoutInflater.from(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        String layoutName;
        //横竖版处理
        if ("landscape".equals(ULTool.GetJsonVal(ULTool.getMergeJsonObjectByCopAndConfig(), "screen_orientation", ""))) {
            layoutName = "ul_native_splash_layout_landscape";
        } else {
            layoutName = "ul_native_splash_layout_portrait";
        }
        View view = inflater.inflate(CPResourceUtil.getLayoutId(activity, layoutName), null);
        // The inflated layout, which has no parent, is added over the activity's current content
        // and fills it, so its views can be found through the activity.
        activity.addContentView(view, params);
        //加载布局
        timeText = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_time_text"));
        // Every splash counts down from 5, also after a skipped one.
        secondsLeft = 5;
        timeText.setText("5s");
        countDown();
        TextView skipText = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_skip_text"));
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the pending tick stops the countdown, so it cannot also dismiss when
                // it reaches zero.
                ScheduledManager.getInstance().cancel("countDown");
                onNativeSplashAdDismissedDelay();
            }
        });
        RelativeLayout contentLayout = ULSplashActivity.splashActivity.findViewById(CPResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_content_layout"));
        contentLayout.setVisibility(View.VISIBLE);
        //图标地址
        ImageView imageView = ULSplashActivity.splashActivity.findViewById(CPResourceUtil.getId(ULSplashActivity.splashActivity, "ul_native_logo_image"));
        Glide.with(activity).load(getUrl(nativeData)).into(imageView);
        TextView titleText = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_title"));
        titleText.setText(getTitle(nativeData));
        TextView descText = activity.findViewById(CPResourceUtil.getId(activity, "ul_native_desc"));
        descText.setText(getDesc(nativeData));
        ULSplashActivity.setSplashShown(true);
        // One payload is shared by click reporting and by the show or module-check report. The
        // title, desc and url are taken again from nativeData instead of from the text views.
        final JsonObject jsonObject = new JsonObject();
        jsonObject.set("title", getTitle(nativeData));
        jsonObject.set("desc", getDesc(nativeData));
        jsonObject.set("url", getUrl(nativeData));
        jsonObject.set("targetTitle", getTargetTitle(nativeData));
        jsonObject.set("adSource", "");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击之后，上报广告点击
                responseDataItem.onClick();
                nativeData.onClick();
                ULAdvManager.responseClickNativeAdvResult(showData, 1, "点击成功");
                ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击", jsonObject, showData);
            }
        });
        // When isModuleCheck is true, the payload goes only to dispatchFailMsgToMc, and no show
        // result or show lifecycle event is reported.
        if (ULTool.GetJsonValBoolean(showData, "isModuleCheck", false)) {
            dispatchFailMsgToMc("eventShowOppoAttachesAdvCallBack", jsonObject.toString());
        } else {
            ULAdvManager.responseOpenNativeAdvResult(showData, getAdvType(), 1, "加载原生广告数据成功", jsonObject);
            ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", jsonObject, showData);
        }
    }

    /**
     * Schedules a single tick one second ahead. Each tick schedules the next while seconds remain,
     * so the countdown is a chain of one-shot triggers rather than a repeating timer.
     */
    private void countDown() {
        // Cancelling first keeps at most one pending "countDown" trigger, so ticks never double
        // up.
        ScheduledManager.getInstance().cancel("countDown");
        SimpleTrigger simpleTrigger = new SimpleTrigger("countDown",
                new Date(System.currentTimeMillis() + 1000), new Job() {
                    @Override
                    public void execute(Trigger trigger) {
                        // The trigger's job is posted to the main thread because it changes
                        // timeText and calls into the splash activity.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                secondsLeft = secondsLeft - 1;
                                timeText.setText(secondsLeft + "s");
                                // At zero, the count goes back to 5 and the opened flag is
                                // cleared. Dismissal happens only while the splash activity is not
                                // paused; if it is paused, this code does not dismiss.
                                if (secondsLeft > 0) {
                                    countDown();
                                } else {
                                    secondsLeft = 5;
                                    setOpened(false);
                                    if (!ULSplashActivity.isPaused()) {
                                        onNativeSplashAdDismissed();
                                    }
                                }
                            }
                        });
                    }
                });
        ScheduledManager.getInstance().schedule(simpleTrigger);
    }

    /**
     * Tells the splash activity that the ad is done, so it may move on.
     */
    public void onNativeSplashAdDismissed() {
        ULSplashActivity.calcCanJump(true);
    }

    /**
     * Used by the skip button. It clears the opened flag at once and dismisses about 200 ms later
     * on the main thread. Cancelling a pending trigger with the same name first means quick
     * repeated taps schedule only one dismissal.
     */
    private void onNativeSplashAdDismissedDelay() {
        setOpened(false);
        ScheduledManager.getInstance().cancel("onNativeSplashAdDismissedDelay");
        SimpleTrigger simpleTrigger = new SimpleTrigger("onNativeSplashAdDismissedDelay",
                new Date(System.currentTimeMillis() + 200), new Job() {
                    @Override
                    public void execute(Trigger trigger) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onNativeSplashAdDismissed();
                            }
                        });
                    }
                });
        ScheduledManager.getInstance().schedule(simpleTrigger);
    }

    /**
     * 接受MainActivity onCreate
     */
    @Override
    protected void receiveMainActivityCreate() {

    }

    @Override
    public void onDisposeModule() {
    }

    /**
     * 接受SetVersion
     */
    @Override
    protected void receiveSetVersion() {

    }

}
