/*
 * Declares the queue's id-keyed task operations: adding, looking up and removing a task, moving it
 * between started, paused and waiting, saving its url, and asking which of those states it is in.
 */
package downloadtask;

import com.torbedor.readFunc.download.task.AbsTask;

/**
 * Operations on queued tasks by key.
 */
public interface TaskOperations {

    void add(AbsTask task);

    void remove(String id);

    boolean contains(String id);

    AbsTask get(String id);

    void startDownload(String id);

    void pauseDownload(String id);

    void waitingDownload(String id);

    void saveDownload(String id, String url);

    boolean isDownloadPause(String id);

    boolean isDownloadRun(String id);

    boolean isDownloadWaiting(String id);

    boolean isWaiting(String id);

    boolean isWorking(String id);

    void setPriorityTask(AbsTask task);
}
