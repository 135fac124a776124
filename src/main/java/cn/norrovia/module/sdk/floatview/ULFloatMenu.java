/*
 * Keeps one floating menu per process, attached to the content FrameLayout of the activity given
 * to init. init must come before show. show builds the view once and later only makes it visible.
 * display, hide and close act on the view already built and do nothing before show. Every view
 * change is posted with runOnUiThread, so callers may use any thread. The menuView field is read
 * and written only in those posted runnables. Tapping the menu button toggles the item list;
 * tapping an item collapses the list and then runs that item's action.
 */
package cn.norrovia.module.sdk.floatview;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.base.ULLog;
import cn.norrovia.utils.ULTool;

/**
 * A small floating button over the game that opens the channel's items (customer service, privacy
 * policy, more games). View state is only touched on the UI thread.
 */
public class ULFloatMenu {
    private static final String TAG = "ULFloatMenu";
    private static final int MENU_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int ITEM_COLOR = Color.rgb(0x42, 0x42, 0x42);
    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot make two
     * instances.
     */
    private static ULFloatMenu instance;

    private Activity mActivity;
    private ULFloatConfig mConfig;
    /**
     * Root of the built menu; null before show and after close.
     */
    private LinearLayout menuView;

    private ULFloatMenu() {
    }

    public static synchronized ULFloatMenu getInstance() {
        if (instance == null) {
            instance = new ULFloatMenu();
        }
        return instance;
    }

    public void init(Activity activity, ULFloatConfig config) {
        ULLog.i(TAG, "init debug=" + (config != null && config.isDebug()));
        // Passing the same activity again keeps the existing menu. A new activity first posts
        // removal of the menu to the old one.
        if (mActivity != null && mActivity != activity) {
            // a menu left on another activity is dropped
            close();
        }
        mActivity = activity;
        mConfig = config;
    }

    public void show() {
        // Copied into locals so the posted runnable uses the values as they were when show was
        // called.
        final Activity activity = mActivity;
        final ULFloatConfig config = mConfig;
        if (activity == null || config == null) {
            ULLog.e(TAG, "show: not initialised");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second show reuses the existing view instead of adding another one.
                if (menuView != null) {
                    menuView.setVisibility(View.VISIBLE);
                    return;
                }
                View content = activity.findViewById(android.R.id.content);
                // If the content view is not a FrameLayout, nothing is added and menuView stays
                // null, so a later show tries again.
                if (!(content instanceof FrameLayout)) {
                    ULLog.e(TAG, "show: no content FrameLayout");
                    return;
                }
                menuView = createMenuView(activity, config);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.LEFT);
                // 8 dp; at density 2.0 this is 16 px on each side, which keeps the menu off the
                // top-left corner.
                int margin = dp(activity, 8);
                params.setMargins(margin, margin, margin, margin);
                ((FrameLayout) content).addView(menuView, params);
                ULLog.i(TAG, "show: added");
            }
        });
    }

    /**
     * Changes visibility only and never builds the view, so it does nothing until show has run.
     */
    public void display() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Removes the view and clears menuView, so the next show builds a fresh menu from the current
     * config.
     */
    public void close() {
        Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (menuView != null) {
                    ViewGroup parent = (ViewGroup) menuView.getParent();
                    if (parent != null) {
                        parent.removeView(menuView);
                    }
                    // Cleared even when the view had no parent.
                    menuView = null;
                    ULLog.i(TAG, "close: removed");
                }
            }
        });
    }

    /**
     * Posted like every other view change, so these changes reach the UI thread in the order they
     * were called.
     */
    private void setVisibility(final int visibility) {
        Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (menuView != null) {
                    menuView.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * The returned root stacks the menu button above the item list; the button is always visible
     * and the list starts hidden.
     */
    private LinearLayout createMenuView(final Activity activity, final ULFloatConfig config) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setVisibility(View.GONE);

        TextView menuButton = makeButton(activity, "菜单", MENU_COLOR);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.setVisibility(items.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        root.addView(menuButton);

        // Items appear in a fixed order (customer service, privacy policy, more games), each only
        // when its switch is on.
        if (config.isShowKF()) {
            addItem(activity, items, "客服", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read at tap time, so a change in cop or config shows on the next
                    // tap; with neither set, the dialog body is empty.
                    new AlertDialog.Builder(activity)
                            .setTitle("客服")
                            .setMessage(ULTool.getCopOrConfigString("s_sdk_kf_info", ""))
                            .setPositiveButton("确定", null)
                            .setCancelable(false)
                            .show();
                }
            });
        }
        if (config.isShowPolicyAndPer()) {
            addItem(activity, items, "隐私政策", config.getPolicyListener());
        }
        if (config.isShowMoreGame()) {
            addItem(activity, items, "更多游戏", config.getMoreGameListener());
        }
        root.addView(items);
        return root;
    }

    /**
     * Collapses the list before running the listener; with a null listener, the tap still
     * collapses the list.
     */
    private void addItem(Activity activity, final LinearLayout items, String text, final View.OnClickListener listener) {
        TextView item = makeButton(activity, text, ITEM_COLOR);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 4 dp gap above each item.
        params.topMargin = dp(activity, 4);
        items.addView(item, params);
    }

    private static TextView makeButton(Activity activity, String text, int color) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(14);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(color);
        int padH = dp(activity, 12);
        int padV = dp(activity, 6);
        button.setPadding(padH, padV, padH, padV);
        button.setClickable(true);
        return button;
    }

    /**
     * Converts dp to px with rounding; for example, at density 2.75, 12 dp is 33 px, and 6 dp is
     * 16.5, which rounds to 17.
     */
    private static int dp(Activity activity, int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
