/*
 * Tests the module that drives the heytap ad SDK stubs. It checks when SDK init runs relative to
 * the attaches module, interstitial video and native ad results, and the hot splash that opens
 * ULSplashActivity when the game returns after a long enough stop. The hot-splash fields are
 * static, so reset sets them by reflection before and after each test. It also destroys the game
 * and puts back the list keys that list() replaced. Stops and returns are driven through the
 * activity controller while the looper clock is advanced.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;

import cn.norrovia.TestGame;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.launch.ULSplashActivity;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.params.NativeAdvanceDataImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Instrumented so that ULAdvOppo's System.currentTimeMillis follows the looper clock.
@Config(instrumentedPackages = "cn.norrovia.module.sdk.ULAdvOppo")
@RunWith(RobolectricTestRunner.class)
public class ULAdvOppoTest {
    /**
     * Prefix of the hot-splash config keys; the tests append open, start_time and show_interval to
     * it.
     */
    private static final String HOT = "s_sdk_adv_oppo_hot_splash_";
    private TestGame game;
    /**
     * Original values of the config keys list() replaced; reset writes them back.
     */
    private final JsonObject saved = new JsonObject();

    // The hot-splash state is static: put it back to a fresh start around each test.
    @Before
    @After
    public void reset() throws Exception {
        // Each row is a static field name and the value it is reset to, for example a start time
        // of 3000 ms and an interval of 30000 ms.
        Object[][] fresh = {{"leaveTime", 0L}, {"hotSplashLock", false}, {"isOnTimeShowHotSplash", false},
                {"hotSplashStartTime", 3000}, {"hotSplashShowInterval", 30000}};
        for (Object[] f : fresh) {
            Field field = ULAdvOppo.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(null, f[1]);
        }
        if (game != null) game.destroy();
        game = null;
        for (JsonObject.Member m : saved) ULConfig.getConfigJsonObject().set(m.getName(), m.getValue());
    }

    /**
     * A running game is destroyed first so its config changes are put back before the next game
     * applies its own.
     */
    private void start(Object... kv) {
        if (game != null) game.destroy();
        game = new TestGame(kv);
    }

    /**
     * The original value is saved only on the first change to a key, so repeated calls still
     * restore the real original.
     */
    private void list(String key, String... values) {
        JsonObject config = ULConfig.getConfigJsonObject();
        if (saved.get(key) == null) saved.set(key, config.get(key));
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        config.set(key, a);
    }

    /**
     * Preload states of the interstitial video and the native inter, joined together; "11" means
     * both are loaded.
     */
    private String states() {
        return "" + ULAdvManager.getAdvObjectByAdvKey("ULAdvOppoInterVideo_1001").getPreLoadState()
                + ULAdvManager.getAdvObjectByAdvKey("ULAdvOppoNativeInter_1002").getPreLoadState();
    }

    private void show(String type, String param, String advId) {
        game.api("{\"cmd\":\"/c/showAdv\",\"advType\":\"Oppo" + type + "\",\"param\":\"" + param
                + "\",\"advId\":\"" + advId + "\",\"userData\":\"u\"}");
    }

    /**
     * Stops the game, advances the looper clock by ms, brings the game back, and reports whether a
     * splash was started.
     */
    private boolean away(long ms) {
        game.controller.pause().stop();
        TestGame.idleFor(ms);
        return back();
    }

    private boolean back() {
        game.controller.restart().resume();
        return splash();
    }

    /**
     * The next started activity is consumed here, so each check sees only intents fired since the
     * previous one.
     */
    private boolean splash() {
        TestGame.idle();
        Intent i = shadowOf(game.activity).getNextStartedActivity();
        return i != null && ULSplashActivity.class.getName().equals(i.getComponent().getClassName());
    }

    /**
     * Sends the lock event with true to lock and false to unlock.
     */
    private void lock(boolean on) {
        ULEventDispatcher.getInstance().dispatchEventWith("eventChangeOppoHotSplashLock", on);
    }

    @Test
    public void sdkStartsAtOnceWithoutAttachesElseOnceAfterThem() {
        String a = "ULAdvOppoInterVideo_1001", b = "ULAdvOppoNativeInter_1002", c = "ULAdvOppoAttachesVideo_2001";
        list("a_sdk_adv_list", a, b);
        list("a_sdk_module_list", "ULAdvOppo");
        start();
        // Without an attaches ad in the list, the SDK starts at once.
        assertEquals("11", states());
        list("a_sdk_adv_list", a, b, c);
        start();
        // With an attaches ad listed but no attaches module to start, the heytap objects stay at
        // state 0.
        assertEquals("00", states());
        list("a_sdk_module_list", "ULAdvOppoAttaches", "ULAdvOppo");
        start();
        // With the attaches module present, in either order, the SDK starts after it.
        assertEquals("11", states());
        list("a_sdk_module_list", "ULAdvOppo", "ULAdvOppoAttaches");
        start();
        assertEquals("11", states());
        // Started once: a failed init leaves the objects uninitialised.
        MobAdManager.setNextInitFail("down");
        start();
        assertEquals("00", states());
    }

    @Test
    public void interVideoShowsWithSoundPausedAndSkipsAfterLoadFail() {
        start();
        InterstitialVideoAd.setNextLoadFail(5, "nofill");
        int from = game.rpc.size();
        show("InterVideo", "1001", "v1");
        List<String> seq = new ArrayList<>();
        for (JsonObject m : game.rpc.subList(from, game.rpc.size())) {
            String cmd = m.get("cmd").asString();
            seq.add(cmd.equals("/c/showAdvResult") ? m.get("data").asObject().getString("state", "") : cmd);
        }
        // The sound is paused around the show, and the close comes after the resume.
        assertEquals("[/c/pauseSound, show, /c/resumeSound, close]", seq.toString());
        assertEquals("v1u", game.rpc("/c/showAdvResult").get(0).getString("advId", "")
                + game.rpc("/c/showAdvResult").get(0).getString("userData", ""));
        show("InterVideo", "1001", "v2");
        // The third showAdvResult belongs to v2, which is skipped with the load error that was
        // armed.
        JsonObject r = game.rpc("/c/showAdvResult").get(2);
        assertEquals("skip v2 errCode=5;errMsg=nofill",
                r.getString("state", "") + " " + r.getString("advId", "") + " " + r.getString("msg", ""));
    }

    @Test
    public void eachNativeTypeSendsDataAndReportsClickAndClose() {
        start();
        String[] types = {"NativeInter", "NativeInterVideo", "NativeBanner", "NativeTextBanner", "NativeEmbed"};
        // Params 1002 to 1006 with advIds "n1002" onward, one for each native type.
        for (int i = 0; i < types.length; i++) {
            String t = types[i], p = "100" + (i + 2), id = "n" + p, key = "ULAdvOppo" + t + "_" + p;
            show(t, p, id);
            JsonObject r = game.rpc("/c/openNativeAdvResult").get(i);
            JsonObject d = r.get("data").asObject();
            assertEquals(id + "|广告 " + p + "|广告 " + p + " 的描述|file:///android_asset/oppo/img/" + p + ".png|查看广告",
                    r.getString("advId", "") + "|" + d.getString("title", "") + "|" + d.getString("desc", "")
                            + "|" + d.getString("url", "") + "|" + d.getString("targetTitle", ""));
            NativeAdvanceDataImpl ad = (NativeAdvanceDataImpl) ULAdvOppo.getNativeManager().pollBindResponse(id).getResponse();
            String ids = "\",\"advKey\":\"" + key + "\",\"advId\":\"" + id + "\"}";
            game.api("{\"cmd\":\"/c/clickNativeAdv" + ids);
            assertEquals(1, ad.getClickCount());
            game.api("{\"cmd\":\"/c/closeNativeAdv" + ids);
            assertEquals(t, "[show, close, click, close]", game.advStates(key).toString());
            int toasts = ShadowToast.shownToastCount();
            // A param with no matching ad object produces only a toast.
            show(t, "9", id);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("该参数无对应的广告对象"));
        }
    }

    @Test
    public void hotSplashShowsOnlyAfterALongEnoughAbsence() {
        start();
        // Moves past the 3000 ms start time so the first return can show a splash.
        TestGame.idleFor(3001);
        // 29000 ms away is under the 30000 ms interval, while 31000 ms is over it.
        assertFalse(away(29000));
        assertTrue(away(31000));
        // With open set to "0", no absence shows a splash.
        start(HOT + "open", "0");
        assertFalse(away(31000));
    }

    // Start 40000 delays the first splash; interval 1000 keeps 30000; interval 60000 raises it.
    @Test
    public void configRaisesStartTimeAndIntervalButNotBelowTheFloor() {
        start(HOT + "start_time", "40000", HOT + "show_interval", "1000");
        // At 31000 ms the clock is still inside the 40000 ms start time, so no splash; after the
        // extra 10000 ms it has passed.
        assertFalse(away(31000));
        TestGame.idleFor(10000);
        // 20000 ms is under the 30000 ms floor, which the configured 1000 cannot lower.
        assertFalse(away(20000));
        assertTrue(away(31000));
        start(HOT + "show_interval", "60000");
        // With a 60000 ms interval, 31000 ms away is too short and 61000 ms is enough.
        assertFalse(away(31000));
        assertTrue(away(61000));
    }

    // A lock cancels a pending unlock; an unlock acts 3000 ms later, measured from the same stop.
    @Test
    public void lockBlocksHotSplashAndUnlockActsAfter3s() {
        start();
        lock(false);
        lock(true);
        TestGame.idleFor(3001);
        // While locked, even a 31000 ms absence shows nothing.
        assertFalse(away(31000));
        game.controller.pause().stop();
        TestGame.idleFor(31000);
        // Unlocks 31000 ms into a stop; 2900 ms later the unlock has not yet acted, so the return
        // shows nothing.
        lock(false);
        TestGame.idleFor(2900);
        assertFalse(back());
        // Another 101 ms brings the total to 3001 ms after the unlock, and the next pause and
        // resume shows the splash.
        TestGame.idleFor(101);
        game.controller.pause().resume();
        assertTrue(splash());
    }
}
