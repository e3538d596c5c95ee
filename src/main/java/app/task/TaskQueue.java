/*
 * Runs JsonAsyncTasks one at a time, in arrival order, on a single-thread executor. enqueue makes
 * the queue the task's listener and starts a task only when none is running; each completion
 * callback then starts the next pending task.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements JsonAsyncTask.TaskCompletionListener {
    private final ThreadPoolExecutor executor;
    private JsonAsyncTask currentTask = null;
    private final ArrayDeque<JsonAsyncTask> pendingTasks = new ArrayDeque<>();
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

    public TaskQueue() {
        this.executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, this.workQueue);
    }

    /**
     * Leaves currentTask null when nothing is pending, so the next enqueue starts its task at
     * once.
     */
    private void runNext() {
        JsonAsyncTask next = this.pendingTasks.poll();
        this.currentTask = next;
        if (next != null) {
            next.executeOn(this.executor);
        }
    }

    @Override
    public void onTaskComplete(JsonAsyncTask jsonAsyncTask) {
        this.currentTask = null;
        runNext();
    }

    public void enqueue(JsonAsyncTask jsonAsyncTask) {
        jsonAsyncTask.setListener(this);
        this.pendingTasks.add(jsonAsyncTask);
        if (this.currentTask == null) {
            runNext();
        }
    }
}
