package downloadtask;

/**
 * The download queue's operations that answer through a callback: cancelling a task, and reading
 * a task's state (queued, working, running, queue busy) in one step.
 */
public interface TaskCallbacks {

    void cancel(String id, CancelListener listener);

    void processContains(String id, ProcessListener listener);

    interface CancelListener<T> {
        void onTaskCancel(T node);
    }

    interface ProcessListener {
        void onTaskProcess(boolean contains, boolean isWorking, boolean isRunning, boolean isWaiting);
    }
}
