package cn.norrovia.events;

import cn.norrovia.base.ULLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Named events inside the SDK. Listeners of a name run by priority, higher first, and equal
 * priorities in the order they were added.
 */
public class ULEventDispatcher {
    private static final String TAG = "ULEventDispatcher";
    private static ULEventDispatcher instance;

    /**
     * Maps an event name to its listeners, highest priority first. It is public, and module-check
     * panels remove entries from it directly.
     */
    public final HashMap<String, ArrayList<Listener>> eventsMap = new HashMap<>();

    public static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }

    /**
     * Created on first use.
     */
    public static synchronized ULEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ULEventDispatcher();
        }
        return instance;
    }

    public synchronized void addEventListener(String name, int priority, ULEvent.EventCallBack cb) {
        ArrayList<Listener> list = eventsMap.get(name);
        if (list == null) {
            list = new ArrayList<>();
            eventsMap.put(name, list);
        }
        // After every listener of the same or a higher priority.
        int index = 0;
        // With priorities [5, 0, 0], adding 0 goes to index 3 and adding 1 goes to index 1.
        while (index < list.size() && list.get(index).priority >= priority) {
            index++;
        }
        list.add(index, new Listener(priority, cb));
    }

    /**
     * Returns true when at least one listener was called.
     */
    public boolean dispatchEventWith(String name, Object data) {
        ArrayList<Listener> listeners;
        // The lock is held only for the lookup, and callbacks run without it. A listener added
        // during a dispatch is not called by that dispatch.
        synchronized (this) {
            ArrayList<Listener> list = eventsMap.get(name);
            if (list == null || list.isEmpty()) {
                ULLog.i(TAG, "dispatchEventWith: no listener for " + name);
                return false;
            }
            // A copy, so that listeners may add listeners while this runs.
            listeners = new ArrayList<>(list);
        }
        ULEvent event = new ULEvent();
        event.data = data;
        // All listeners share one event, so a stop skips every listener after it.
        for (Listener listener : listeners) {
            listener.callBack.callEvent(event);
            if (event.isStopped()) {
                break;
            }
        }
        // This is true even when the first listener stopped the rest.
        return true;
    }
}
