package cn.norrovia.events;

/**
 * One dispatch of an event: the data handed to every listener, and the flag that stops the rest.
 */
public class ULEvent {
    public Object data;
    private boolean stopped = false;

    public void stopImmediatePropagation() {
        stopped = true;
    }

    /**
     * Checked after each callback, and each dispatch has a new event, so a stop never carries
     * over.
     */
    boolean isStopped() {
        return stopped;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
