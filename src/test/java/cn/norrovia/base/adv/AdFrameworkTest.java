/*
 * Robolectric tests of the ad layer through the game's JSON API and the splash activity. A native
 * banner's binding survives a close and is consumed by a single click. An interstitial video skips
 * while it has nothing loaded. The splash activity finishes when its ad fails or when no splash
 * object is configured. Stub SDK hooks such as setNextLoadFail and setNextFeedError are armed
 * before the call they must affect, and outcomes are read back from the recorded showAdvResult
 * messages.
 */
package cn.norrovia.base.adv;

import android.os.Looper;

import cn.norrovia.TestGame;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.module.sdk.ULAdvOppo;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.eclipsesource.json.JsonObject;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.params.NativeAdvanceDataImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdFrameworkTest {
    /**
     * advKeys exactly as they appear in showAdvResult messages.
     */
    private static final String BANNER = "ULAdvOppoNativeBanner_1004";
    private static final String IV = "ULAdvOppoInterVideo_1001";
    private static final String SPLASH = "ULAdvOppoAttachesNativeFakeSplash_2005";
    private TestGame game;
    private ActivityController<ULSplashActivity> splash;

    /**
     * Any splash activity is torn down first; destroying the game then puts the config back.
     */
    @After
    public void tearDown() {
        if (splash != null) splash.pause().stop().destroy();
        game.destroy();
    }

    /**
     * Builds a showAdv request whose advId is always "7", which the native binding is later looked
     * up by.
     */
    private String show(String type, String param) {
        return "{\"cmd\":\"/c/showAdv\",\"advType\":\"" + type + "\",\"param\":\"" + param + "\",\"advId\":\"7\"}";
    }

    /**
     * Returns the msg of the i-th (0-based) showAdvResult for key. The post-decrement makes only
     * the match where i reaches 0 count, so msg(IV, 3) is the fourth one. With fewer matches, last
     * stays null and this throws.
     */
    private String msg(String key, int i) {
        JsonObject last = null;
        for (JsonObject d : game.rpc("/c/showAdvResult")) {
            if (key.equals(d.get("advKey").asString()) && i-- == 0) last = d;
        }
        return last.get("msg").asString();
    }

    @Test
    public void nativeBindingKeptOnCloseReleasedOnClick() {
        game = new TestGame();
        game.api(show("OppoNativeBanner", "1004"));
        assertEquals("[show, close]", game.advStates(BANNER).toString());
        assertEquals("广告 1004", game.rpc("/c/openNativeAdvResult").get(0).get("data").asObject().get("title").asString());
        // The bound native ad for advId "7" is taken so its click count can be checked at the end.
        NativeAdvanceDataImpl ad = (NativeAdvanceDataImpl) ULAdvOppo.getNativeManager().pollBindResponse("7").getResponse();
        String act = "{\"advKey\":\"" + BANNER + "\",\"advId\":\"7\",\"cmd\":\"/c/";
        game.api(act + "closeNativeAdv\"}");
        game.api(act + "clickNativeAdv\"}");
        game.api(act + "clickNativeAdv\"}");
        // The close adds one more close. Of the two clicks only the first is reported, which
        // carries the ad's title in ext, and the ad counts one click.
        assertEquals("[show, close, close, click]", game.advStates(BANNER).toString());
        List<JsonObject> results = game.rpc("/c/showAdvResult");
        assertEquals("广告 1004", results.get(results.size() - 1).get("ext").asObject().get("title").asString());
        assertEquals(1, ad.getClickCount());
    }

    @Test
    public void interVideoSkipsUntilReady() {
        // Armed before the game starts, so the preload made at start fails with code 5 "boom".
        InterstitialVideoAd.setNextLoadFail(5, "boom");
        game = new TestGame();
        game.api(show("OppoInterVideo", "1001"));
        assertEquals("errCode=5;errMsg=boom", msg(IV, 0));
        // Moves the looper clock 10 s before the next request.
        TestGame.idleFor(10000);
        // Called without idling, and only one queued task is run. This leaves the looper part-way
        // through, so the request after it is answered with a skip whose msg is "adv is loading".
        NorroViaManager.JsonAPI(show("OppoInterVideo", "1001"));
        shadowOf(Looper.getMainLooper()).runOneTask();
        game.api(show("OppoInterVideo", "1001"));
        assertEquals("[skip, show, close, skip]", game.advStates(IV).toString());
        assertEquals("adv is loading", msg(IV, 3));
        // Only the single shown video resumed the sound.
        assertEquals(1, game.rpc("/c/resumeSound").size());
    }

    @Test
    public void splashFinishesOnSkip() {
        game = new TestGame();
        // Armed after the game starts, so it hits the splash's own ad request.
        TTAdNative.setNextFeedError(3, "no fill");
        splash = Robolectric.buildActivity(ULSplashActivity.class).create();
        // Creating the activity alone does not finish it; it finishes once resumed and the looper
        // has idled.
        assertFalse(splash.get().isFinishing());
        splash.start().resume().visible();
        TestGame.idle();
        assertTrue(splash.get().isFinishing());
        assertEquals("[skip]", game.advStates(SPLASH).toString());
        assertTrue(msg(SPLASH, 0).contains("no fill"));
    }

    @Test
    public void splashWithoutSplashObjectFinishesAtOnce() {
        // An empty ad list leaves no splash ad object, and setup() drives the activity to resume,
        // where it finishes straight away.
        game = new TestGame("a_sdk_adv_list", "");
        splash = Robolectric.buildActivity(ULSplashActivity.class).setup();
        assertTrue(splash.get().isFinishing());
    }
}
