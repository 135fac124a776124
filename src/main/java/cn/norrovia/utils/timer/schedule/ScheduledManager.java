package cn.norrovia.utils.timer.schedule;

import cn.norrovia.base.ULLog;
import cn.norrovia.utils.timer.trigger.Trigger;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs each trigger's job once at its fire time on one timer thread. A name has at most one
 * pending job: scheduling it again replaces the pending one.
 */
public class ScheduledManager {
    private static final String TAG = "ScheduledManager";
    private static ScheduledManager instance;
    /**
     * A daemon thread, so pending jobs don't keep the process alive. All jobs share it, so a slow
     * job delays the rest.
     */
    private final Timer timer = new Timer("ULScheduledManager", true);
    private final HashMap<String, TimerTask> pendingTasks = new HashMap<>();

    public static synchronized ScheduledManager getInstance() {
        if (instance == null) {
            instance = new ScheduledManager();
        }
        return instance;
    }

    public synchronized void schedule(final Trigger trigger) {
        final String name = trigger.getName();
        // Cancels any pending job with the same name before the new one is stored.
        cancel(name);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (ScheduledManager.this) {
                    // The entry is removed only while it is still this task, so a job scheduled
                    // again under the same name stays tracked.
                    if (pendingTasks.get(name) == this) {
                        pendingTasks.remove(name);
                    }
                }
                try {
                    trigger.getJob().execute(trigger);
                } catch (Exception e) {
                    // Keeps the timer thread alive for the other jobs.
                    ULLog.e(TAG, "job " + name + " failed: " + e);
                    e.printStackTrace();
                }
            }
        };
        pendingTasks.put(name, task);
        long delay = trigger.getFireTime().getTime() - System.currentTimeMillis();
        // A fire time already past runs as soon as possible, because the delay is clamped to 0.
        timer.schedule(task, Math.max(0, delay));
    }

    public synchronized void cancel(String name) {
        TimerTask task = pendingTasks.remove(name);
        if (task != null) {
            task.cancel();
        }
    }
}
