/*
 * On create it resets its static flags, asks every splash-type ad object to show with advId
 * "splash", and finishes at once when there is none. Splash code reports through the static
 * calcCanJump. The activity finishes straight away when it is in the foreground, or on its next
 * onResume when a jump arrives while it is paused. The static fields follow only the current
 * instance, so lifecycle callbacks from any older instance leave them alone.
 */
package cn.norrovia.launch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;

import com.eclipsesource.json.JsonObject;

/**
 * The splash screen: shows every splash ad object and leaves once a splash lets it go.
 */
public class ULSplashActivity extends Activity {
    private static final String TAG = "ULSplashActivity";

    /**
     * This activity while it lives, else null.
     */
    public static Activity splashActivity;
    /**
     * Only set and logged here; no decision reads it.
     */
    private static boolean splashShown = false;
    private static boolean paused = false;
    // A jump asked for while paused waits for the next resume.
    private static boolean jumpOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ULLog.i(TAG, "onCreate");
        // Set before any showAdv call, because ad code may call calcCanJump from inside showAdv
        // and that call does nothing while this is null.
        splashActivity = this;
        splashShown = false;
        paused = false;
        jumpOnResume = false;
        setContentView(new FrameLayout(this));
        boolean hasSplash = false;
        for (ULAdvObjectBase obj : ULAdvManager.getAdvObjectList()) {
            if (ULAdvManager.typeExp.splash.name().equals(obj.getAdvType())) {
                hasSplash = true;
                JsonObject showData = new JsonObject();
                showData.set("advId", "splash");
                obj.showAdv(showData);
            }
        }
        if (!hasSplash) {
            ULLog.i(TAG, "no splash ad object, finish");
            finish();
        }
    }

    public static void setSplashShown(boolean shown) {
        splashShown = shown;
    }

    public static void calcCanJump(boolean canJump) {
        ULLog.i(TAG, "calcCanJump:" + canJump + ";paused:" + paused + ";splashShown:" + splashShown);
        // A false value, or no live splash activity, is ignored.
        if (!canJump || splashActivity == null) {
            return;
        }
        if (paused) {
            jumpOnResume = true;
        } else {
            splashActivity.finish();
        }
    }

    public static boolean isPaused() {
        return paused;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An older instance, replaced by a newer onCreate, must not touch the shared flags.
        if (splashActivity != this) {
            return;
        }
        paused = false;
        if (jumpOnResume) {
            jumpOnResume = false;
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashActivity == this) {
            paused = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ULLog.i(TAG, "onDestroy");
        if (splashActivity == this) {
            splashActivity = null;
            paused = false;
            jumpOnResume = false;
        }
    }
}
