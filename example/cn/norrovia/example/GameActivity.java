/*
 * Connects an activity's lifecycle to NorroViaManager, calling the SDK after each super call, and
 * prints every SDK-to-game call on stdout as a line "rpc cmd data".
 */
package cn.norrovia.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULIJsonRpcListener;

import com.eclipsesource.json.JsonObject;

/**
 * The game's part: it hands its lifecycle to the SDK and prints every message the SDK sends it.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // The listener is set before NorroViaManager.onCreate so that calls the SDK makes during
        // its init are printed too.
        NorroViaManager.setJsonRpcListener(new ULIJsonRpcListener() {
            @Override
            public void onJsonRpcCall(String cmd, JsonObject data) {
                System.out.println("rpc " + cmd + " " + data);
            }
        });
        NorroViaManager.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NorroViaManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NorroViaManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NorroViaManager.onStop();
    }

    @Override
    protected void onDestroy() {
        // Of these hooks, only onDestroy also leads NorroViaManager to dispose modules and ad
        // objects.
        super.onDestroy();
        NorroViaManager.onDestroy();
    }
}
