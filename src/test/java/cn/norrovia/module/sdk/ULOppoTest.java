/*
 * Robolectric tests that send JSON commands through TestGame.api and check what results: replies
 * collected per command path by game.rpc, toasts, an alert dialog, views, activity state, and the
 * counts and last pay info that GameCenterSDK records. Each test builds its own TestGame, which
 * tearDown destroys. The pay tests set how GameCenterSDK answers the next pays and compare the
 * collected /c/payResult replies through codes().
 */
package cn.norrovia.module.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import cn.norrovia.TestGame;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static cn.norrovia.TestGame.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ULOppoTest {
    private TestGame game;

    @After
    public void tearDown() {
        game.destroy();
    }

    /**
     * Joins every /c/payResult reply collected so far as payId:code, space separated; a reply for
     * payId 2 with code 0 followed by one for payId 1 with code 1 gives "2:0 1:1". Earlier replies
     * stay in the list, so each later call repeats them.
     */
    private String codes() {
        StringBuilder s = new StringBuilder();
        for (JsonObject r : game.rpc("/c/payResult")) {
            s.append(r.get("payId").asString()).append(':').append(r.get("code").asInt()).append(' ');
        }
        return s.toString().trim();
    }


    @Test
    public void pay() {
        game = new TestGame();
        final List<Object> cb = new ArrayList<>();
        ULEventDispatcher.getInstance().addEventListener("eventOpenOppoPayCallBack", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                cb.add(e.data);
            }
        });
        // With no result set yet, this pay for payId 2 is answered with code 0 and echoes userData
        // "u".
        game.api("{\"cmd\":\"/c/openPay\",\"payId\":\"2\",\"userData\":\"u\"}");
        assertEquals(3000, GameCenterSDK.getLastPayInfo().getPrice());
        assertEquals("300钻石", GameCenterSDK.getLastPayInfo().getProductName());
        assertEquals("u", game.rpc("/c/payResult").get(0).get("userData").asString());
        assertEquals(1, cb.size());
        // The success set here is answered with code 1, and the failure that follows with code 2.
        GameCenterSDK.setNextPayResult(true, 0, "ok");
        game.api("{\"cmd\":\"/c/openPay\",\"payId\":\"1\"}");
        GameCenterSDK.setNextPayResult(false, 1004, "no");
        game.api("{\"cmd\":\"/c/openPay\",\"payId\":\"1\"}");
        assertEquals("2:0 1:1 1:2", codes());
        // Carrier pay set to true gives 1:1 for payId 1; once it is set back to false, payId 2
        // again gives 2:0.
        GameCenterSDK.setNextCarrierPay(true);
        game.api("{\"cmd\":\"/c/openPay\",\"payId\":\"1\"}");
        GameCenterSDK.setNextCarrierPay(false);
        game.api("{\"cmd\":\"/c/openPay\",\"payId\":\"2\"}");
        assertEquals("2:0 1:1 1:2 1:1 2:0", codes());
        // The callback event came once, from the first pay; none of the four later pays added
        // another.
        assertEquals(1, cb.size());
    }

    @Test
    public void payErrors() {
        game = new TestGame();
        game.api("{\"cmd\":\"/c/openPay\",\"payId\":\"7\"}");
        assertEquals("商品配置不存在", ShadowToast.getTextOfLatestToast());
        // Both requests are sent before TestGame.idle() is called, so the second starts while the
        // first is still open, and its reply lands first.
        NorroViaManager.JsonAPI("{\"cmd\":\"/c/openPay\",\"payId\":\"1\"}");
        NorroViaManager.JsonAPI("{\"cmd\":\"/c/openPay\",\"payId\":\"2\"}");
        TestGame.idle();
        // the second pay is cancelled, and the first answer keeps its own payId
        assertEquals("7:0 2:2 1:0", codes());
        // After the overlap, a new pay for payId 1 is answered with code 0 again.
        game.api("{\"cmd\":\"/c/openPay\",\"payId\":\"1\"}");
        assertEquals("7:0 2:2 1:0 1:0", codes());
    }

    @Test
    public void exit() throws Exception {
        game = new TestGame();
        game.api("{\"cmd\":\"/c/exitGame\"}");
        assertEquals(1, game.rpc("/c/pauseSound").size());
        // The exit result and finishing state are read only after a 300 ms real-time wait and an
        // idle call.
        Thread.sleep(300);
        TestGame.idle();
        assertEquals(1, game.rpc("/c/exitGameResult").get(0).get("code").asInt());
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void leisure() {
        game = new TestGame();
        // The count comes from a static call and is not reset here, so the test checks that it
        // grew by one, not its value.
        int n = GameCenterSDK.getJumpLeisureSubjectCount();
        game.api("{\"cmd\":\"/c/jumpLeisureSubject\"}");
        assertEquals(n + 1, GameCenterSDK.getJumpLeisureSubjectCount());
        assertEquals(1, game.rpc("/c/jumpLeisureSubjectResult").get(0).get("code").asInt());
    }

    @Test
    public void channelInfo() {
        game = new TestGame();
        JsonObject oppo = ULConfig.getConfigJsonObject().get("o_sdk_pay_oppo_pay_info").asObject();
        // Entry 9 goes into the shared config and is removed in the finally block, so later tests
        // see the config as before even if the command throws.
        oppo.add("9", new JsonObject().add("price", 1));
        JsonObject info;
        try {
            info = JsonObject.readFrom(game.api("{\"cmd\":\"/c/getChannelInfo\"}"));
        } finally {
            oppo.remove("9");
        }
        assertTrue(info.get("isThirdExit").asBoolean());
        assertTrue(info.get("isJumpLeisureEnabled").asBoolean());
        JsonObject pay = info.get("payInfo").asObject();
        // payInfo holds the configured entries, including the added 9, and entry 1 carries price
        // 600.
        assertEquals("[1, 2, 9]", pay.names().toString());
        assertEquals(600, pay.get("1").asObject().get("price").asInt());
        // The first game is destroyed by hand because tearDown only destroys the one held at the
        // end.
        game.destroy();
        game = new TestGame("i_sdk_oppo_leisure_enabled", 0);
        info = JsonObject.readFrom(game.api("{\"cmd\":\"/c/getChannelInfo\"}"));
        assertFalse(info.get("isJumpLeisureEnabled").asBoolean());
    }

    @Test
    public void floatMenu() {
        game = new TestGame();
        View content = game.activity.findViewById(android.R.id.content);
        View menu = find(content, "菜单");
        // The visibility checked is that of the menu's parent, which pause hides and resume,
        // followed by idle, shows again.
        View root = (View) menu.getParent();
        assertEquals(View.VISIBLE, root.getVisibility());
        game.controller.pause();
        assertEquals(View.GONE, root.getVisibility());
        game.controller.resume();
        TestGame.idle();
        assertEquals(View.VISIBLE, root.getVisibility());
        int n = GameCenterSDK.getJumpLeisureSubjectCount();
        menu.performClick();
        find(content, "更多游戏").performClick();
        assertEquals(n + 1, GameCenterSDK.getJumpLeisureSubjectCount());
        game.controller.pause().stop().destroy();
        TestGame.idle();
        assertNull(find(content, "菜单"));
    }

    @Test
    public void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This must run before TestGame is built, since the dialog is read right after
        // construction.
        shadowOf(cm).setActiveNetworkInfo(null);
        game = new TestGame();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestGame.idle();
        assertEquals(1, game.rpc("/c/exitGameResult").size());
        assertTrue(game.activity.isFinishing());
    }
}
