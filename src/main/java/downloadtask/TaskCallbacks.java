package downloadtask;

/**
 * Queue operations that answer through a listener: cancelling a task by key, and looking up
 * whether a key is queued together with the state of its task.
 */
public interface TaskCallbacks {

    void cancel(String id, CancelListener listener);

    void processContains(String id, ProcessListener listener);

    /**
     * Told the node of a task once it is cancelled and out of the queue.
     */
    interface CancelListener<T> {
        void onTaskCancel(T node);
    }

    /**
     * contains: the key is queued; isWorking: its task checks the fee or downloads; isRunning: its
     * transfer runs; isBusy: its queue has no free slot.
     */
    interface ProcessListener {
        void onTaskProcess(boolean contains, boolean isWorking, boolean isRunning, boolean isBusy);
    }
}
