/*
 * A module-check panel for an ad module: a callback text, a type chooser, a parameter field and a
 * show button, with the labels, label-to-type map and event names supplied by subclasses. initView
 * registers a listener on the module's callback event, builds the views and wires the button.
 * initAdvTypeArray must run before initView, because the chooser's adapter is built from the array
 * at that point, while the map is read only when the button is pressed. Each accepted press
 * dispatches "eventShow" + key + type + "Adv" with param, a fresh advId and isModuleCheck.
 * Callback messages update the text on the UI thread and are appended to a history; removeView
 * drops the callback event's listeners and empties the layouts.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.norrovia.base.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;

public abstract class MCULAdvBase extends MCULBase {

    // Shared by every ad panel, so no two show requests carry the same advId.
    private static int advIdCount = 0;

    private String[] advTypeArray = new String[0];
    private HashMap<String, String> advTypeMap = new HashMap<>();
    private Activity mainActivity;
    private LinearLayout advLayout;
    private LinearLayout linearLayout;
    private TextView textCallback;
    private TextView textModuleName;
    private Spinner spinnerType;
    private EditText editParam;
    private Button btnAction;
    /**
     * Every callback message is appended with a newline; a long press shows all of it.
     */
    private StringBuilder callbackHistory = new StringBuilder();
    private String callbackText = "";

    public abstract String getTAG();

    public abstract String getMainClassName();

    public abstract String getCallBackEventName();

    public abstract String getModuleNameDesc();

    public abstract String getShowAdvEventKey();

    // The labels shown in the type chooser, in order.
    protected void initAdvTypeArray(String[] advTypeArray) {
        this.advTypeArray = advTypeArray;
    }

    // Label to the ad type used in the show event; "default" means none chosen.
    protected void initAdvTypeMap(HashMap<String, String> advTypeMap) {
        this.advTypeMap = advTypeMap;
    }

    @Override
    public View getGroupLayout() {
        return advLayout;
    }

    @Override
    public void initView() {
        // Taken once from MCULManager, which sets sActivity before it creates any panel.
        if (mainActivity == null) {
            mainActivity = MCULManager.sActivity;
        }
        // Registered first, with priority -1, so it runs after every listener of priority 0 or
        // more on the same event.
        addBackListener();

        advLayout = MCULModuleLayoutCreater.getModuleCommonLayout(mainActivity);
        textCallback = MCULModuleLayoutCreater.getModuleCommonText(mainActivity);
        textCallback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                return true;
            }
        });
        MCULModuleLayoutCreater.setInterceptListener(textCallback);
        linearLayout = MCULModuleLayoutCreater.getSameLayout(mainActivity);
        textModuleName = MCULModuleLayoutCreater.getSameText(mainActivity, getModuleNameDesc());
        spinnerType = new Spinner(mainActivity);
        // The adapter uses advTypeArray as it is now; the default empty array gives an empty
        // chooser, and getSelectedItem then returns null.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity, android.R.layout.simple_spinner_item, advTypeArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(adapter);
        editParam = MCULModuleLayoutCreater.getSameEdit(mainActivity, "请输入广告参数", 1.0F, true);
        btnAction = MCULModuleLayoutCreater.getSameButton(mainActivity, "展示");
        linearLayout.addView(textModuleName);
        linearLayout.addView(spinnerType);
        linearLayout.addView(editParam);
        linearLayout.addView(btnAction);
        advLayout.addView(textCallback);
        advLayout.addView(linearLayout);

        // Wires the show button, so it must come after btnAction has been created above.
        onClick();
    }

    private void addBackListener() {
        ULEventDispatcher.getInstance().addEventListener(getCallBackEventName(), -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(final ULEvent event) {
                // Stops any later listener of this event from seeing this callback.
                event.stopImmediatePropagation();
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires the callback event's data to be a String; a null makes
                        // a later tap show the hint again.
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
        ULLog.i(getTAG(), "removeView:");
        // Removes the whole listener list for this event name, including listeners other code
        // added to it, not only this panel's.
        ULEventDispatcher.getInstance().eventsMap.remove(getCallBackEventName());
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            linearLayout.removeAllViewsInLayout();
        }
        if (advLayout != null) {
            advLayout.removeAllViews();
            advLayout.removeAllViewsInLayout();
        }
    }

    @Override
    public void onClick() {
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textCallback.setText(MCULModuleLayoutCreater.CALLBACK_HINT);
                Object label = spinnerType.getSelectedItem();
                // A label missing from the map gives null and is rejected the same way as
                // "default".
                String type = label == null ? null : advTypeMap.get(label.toString());
                String param = editParam.getText().toString().trim();
                if (type == null || "default".equals(type)) {
                    ULTool.showToast(mainActivity, "请先选择广告类型");
                } else if (param.isEmpty()) {
                    ULTool.showToast(mainActivity, "请先输入广告参数");
                } else {
                    // Counted only when a request is really sent, so rejected presses use up no
                    // id.
                    advIdCount++;
                    JsonObject showData = new JsonObject();
                    showData.add("param", param);
                    showData.add("advId", String.valueOf(advIdCount));
                    showData.add("isModuleCheck", true);
                    // E.g. show key "X" and type "Video" give the event name "eventShowXVideoAdv".
                    String eventName = "eventShow" + getShowAdvEventKey() + type + "Adv";
                    ULLog.i(getTAG(), "show: " + eventName + " " + showData);
                    // The result is ignored; when nothing listens, the dispatcher only logs.
                    ULEventDispatcher.getInstance().dispatchEventWith(eventName, showData);
                }
            }
        });
    }
}
