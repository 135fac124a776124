/*
 * Builds and shows the full-screen module-check dialog. open first closes any dialog already shown
 * and stores the activity that panels read. Then, for each module from NorroViaManager, it looks
 * up a class named PANEL_PACKAGE plus the module's simple class name, creates it through its
 * no-argument constructor, runs initData and then initView, and adds its layout. close dismisses
 * the dialog and calls removeView on every panel created, so panels drop their event listeners.
 * Both the close button and the back key lead to close.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBase;

import java.util.ArrayList;

public class MCULManager {

    private static final String TAG = "MCULManager";
    /**
     * The panel class name is this prefix plus the module's simple class name, e.g. module class
     * Foo gives cn.norrovia.module.modulecheck.MCFoo.
     */
    private static final String PANEL_PACKAGE = "cn.norrovia.module.modulecheck.MC";

    /**
     * Read by panels in their initView, so it is set before any panel is created.
     */
    public static Activity sActivity;
    private static Dialog dialog;
    private static final ArrayList<MCULBase> panelList = new ArrayList<>();

    // Shows the module-check screen over the game: one panel per loaded module that has one.
    public static void open(Activity activity) {
        ULLog.i(TAG, "open");
        if (dialog != null) {
            // Reopening releases the old panels first, so their callback listeners are removed
            // before new ones are added.
            close();
        }
        sActivity = activity;

        LinearLayout rootLayout = MCULModuleLayoutCreater.getModuleCommonLayout(activity);
        LinearLayout titleLayout = MCULModuleLayoutCreater.getSameLayout(activity);
        TextView textTitle = MCULModuleLayoutCreater.getSameText(activity, "模块检测");
        // Width 0 with weight 1 gives the title all the row's spare width, pushing the close
        // button to the right end.
        textTitle.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        Button btnClose = MCULModuleLayoutCreater.getSameButton(activity, "关闭");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        titleLayout.addView(textTitle);
        titleLayout.addView(btnClose);
        rootLayout.addView(titleLayout);

        for (ULModuleBase module : NorroViaManager.getModuleList()) {
            String className = PANEL_PACKAGE + module.getClass().getSimpleName();
            Class<?> panelClass;
            try {
                panelClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                ULLog.i(TAG, "no panel for " + module.getClass().getSimpleName());
                continue;
            }
            MCULBase panel;
            try {
                // A panel class needs a no-argument constructor; one that cannot be built is
                // logged and skipped.
                panel = (MCULBase) panelClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                ULLog.e(TAG, "panel " + className + " not created: " + e);
                continue;
            }
            // Kept before initView, so close() also releases a panel whose view failed.
            panelList.add(panel);
            panel.initData();
            panel.initView();
            // Any exception from initData or initView is not caught here and leaves open early.
            rootLayout.addView(panel.getGroupLayout());
        }

        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(rootLayout);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(scrollView);
        // The back key closes the screen the same way as the close button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                close();
            }
        });
        dialog.show();
    }

    public static void close() {
        ULLog.i(TAG, "close");
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a later open does not close this dialog a second time.
            dialog = null;
        }
        for (MCULBase panel : panelList) {
            panel.removeView();
        }
        panelList.clear();
    }
}
