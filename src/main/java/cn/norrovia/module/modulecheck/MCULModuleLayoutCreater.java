/*
 * Static factory for the views the module-check screens are built from: vertical and horizontal
 * rows that fill the width, a white-on-grey callback text, labels, weighted input fields and
 * buttons. Pixel sizes come from dp, which scales by screen density and rounds.
 * setInterceptListener pairs with the height-limited callback text so that the text scrolls on its
 * own inside the scrolling screen. CALLBACK_HINT is the placeholder that panels show when there is
 * nothing to report.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MCULModuleLayoutCreater {

    static final String CALLBACK_HINT = "这里显示广告或者支付的回调信息(单击显示当前信息，长按显示历史信息)";

    private static int dp(Activity activity, int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 6 dp at density 2.75 is
        // 16.5, plus 0.5 is 17.0, giving 17; 8 dp at density 1.5 is 12.0, plus 0.5 is 12.5, giving
        // 12.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static LinearLayout getModuleCommonLayout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(activity, 8);
        layout.setPadding(padding, padding, padding, padding);
        // Fills the width and wraps the height, so panels stack one below another on the screen.
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public static TextView getModuleCommonText(Activity activity) {
        TextView textView = new TextView(activity);
        textView.setSingleLine(false);
        // A bounded height, so a long history scrolls inside the text (see setInterceptListener).
        textView.setMaxLines(8);
        textView.setVerticalScrollBarEnabled(true);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.DKGRAY);
        int padding = dp(activity, 6);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(CALLBACK_HINT);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    // The screen itself scrolls, so the text asks its parents to leave its touches to it while it
    // scrolls its own lines.
    public static void setInterceptListener(TextView textView) {
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    // Asked on every touch, the down event included; the request travels up the
                    // parent chain, so the outer ScrollView leaves the gesture to the text.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Not consumed: the text still handles taps, long taps and scrolling.
                return false;
            }
        });
    }

    public static LinearLayout getSameLayout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Children of different heights, such as a label, chooser, field and button, line up on
        // their vertical centers.
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public static TextView getSameText(Activity activity, String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public static EditText getSameEdit(Activity activity, String hint, float weight, boolean singleLine) {
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setSingleLine(singleLine);
        // Width 0 plus the weight makes the field take that share of the row's spare width; with
        // weight 1 it fills whatever the label, chooser and button leave.
        editText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return editText;
    }

    public static Button getSameButton(Activity activity, String text) {
        Button button = new Button(activity);
        button.setText(text);
        // Keeps the label as written instead of the upper-casing that some themes apply to
        // buttons.
        button.setAllCaps(false);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }
}
