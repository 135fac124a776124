/*
 * Drives the module-check dialog that the game opens when i_sdk_module_check is 1. The tests find
 * rows by their label text, type a parameter and press the row's button, then read the toast, the
 * callback text or the recorded messages. The dialog is taken in setUp as the latest one shown, so
 * every test works on the panel this game opened. Closing the dialog must also remove the three
 * callback listeners it registered with the dispatcher.
 */
package cn.norrovia.module.modulecheck;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.norrovia.TestGame;
import cn.norrovia.events.ULEventDispatcher;

import com.nearme.game.sdk.GameCenterSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static cn.norrovia.TestGame.find;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ModuleCheckTest {
    private TestGame game;
    private Dialog dialog;

    @Before
    public void setUp() {
        game = new TestGame("i_sdk_module_check", 1);
        dialog = ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        game.destroy();
    }


    // the row of the panel labelled name: label, (type,) param, button; the callback text above it
    private ViewGroup row(String name) {
        // The label's parent is the row whose children are label, optional type Spinner, parameter
        // EditText and button.
        return (ViewGroup) find(dialog.getWindow().getDecorView(), name).getParent();
    }

    private static TextView callback(ViewGroup row) {
        // The callback TextView is the first child of the row's parent, above the row.
        return (TextView) ((ViewGroup) row.getParent()).getChildAt(0);
    }

    /**
     * Types param into the second-to-last child and presses the last one, then idles so the pay or
     * ad result comes back before asserting.
     */
    private static void click(ViewGroup row, String param) {
        ((EditText) row.getChildAt(row.getChildCount() - 2)).setText(param);
        row.getChildAt(row.getChildCount() - 1).performClick();
        TestGame.idle();
    }

    @Test
    public void screenOpensAndCloses() {
        assertTrue(dialog.isShowing());
        assertNotNull(row("oppo支付:"));
        assertNotNull(row("oppo广告"));
        assertNotNull(row("oc广告"));
        Map<String, ?> events = ULEventDispatcher.getInstance().eventsMap;
        String[] names = {"eventOpenOppoPayCallBack", "eventShowOppoAdvCallBack", "eventShowOppoAttachesAdvCallBack"};
        for (String n : names) assertTrue(n, events.containsKey(n));
        find(dialog.getWindow().getDecorView(), "关闭").performClick();
        assertFalse(dialog.isShowing());
        // Closing removed all three listeners.
        for (String n : names) assertFalse(n, events.containsKey(n));
    }

    @Test
    public void payPanel() {
        ViewGroup row = row("oppo支付:");
        // An empty id is refused before any payment starts; id 9 is refused as an unknown pay
        // point.
        click(row, "");
        assertEquals("请先输入计费点id", ShadowToast.getTextOfLatestToast());
        click(row, "9");
        assertEquals("该计费点不存在", ShadowToast.getTextOfLatestToast());
        click(row, "1");
        TextView text = callback(row);
        assertEquals("not paid", text.getText().toString());
        // The stub's next payment fails with code 5 and message "bad".
        GameCenterSDK.setNextPayResult(false, 5, "bad");
        click(row, "2");
        assertEquals("bad", text.getText().toString());
        // Pay point 2 was sent with price 3000.
        assertEquals(3000, GameCenterSDK.getLastPayInfo().getPrice());
        // Payments started from the panel are not forwarded to the game as /c/payResult.
        assertTrue(game.rpc("/c/payResult").isEmpty());
        // A long click shows every result so far, each followed by a newline, and a plain click
        // returns to the latest only.
        text.performLongClick();
        assertEquals("not paid\nbad\n", text.getText().toString());
        text.performClick();
        assertEquals("bad", text.getText().toString());
    }

    /**
     * The checks run in a fixed order: first the type must be chosen, then the parameter must be
     * non-empty, and only then is the ad shown and its native data written as JSON into the
     * callback text.
     */
    private void show(String panel, int type, String param, String advKey) {
        ViewGroup row = row(panel);
        click(row, param);
        assertEquals("请先选择广告类型", ShadowToast.getTextOfLatestToast());
        ((Spinner) row.getChildAt(1)).setSelection(type);
        click(row, "");
        assertEquals("请先输入广告参数", ShadowToast.getTextOfLatestToast());
        click(row, param);
        assertTrue(game.advStates(advKey).contains("show"));
        assertTrue(callback(row).getText().toString().startsWith("{\"title\":"));
    }

    @Test
    public void adPanels() {
        // Spinner index 5 in the oppo panel and index 2 in the oc panel pick the type that matches
        // each param.
        show("oppo广告", 5, "1002", "ULAdvOppoNativeInter_1002");
        show("oc广告", 2, "2002", "ULAdvOppoAttachesNativeFakeBanner_2002");
    }
}
