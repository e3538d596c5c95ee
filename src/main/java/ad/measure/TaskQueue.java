/*
 * Runs CallbackTasks one at a time in arrival order. enqueue registers the queue as each task's
 * listener, and each finish callback starts the next pending task. The executor has exactly one
 * thread and an unbounded queue, and current stays non-null while a task is running.
 */
package ad.measure;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements CallbackTask.TaskListener {

    private final BlockingQueue<Runnable> queue;
    private final ArrayDeque<CallbackTask> pending;
    private final ThreadPoolExecutor executor;
    private CallbackTask current;

    public TaskQueue() {
        pending = new ArrayDeque<>();
        current = null;
        queue = new LinkedBlockingQueue<>();
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue);
    }

    private void runNext() {
        current = pending.poll();
        if (current != null) current.executeOn(executor);
    }

    @Override
    public void onTaskFinished(CallbackTask task) {
        current = null;
        runNext();
    }

    public void enqueue(CallbackTask task) {
        task.setListener(this);
        pending.add(task);
        // Starts the task at once only when the queue is idle; otherwise it waits until the
        // running task reports completion.
        if (current == null) runNext();
    }
}
