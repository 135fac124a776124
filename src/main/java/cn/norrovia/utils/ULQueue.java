package cn.norrovia.utils;

import java.util.LinkedList;

/**
 * A first-in first-out queue; deQueue gives null when empty.
 */
public class ULQueue {
    /**
     * A queued null comes back from deQueue the same way an empty queue does.
     */
    private final LinkedList<Object> list = new LinkedList<>();

    public synchronized void enQueue(Object object) {
        list.addLast(object);
    }

    public synchronized Object deQueue() {
        return list.isEmpty() ? null : list.removeFirst();
    }
}
