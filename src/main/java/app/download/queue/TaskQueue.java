/*
 * Contract for per-queue-type task bookkeeping: counts, limits, next-task selection, bulk cancel,
 * pause and removal. It also nests two callbacks, one deciding whether a queue type defers starts
 * when busy and one ordering tasks around a chosen priority entry.
 */
package app.download.queue;

import com.torbedor.readFunc.download.queue.QueueType;
import com.torbedor.readFunc.download.task.AbsTask;

import java.util.Comparator;

import downloadtask.TaskMatcher;

public interface TaskQueue {

    int getMaxExecNum(QueueType queueType);

    int getTaskCount(QueueType queueType);

    int getRunTaskCount(QueueType queueType);

    int getWorkingTaskCount(QueueType queueType);

    AbsTask getNext(QueueType queueType);

    void startNextWaitingDownload(QueueType queueType);

    void cancelAllTask(QueueType queueType);

    void pauseAllTask(QueueType queueType);

    boolean contains(QueueType queueType, String key);

    void clearWaiting(QueueType queueType);

    void clearWaiting(QueueType queueType, String key);

    void setMaxExecNum(QueueType queueType, int maxExec);

    void removeAllTask(QueueType queueType);

    /**
     * 暂停／开始切换
     */
    void changeStatus(QueueType queueType, String id);

    /**
     * 是否繁忙
     */
    boolean isBusy(QueueType queueType);

    /**
     * 获取队列中的对象
     */
    AbsTask get(QueueType queueType, String id);

    void cancelTask(QueueType queueType, TaskMatcher taskMatcher);

    void clearWaiting(QueueType queueType, TaskMatcher taskMatcher);

    /**
     * 任务繁忙判断类
     */
    interface BusyHandler {
        /**
         * Returns true when starts for this queue type should become waits while the queue is
         * busy.
         */
        boolean isWaitForBusy(QueueType queueType);
    }

    /**
     * 任务排序类
     *
     * @param <T>
     */
    interface PriorityTaskSorter<T> extends Comparator<T> {

        /**
         * Null means no priority is set, and the manager then keeps insertion order.
         */
        T getPriorityTask();

        void setPriorityTask(T priority);
    }
}
