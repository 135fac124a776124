package cn.norrovia;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.myinterface.ULIJsonRpcListener;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.example.GameActivity;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game as the example runner does, on a clean SDK state, and records every
 * message the SDK sends the game.
 */
public class TestGame {
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    /** Each message as {cmd, data}. */
    public final List<JsonObject> rpc = new ArrayList<>();
    private final JsonObject savedConfig = new JsonObject();

    /** Starts the game; keyValues are config keys and the values they take for this game. */
    public TestGame(Object... keyValues) {
        // Listeners, ad objects and modules are static, so whatever an earlier game left behind is
        // cleared before this one starts.
        ULEventDispatcher.getInstance().eventsMap.clear();
        ULAdvManager.mainName_2_advObjectList.clear();
        NorroViaManager.getModuleList().clear();
        JsonObject config = ULConfig.getConfigJsonObject();
        // keyValues must come in pairs. An odd count throws at i + 1.
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            JsonValue old = config.get(key);
            // A key that was absent is saved as JSON null, so destroy removes it instead of
            // putting a value back.
            savedConfig.set(key, old == null ? JsonValue.NULL : old);
            Object value = keyValues[i + 1];
            // Only Integer and String values are handled. Any other type fails the String cast.
            config.set(key, value instanceof Integer ? JsonValue.valueOf((Integer) value) : JsonValue.valueOf((String) value));
        }
        controller = Robolectric.buildActivity(GameActivity.class).create();
        activity = controller.get();
        // The listener is set after create, so messages sent during create are not recorded. Those
        // sent from start onwards are.
        NorroViaManager.setJsonRpcListener(new ULIJsonRpcListener() {
            @Override
            public void onJsonRpcCall(String cmd, JsonObject data) {
                rpc.add(new JsonObject().add("cmd", cmd).add("data", data));
            }
        });
        controller.start().resume().visible();
        // Runs the posted main-looper tasks so that start-up work is done before the constructor
        // returns.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms pass on the main looper's clock. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The game's JSON API call; the main looper runs until idle after it. */
    public String api(String json) {
        String answer = NorroViaManager.JsonAPI(json);
        idle();
        return answer;
    }

    /** The data of each message of that cmd, oldest first. */
    public List<JsonObject> rpc(String cmd) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : rpc) {
            if (cmd.equals(message.get("cmd").asString())) {
                found.add(message.get("data").asObject());
            }
        }
        return found;
    }

    /** The states of the /c/showAdvResult messages of one ad key, in order. */
    public List<String> advStates(String advKey) {
        List<String> states = new ArrayList<>();
        for (JsonObject data : rpc("/c/showAdvResult")) {
            if (advKey.equals(data.get("advKey").asString())) {
                states.add(data.get("state").asString());
            }
        }
        return states;
    }

    /** Ends the game and puts the config back. */
    public void destroy() {
        // Skips the lifecycle calls if a test has already destroyed the activity.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        idle();
        JsonObject config = ULConfig.getConfigJsonObject();
        // Only keys passed to the constructor are restored. Other config changes stay.
        for (JsonObject.Member member : savedConfig) {
            if (member.getValue().isNull()) {
                config.remove(member.getName());
            } else {
                config.set(member.getName(), member.getValue());
            }
        }
    }

    // The first view under v that shows exactly text.
    public static View find(View v, String text) {
        // Depth-first, with children in index order. Returns null when no view matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
