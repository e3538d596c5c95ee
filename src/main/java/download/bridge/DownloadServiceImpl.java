/*
 * Exposes the download queue to callers through the DownloadService interface by forwarding every
 * call to the DownloadQueueManager singleton; the class keeps no state of its own. String keys
 * identify single tasks. The cancel and contains variants that take an int instead search one
 * queue type with a TaskMatcher, which compares each task's node bookId field against the
 * argument. When setting concurrency, task type values are mapped onto queue types. The
 * two-argument save and start methods pass their extra value straight through.
 */
package download.bridge;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.torbedor.readBasics.download.DOWNLOAD_INFO;
import com.torbedor.readBasics.download.Download;
import com.torbedor.readFunc.download.queue.QueueType;
import com.torbedor.readFunc.download.task.AbsTask;
import com.torbedor.readFunc.download.task.TaskType;
import com.torbedor.readFunc.msg.MsgObserver;

import app.download.queue.DownloadQueueManager;
import app.download.queue.TaskQueue;
import downloadtask.TaskCallbacks;
import downloadtask.TaskMatcher;
import download.node.DownNode;

import java.util.Map;

/**
 * 下载服务实现，所有操作委托给下载队列管理器
 */
class DownloadServiceImpl implements DownloadService {

    @Override
    public DownNode addDownNodeObserver(String key, MsgObserver observer, LifecycleOwner owner) {
        // Null is returned both when no task has this key and when the task carries no node, so a
        // null result does not tell the caller which case occurred.
        AbsTask task = DownloadQueueManager.getInstance().get(key);
        if (task == null) {
            return null;
        }
        DownNode node = task.getDownNode();
        if (node == null) {
            return null;
        }
        // Checking isFinishTask and adding the observer under the node's lock stops the node from
        // finishing between the two steps. An observer is therefore never attached to a node whose
        // completion it could no longer see; a finished node yields null instead.
        synchronized (node.lock) {
            if (!node.isFinishTask()) {
                task.getDownNode().addObserver(owner, observer);
            } else {
                return null;
            }
        }

        return node;
    }

    @Override
    public void cancelChapDownload(final int chapterId) {
        // Only the NORMAL_CHAP queue is searched, and tasks without a node never match.
        DownloadQueueManager.getInstance().cancelTask(QueueType.NORMAL_CHAP, new TaskMatcher() {
            @Override
            public boolean isMatch(AbsTask task) {
                DownNode node = task.getDownNode();
                return node != null && node.bookId == chapterId;
            }
        });
    }

    @Override
    public void cancelDownload(String bookId) {
        // The cancel callback is empty, so nothing further happens here once the task is
        // cancelled.
        DownloadQueueManager.getInstance().cancel(bookId, new TaskCallbacks.CancelListener<DownNode>() {
            @Override
            public void onTaskCancel(DownNode v) {
            }
        });
    }

    @Override
    public void cancelPackDownload(final int packageId) {
        DownloadQueueManager.getInstance().cancelTask(QueueType.PACK_CHAP, new TaskMatcher() {
            @Override
            public boolean isMatch(AbsTask task) {
                DownNode node = task.getDownNode();
                return node != null && node.bookId == packageId;
            }
        });
    }

    @Override
    public void changeStatus(final String key) {
        // The status change is always applied in the FULL queue.
        DownloadQueueManager.getInstance().changeStatus(QueueType.FULL,key);
    }

    @Override
    public boolean containsDownload(String task) {
        return DownloadQueueManager.getInstance().contains(task);
    }

    @Override
    public boolean containsPackDownload(final int bookId) {
        return DownloadQueueManager.getInstance().contains(QueueType.PACK_CHAP,new TaskMatcher() {
            @Override
            public boolean isMatch(AbsTask task) {
                DownNode node = task.getDownNode();
                return node != null && node.bookId == bookId;
            }
        });
    }

    @Override
    public DOWNLOAD_INFO getDownloadInfo(String task) {
        Download download = DownloadQueueManager.getInstance().get(task);
        // Returns null when no task has this key.
        return download == null ? null : download.mDownloadInfo;
    }

    @Override
    public boolean hasPauseDownload(String task) {
        return DownloadQueueManager.getInstance().isDownloadPause(task);
    }

    @Override
    public boolean hasRunningDownload(String task) {
        return DownloadQueueManager.getInstance().isDownloadRun(task);
    }

    @Override
    public void pauseDownload(String bookId) {
        DownloadQueueManager.getInstance().pauseDownload(bookId);
    }

    @Override
    public void saveDownload(String task) {
        // A null path is passed here, while the two-argument overload forwards the caller's path.
        DownloadQueueManager.getInstance().saveDownload(task, null);
    }

    @Override
    public void setMaxExecNum(@NonNull TaskType type, int maxExecuteNum) {
        // Each supported task type selects one queue; for example, PACK_DOWN sets the limit on
        // PACK_CHAP. Any other type falls to the default branch and changes nothing.
        switch (type){
            case CHAP_DOWN:
                DownloadQueueManager.getInstance().setMaxExecNum(QueueType.NORMAL_CHAP, maxExecuteNum);
                break;
            case CHAP_CACHE_DOWN:
                DownloadQueueManager.getInstance().setMaxExecNum(QueueType.CACHE_CHAP, maxExecuteNum);
                break;
            case PACK_DOWN:
                DownloadQueueManager.getInstance().setMaxExecNum(QueueType.PACK_CHAP, maxExecuteNum);
                break;
            case FULL_DOWN:
                DownloadQueueManager.getInstance().setMaxExecNum(QueueType.FULL, maxExecuteNum);
                break;
            default:
                break;
        }
    }

    @Override
    public void setQueueSorter(TaskQueue.PriorityTaskSorter<Map.Entry<String, AbsTask>> sorter) {
        DownloadQueueManager.getInstance().setTaskSorter(sorter);
    }

    @Override
    public void startDownload(String task) {
        DownloadQueueManager.getInstance().startDownload(task);
    }

    @Override
    public void saveDownload(String task, String path) {
        DownloadQueueManager.getInstance().saveDownload(task, path);
    }

    @Override
    public void startDownload(String task, String request) {
        DownloadQueueManager.getInstance().startDownload(task, request);
    }

}
