/*
 * Builds a payment test panel: a callback text view above a row holding a label, an input for a
 * billing-point id and a pay button. Pressing the button checks the id against the merged
 * "o_sdk_common_base_pay_info" config and, if found, dispatches "eventOpenOppoPay" with test pay
 * data. Results come back through the "eventOpenOppoPayCallBack" listener, which shows the newest
 * payload and appends it to a history. initView must run before getGroupLayout returns a layout,
 * and removeView drops the listener and empties the layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norrovia.base.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

public class MCULOppo extends MCULBase {

    private static final String TAG = "MCULOppo";
    private LinearLayout oppoPayLayout;
    private final String textPay = "oppo支付:";
    private TextView textModuleName;
    private LinearLayout linearLayout;
    private Button btnAction;
    private String editPayInfo;
    /**
     * Taken from MCULManager.sActivity on the first initView if still unset; used to build views,
     * show toasts and post callback updates to the UI thread.
     */
    private Activity mainActivity;
    private TextView textCallback;
    /**
     * Gets one line per callback received; nothing here clears it, so it outlives removeView.
     */
    private StringBuilder callbackHistory = new StringBuilder();
    /**
     * Holds the newest callback payload; stays empty until the first callback arrives.
     */
    private String callbackText = "";

    @Override
    public View getGroupLayout() {
        return oppoPayLayout;
    }

    @Override
    public void initView() {
        if (mainActivity == null) {
            mainActivity = MCULManager.sActivity;
        }

        addBackListener();

        oppoPayLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        textCallback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap restores the newest result, or the hint if no callback has come yet.
                if (callbackText == null || callbackText.isEmpty()) {
                    textCallback.setText(MCULModuleLayoutCreater.CALLBACK_HINT);
                } else {
                    textCallback.setText(callbackText);
                }
            }
        });
        textCallback.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String history = callbackHistory.toString();
                if (!history.isEmpty()) {
                    textCallback.setText(history);
                } else {
                    textCallback.setText(MCULModuleLayoutCreater.CALLBACK_HINT);
                }
                // Returning true consumes the long press so the tap handler does not also run.
                return true;
            }
        });
        MCULModuleLayoutCreater.setInterceptListener(textCallback);
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, textPay);
        EditText editText = MCULModuleLayoutCreater.getSameEdit(mainActivity, "请输入计费点", 1.0F, true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // beforeTextChanged blanks the value and onTextChanged then stores the full
                // current text, so editPayInfo mirrors the field; clearing it leaves "".
                editPayInfo = "";
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                editPayInfo = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnAction = MCULModuleLayoutCreater.getSameButton(mainActivity, "点击支付");
        linearLayout.addView(textModuleName);
        linearLayout.addView(editText);
        linearLayout.addView(btnAction);
        oppoPayLayout.addView(textCallback);
        oppoPayLayout.addView(linearLayout);

        // Must come after btnAction is created, since the listener is attached to it.
        onClick();
    }

    private void addBackListener() {
        ULEventDispatcher.getInstance().addEventListener("eventOpenOppoPayCallBack", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                // View changes must happen on the UI thread, so the update is posted there.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assumes the payload is a String; any other type throws
                        // ClassCastException here.
                        callbackText = (String) event.data;
                        textCallback.setText(callbackText);
                        callbackHistory.append(callbackText).append("\n");
                    }
                });
            }
        });
    }

    @Override
    public void removeView() {
        ULLog.i(TAG, "removeView:");
        // Removing the listener first stops later callbacks from writing to views that are being
        // cleared.
        removeEventListener();
        // Null checks cover removeView being called before initView has built the layouts.
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if (oppoPayLayout != null) {
            oppoPayLayout.removeAllViews();
            oppoPayLayout.removeAllViewsInLayout();
        }
    }

    private void removeEventListener() {
        // Drops the dispatcher's whole entry for this event name, not only the listener added
        // here.
        ULEventDispatcher.getInstance().eventsMap.remove("eventOpenOppoPayCallBack");
    }

    @Override
    public void onClick() {
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resets the result text before each attempt so an earlier result is not mistaken
                // for this one.
                textCallback.setText(MCULModuleLayoutCreater.CALLBACK_HINT);
                if (editPayInfo == null || editPayInfo.equals("")) {
                    Toast.makeText(mainActivity, "请先输入计费点id", Toast.LENGTH_SHORT).show();
                } else {
                    // checkId decides against this merged config whether the entered id exists;
                    // unknown ids only show a toast.
                    JsonObject payInfoMapObject = ULTool.getMergeJsonConfigObject("o_sdk_common_base_pay_info", null);
                    if (!checkId(editPayInfo, payInfoMapObject)) {
                        Toast.makeText(mainActivity, "该计费点不存在", Toast.LENGTH_SHORT).show();
                    } else {
                        // The result arrives later through the listener set up in addBackListener.
                        ULEventDispatcher.getInstance().dispatchEventWith("eventOpenOppoPay", getTestPayData(editPayInfo));
                    }
                }

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void updateUi() {

    }

}
