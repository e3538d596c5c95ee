package com.torbedor.readFunc.download.task.sub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Running sub-tasks by key. A task whose key is already running is refused: its callback is
 * attached to the running one, so both callers hear the one result.
 */
public class SubTaskRegistry {

    private static final SubTaskRegistry INSTANCE = new SubTaskRegistry();

    private final Map<String, Entry> running = new HashMap<>();

    private static class Entry {
        final SubTask task;
        final List<SubTask.TaskCallback> callbacks = new ArrayList<>();

        Entry(SubTask task) {
            this.task = task;
        }
    }

    public static SubTaskRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * @return true when the caller should start the task; false when the same work is already
     * running (the callback then hears that one's result)
     */
    public synchronized boolean startTask(SubTask task, SubTask.TaskCallback callback) {
        if (task == null) {
            return false;
        }
        String key = task.getKey();
        Entry entry = running.get(key);
        if (entry != null && entry.task != task) {
            if (callback != null) {
                entry.callbacks.add(new Relay(task, callback));
            }
            return false;
        }
        if (entry == null) {
            entry = new Entry(task);
            running.put(key, entry);
        }
        if (callback != null) {
            entry.callbacks.add(callback);
        }
        return true;
    }

    /**
     * Ends a task's entry and returns the callbacks waiting for its result.
     */
    synchronized List<SubTask.TaskCallback> finish(SubTask task) {
        Entry entry = running.get(task.getKey());
        if (entry == null || entry.task != task) {
            return Collections.emptyList();
        }
        running.remove(task.getKey());
        return entry.callbacks;
    }

    /**
     * Hands the running task's result to a refused task's callback as that task's own.
     */
    private static class Relay implements SubTask.TaskCallback {
        private final SubTask refused;
        private final SubTask.TaskCallback callback;

        Relay(SubTask refused, SubTask.TaskCallback callback) {
            this.refused = refused;
            this.callback = callback;
        }

        @Override
        public void onSuccess(SubTask task) {
            callback.onSuccess(refused);
            refused.startNextTasks();
        }

        @Override
        public void onFailed(SubTask task, Exception e, Object extData) {
            callback.onFailed(refused, e, extData);
        }
    }
}
