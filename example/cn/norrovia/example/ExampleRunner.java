/*
 * Drives the SDK from a text script under Robolectric: run builds GameActivity, then for each
 * stdin line it either forwards JSON to NorroViaManager.JsonAPI, moves the activity through pause,
 * stop and resume, or advances time. After every line, settle drains the main looper, launches the
 * activities the game started and tears down those that are finishing, with sdkActivities holding
 * them between calls. main runs the test through JUnitCore so that the process exit code reports
 * the outcome.
 */
package cn.norrovia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.norrovia.base.NorroViaManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Brings GameActivity up under Robolectric with the shipped config, then reads standard input a
 * line at a time: a JSON line goes to NorroViaManager.JsonAPI, and pause, resume, stop and wait N
 * drive the activity and the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    /**
     * Controllers of activities launched from the game, kept so that settle can destroy each one
     * once it is finishing.
     */
    private final List<ActivityController<? extends Activity>> sdkActivities = new ArrayList<>();

    public static void main(String[] args) {
        // Runs the single test here and exits 0 or 1, so a script error such as a bad wait number
        // shows up as a nonzero exit with its trace on stderr.
        Result result = JUnitCore.runClasses(ExampleRunner.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // setup carries the activity through create, start and resume, so NorroViaManager.onCreate
        // has already run and state correctly starts as resumed.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        settle(game.get());
        String state = "resumed";
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("{")) {
                String answer = NorroViaManager.JsonAPI(line);
                if (answer != null) {
                    System.out.println(answer);
                }
            } else if (line.equals("pause") && state.equals("resumed")) {
                game.pause();
                state = "paused";
            } else if (line.equals("stop") && !state.equals("stopped")) {
                // Stop from resumed pauses first, so the activity passes through onPause before
                // onStop; from paused it stops directly.
                if (state.equals("resumed")) {
                    game.pause();
                }
                game.stop();
                state = "stopped";
            } else if (line.equals("resume") && !state.equals("resumed")) {
                // A stopped activity goes through restart before resume, while a paused one only
                // resumes; the state checks ignore repeated commands.
                if (state.equals("stopped")) {
                    game.restart();
                }
                game.resume();
                state = "resumed";
            } else if (line.startsWith("wait ")) {
                // For example, "wait 500" sleeps 500 ms of wall time and then advances the looper
                // clock by 500 ms, running delayed posts due in that span; a non-number throws and
                // ends the run.
                long ms = Long.parseLong(line.substring(5).trim());
                Thread.sleep(ms);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            }
            // Runs after every line, including ignored or blank ones.
            settle(game.get());
        }
    }

    /** Runs the main looper until idle, brings up what the SDK started and ends what finished. */
    private void settle(Activity game) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(game).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            sdkActivities.add(Robolectric.buildActivity(cls, next).setup());
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Iterator<ActivityController<? extends Activity>> it = sdkActivities.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
    }
}
