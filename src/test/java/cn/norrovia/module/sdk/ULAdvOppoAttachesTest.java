/*
 * Tests the module that serves ads through the Pangle stubs. It covers Pangle initialisation from
 * config, reward video skip, show and fail paths, native show, click and close, queued native
 * loads, and the fake splash activity's countdown, skip, load failure and timeout. Results are
 * read from the recorded RPC messages and from the splash's views. The splash countdown and
 * timeout follow real time, so the splash tests sleep the thread and idle the looper in turn.
 * tearDown ends any splash before the game so the config is put back last.
 */
package cn.norrovia.module.sdk;

import android.view.View;
import android.widget.TextView;

import cn.norrovia.R;
import cn.norrovia.TestGame;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.launch.ULSplashActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.component.reward.g;
import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ULAdvOppoAttachesTest {
    private static final String SPLASH = "ULAdvOppoAttachesNativeFakeSplash_2005";
    private TestGame game;
    private ActivityController<ULSplashActivity> splash;

    @After
    public void tearDown() {
        if (splash != null) {
            splash.pause().stop().destroy();
        }
        game.destroy();
    }

    /**
     * The advType gets the "OppoAttaches" prefix, and advId is sent as a JSON number, yet the
     * results read it back as a string.
     */
    private static String show(String type, String param, int advId) {
        return "{\"cmd\":\"/c/showAdv\",\"advType\":\"OppoAttaches" + type + "\",\"param\":\"" + param + "\",\"advId\":" + advId + "}";
    }

    /**
     * Sends click or close for a native ad, depending on whether cmd is "click" or "close".
     */
    private void nat(String cmd, String key, int advId) {
        game.api("{\"cmd\":\"/c/" + cmd + "NativeAdv\",\"advKey\":\"" + key + "\",\"advId\":" + advId + "}");
    }

    /**
     * Data of the newest message of that cmd; this throws if there is none.
     */
    private JsonObject last(String cmd) {
        List<JsonObject> all = game.rpc(cmd);
        return all.get(all.size() - 1);
    }

    /**
     * Ends any previous splash, then builds a new one through resume and idles so its ad request
     * is answered.
     */
    private ULSplashActivity up() {
        if (splash != null) {
            splash.pause().stop().destroy();
        }
        splash = Robolectric.buildActivity(ULSplashActivity.class).setup();
        TestGame.idle();
        return splash.get();
    }

    private String txt(int id) {
        return ((TextView) splash.get().findViewById(id)).getText().toString();
    }

    // Polls the splash until it finishes (10 s at most); returns the countdown texts seen.
    private String run(ULSplashActivity a) throws InterruptedException {
        String seen = "5s";
        for (int n = 0; n < 100; n++) {
            String t = txt(R.id.ul_native_time_text);
            // A text is appended only when it differs from the end of seen. For example, "5s4s"
            // plus "4s" stays "5s4s", while "3s" makes it "5s4s3s".
            seen += seen.endsWith(t) ? "" : t;
            if (a.isFinishing()) {
                break;
            }
            Thread.sleep(100);
            TestGame.idle();
        }
        return seen;
    }

    @Test
    public void initStartsPangleThenTheOppoSdk() {
        // The config values should reach Pangle's app id and app name.
        game = new TestGame("s_sdk_adv_oppo_attaches_appid", "pid7", "app_name", "Nm7");
        assertEquals("pid7", TTAdSdk.getConfig().getAppId());
        assertEquals("Nm7", TTAdSdk.getConfig().getAppName());
        for (String main : new String[]{"ULAdvOppoAttaches", "ULAdvOppo"}) {
            // Every ad object of both modules ends up preloaded.
            for (ULAdvObjectBase o : ULAdvManager.mainName_2_advObjectList.get(main)) {
                assertEquals(o.getAdvKey(), 1, o.getPreLoadState());
            }
        }
    }

    @Test
    public void rewardVideoSkipsOnLoadErrorThenPlays() {
        // The next reward video load fails with code 7, so the first show skips with
        // "code:7;msg:boom".
        g.setNextLoadError(7, "boom");
        game = new TestGame();
        game.api(show("Video", "2001", 1));
        assertEquals("code:7;msg:boom", last("/c/showAdvResult").get("msg").asString());
        // Moves the looper clock 10 s before the next show.
        TestGame.idleFor(10000);
        game.api(show("Video", "2001", 2));
        // The third video ends unfinished, which reports fail and then close.
        TTRewardVideoAd.setNextUnfinished(true);
        game.api(show("Video", "2001", 3));
        assertEquals(Arrays.asList("skip", "show", "close", "fail", "close"), game.advStates("ULAdvOppoAttachesVideo_2001"));
        assertEquals("3", last("/c/showAdvResult").get("advId").asString());
        // Sound is paused and resumed once for each of the two videos that played.
        assertEquals(2, game.rpc("/c/pauseSound").size());
        assertEquals(2, game.rpc("/c/resumeSound").size());
    }

    @Test
    public void nativeFakeShowClickClose() {
        game = new TestGame();
        String[] types = {"Banner", "Inter", "Embed"};
        // Loops over params 2002 to 2004 with advIds 10 to 12, one for each native type.
        for (int i = 0; i < 3; i++) {
            String p = "200" + (i + 2);
            String key = "ULAdvOppoAttachesNativeFake" + types[i] + "_" + p;
            game.api(show("NativeFake" + types[i], p, 10 + i));
            JsonObject r = last("/c/openNativeAdvResult");
            JsonObject d = r.get("data").asObject();
            assertEquals(10 + i + "|穿山甲广告 " + p + "|穿山甲广告 " + p + " 的描述|file:///android_asset/pangle/img/" + p + ".png|查看广告",
                    r.get("advId").asString() + "|" + d.get("title").asString() + "|" + d.get("desc").asString() + "|"
                            + d.get("url").asString() + "|" + d.get("targetTitle").asString());
            int clicks = TTFeedAd.getClickCount();
            nat("click", key, 10 + i);
            nat("click", key, 10 + i);
            // Of two clicks, only one reaches the feed ad.
            assertEquals(clicks + 1, TTFeedAd.getClickCount());
            nat("close", key, 10 + i);
            assertEquals(Arrays.asList("show", "close", "click", "close"), game.advStates(key));
        }
    }

    @Test
    public void queuedLoadsAreEachAnswered() {
        game = new TestGame();
        // Both requests are queued before any idling, and each still gets its own answer in
        // request order.
        NorroViaManager.JsonAPI(show("NativeFakeBanner", "2002", 21));
        NorroViaManager.JsonAPI(show("NativeFakeBanner", "2002", 22));
        TestGame.idle();
        List<JsonObject> r = game.rpc("/c/openNativeAdvResult");
        assertEquals(2, r.size());
        assertEquals("21", r.get(0).get("advId").asString());
        assertEquals("22", r.get(1).get("advId").asString());
    }

    @Test
    public void fakeSplashShowsCountsDownAndLeaves() throws Exception {
        game = new TestGame();
        ULSplashActivity a = up();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ul_native_content_layout).getVisibility());
        assertEquals("穿山甲广告 2005", txt(R.id.ul_native_title));
        assertEquals(Arrays.asList("show"), game.advStates(SPLASH));
        // The countdown runs from 5s down to 0s, and then the splash finishes.
        assertEquals("5s4s3s2s1s0s", run(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void fakeSplashLeavesEarlyOnSkipOrLoadFailure() throws Exception {
        game = new TestGame();
        ULSplashActivity a = up();
        assertFalse(a.isFinishing());
        // A skip click ends the splash before the countdown reaches 0s.
        a.findViewById(R.id.ul_native_skip_text).performClick();
        assertFalse(run(a).endsWith("0s"));
        assertTrue(a.isFinishing());
        // With the next feed request failing, the new splash finishes without ever inflating its
        // ad views, and the failure is reported as a skip.
        TTAdNative.setNextFeedError(9, "nofill");
        a = up();
        assertTrue(a.isFinishing());
        assertNull(a.findViewById(R.id.ul_native_title));
        assertEquals(Arrays.asList("show", "skip"), game.advStates(SPLASH));
        assertEquals("errorCode=9;errorMsg=nofill", last("/c/showAdvResult").get("msg").asString());
    }

    @Test
    public void fakeSplashTimeoutIsReportedAfterTheSplashIsGone() throws Exception {
        game = new TestGame();
        // The splash is destroyed right after create, before its ad can arrive.
        Robolectric.buildActivity(ULSplashActivity.class).create().destroy();
        TestGame.idle();
        assertNull(ULSplashActivity.splashActivity);
        // Waits real time past the request timeout, after which the request is reported as a skip
        // even though the splash is gone.
        Thread.sleep(10500);
        TestGame.idle();
        assertEquals(Arrays.asList("skip"), game.advStates(SPLASH));
        assertEquals("request time is too lang", last("/c/showAdvResult").get("msg").asString());
    }
}
