/*
 * Shared dispatch logic for download tasks. start() may run preProcess, then processTask asks the
 * DownloadQueueManager singleton whether a task with the node's key already exists. It then either
 * dispatches a new task or goes through handleCancelCheck to cancel and redispatch, or to merge
 * and start. Subclasses supply dispatchTask, tryStartTask and the finish and error handlers, and
 * addTask registers the dispatcher as each task's observer so queue messages come back through
 * update(). Results pass through failTask, onTaskSuccess and updateTaskStatus into postTaskResult,
 * which notifies the node and then the observers on the shared messenger; once a node is marked
 * finished, failTask and onTaskSuccess post nothing more.
 */
package app.download2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.torbedor.readBasics.download.DOWNLOAD_INFO;
import com.torbedor.readBasics.download.Download;
import com.torbedor.readFunc.download.queue.QueueType;
import com.torbedor.readFunc.download.task.AbsTask;
import com.torbedor.readFunc.download.task.TaskCancelFlag;
import com.torbedor.readFunc.download.task.TaskFailReason;
import com.torbedor.readFunc.download.task.TaskMsg;
import com.torbedor.readFunc.download.task.TaskResult;
import com.torbedor.readFunc.msg.MsgObserver;
import com.torbedor.router.api.Router;
import com.torbedor.utils.LOG;

import app.book.service.DownloadConfig;
import app.device.FileUtils;
import downloadtask.TaskCallbacks;
import app.download.queue.DownloadQueueManager;
import app.download.queue.TaskQueue;
import feemsg.FeeMessengerImpl;
import download.node.DownNode;
import util2.AppUtils;

public abstract class BaseDownloadDispatcher implements MsgObserver<TaskMsg, DownNode> {


    /**
     * Sends TaskResult messages to observers added through addObserver; it is an instance field,
     * so the book and chapter dispatcher singletons keep separate observer lists.
     */
    private FeeMessengerImpl msgDispatcher = new FeeMessengerImpl();

    static {
        //设置队列忙时，任务是否等待空闲才执行
        DownloadQueueManager.getInstance().setTaskBusyHandler(new TaskQueue.BusyHandler() {
            @Override
            public boolean isWaitForBusy(QueueType queueType) {
                // Runs once at class load and applies to the global queue manager: only FULL
                // answers true, so only that queue holds tasks until it is idle; every other type
                // falls to default.
                switch (queueType) {
                    case FULL:
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public void init() {

    }


    /**
     * 调度任务
     *
     * @param node
     */
    abstract protected void dispatchTask(@NonNull DownNode node);


    /**
     * @param node
     * @param isWorking
     * @param isRunning
     * @param isWaiting
     * @return false时重新调度任务
     */
    abstract protected boolean tryStartTask(DownNode node, boolean isWorking, boolean isRunning, boolean isWaiting);


    /**
     * 下载完成时回调
     *
     * @param msg
     * @param node
     */
    abstract protected void onDownloadFinish(TaskMsg msg, DownNode node);


    /**
     * 发生错误时回调
     *
     * @param msg
     * @param node
     */
    abstract protected void onDownloadError(TaskMsg msg, DownNode node);

    public BaseDownloadDispatcher() {

    }


    /**
     * 创建的任务，初始状态
     */
    protected int getDownloadStatusCode() {
        // addTask writes this status into a new task's DOWNLOAD_INFO; subclasses override it, and
        // the book dispatcher returns 0.
        return 3;
    }


    /**
     * 任务已存在时，按取消标志取消原有任务并重新调度，
     * 否则合并到原有任务并尝试启动
     *
     * @param node
     */
    private void handleCancelCheck(DownNode node, boolean isWorking, boolean isRunning, boolean isWaiting) {
        if (node == null)
            return;

        boolean needCancel = false;

        TaskCancelFlag cancelFlag = node.cancelFlag;
        // A null flag, or a flag not listed here, keeps needCancel false and leads to the merge
        // branch. Example: BY_CONTAINS_NOT_RUNNING with isRunning=false cancels the old task and
        // dispatches a fresh one; with isRunning=true the node is merged into the running task
        // instead.
        if (cancelFlag != null) {
            switch (cancelFlag) {
                case BY_CONTAINS:
                    needCancel = true;
                    break;

                case BY_CONTAINS_NOT_WORKING:
                    needCancel = !isWorking;
                    break;

                case BY_CONTAINS_NOT_RUNNING:
                    needCancel = !isRunning;
                    break;
            }
        }

        if (needCancel) {
            // The old task is cancelled before dispatchTask builds and adds a replacement under
            // the same key.
            cancelTask(node.getKey());

            dispatchTask(node);
        } else {
            mergeExistingNode(node);

            // A false return means the existing task cannot be reused, so a new one is dispatched;
            // BookDownloadDispatcher and ChapDownloadDispatcher always return true.
            if (!tryStartTask(node, isWorking, isRunning, isWaiting))
                dispatchTask(node);
        }
    }


    /**
     * 将节点信息合并到已存在的任务，优先级提升时设为优先任务
     *
     * @param node
     */
    protected void mergeExistingNode(@NonNull DownNode node) {
        // Skipped for nodes that need preprocessing or that opt out of merging; it also does
        // nothing when the queue no longer holds the key.
        if (node.isNeedPreProcess() || !node.needMergeExistNode())
            return;
        AbsTask task = DownloadQueueManager.getInstance().get(node.getKey());
        if(task == null){
            return;
        }
        // Priority is read before and after mergeNode. Only a change from false to true promotes
        // the task, so a task that is already a priority task is not promoted again.
        boolean isPY = task.isPriorityTask();
        task.getDownNode().mergeNode(node);
        boolean isPYNew = task.isPriorityTask();

        if (!isPY && isPYNew) {
            DownloadQueueManager.getInstance().setPriorityTask(task);
        }
    }


    public DOWNLOAD_INFO getDownloadInfo(String key) {
        // Returns null when no queued task has this key.
        Download task = DownloadQueueManager.getInstance().get(key);
        if (task != null) {
            return task.mDownloadInfo;
        }
        return null;
    }


    public void addTask(AbsTask task) {
        if (task == null) {
            return;
        }
        // This dispatcher becomes the task's observer so its messages arrive in update(); the
        // status is set before the task enters the queue.
        task.setObserver(this);
        int downloadStatusCode = getDownloadStatusCode();
        DOWNLOAD_INFO downloadInfo = task.mDownloadInfo;
        if (downloadInfo != null) {
            downloadInfo.downloadStatus = downloadStatusCode;
        }
        DownloadQueueManager.getInstance().add(task);
    }

    public void removeTask(String key) {
        DownloadQueueManager.getInstance().remove(key);
    }

    public void cancelTask(String key) {
        // The listener ignores the callback; callers such as handleCancelCheck do their follow-up
        // right after this call returns.
        DownloadQueueManager.getInstance().cancel(key, new TaskCallbacks.CancelListener<DownNode>() {
            @Override
            public void onTaskCancel(DownNode node) {
            }
        });
    }

    public void startTask(String key) {
        // The chapter id passed to startDownload is null.
        startTask(key, null);
    }

    public void startTask(String key, String chapId) {
        DownloadQueueManager.getInstance().startDownload(key, chapId);
    }

    protected boolean isQueueBusy(QueueType queueType) {
        return DownloadQueueManager.getInstance().isBusy(queueType);
    }

    protected void failTask(TaskFailReason failReason, DownNode node) {
        if (node.isFinishTask()) {
            return;
        }

        // The finished flag is set before posting, so a second failure, or a later success, for
        // the same node posts nothing.
        node.finishTask();

        if (node.isTaskCancelByUser()) {
            // A cancellation by the user replaces whatever reason the caller passed.
            failReason = TaskFailReason.DOWN_CANCEL_BY_USR;
        }

        TaskResult result = new TaskResult(TaskResult.Type.FAIL, failReason);
        postTaskResult(result, node);
    }

    protected void updateTaskStatus(TaskMsg msg, DownNode node) {
        // Status updates are dropped once the node is finished; the subclass overrides leave out
        // this check.
        if (node.isFinishTask()) {
            return;
        }

        TaskResult result = new TaskResult(TaskResult.Type.STATUS_UPDATE, msg.code);
        postTaskResult(result, node);
    }

    /**
     * 预处理，返回false时不再继续处理
     */
    protected boolean preProcess(DownNode node) {
        // The default returns false, so start() stops for any node that needs preprocessing unless
        // a subclass overrides this.
        return false;
    }


    protected void onTaskSuccess(DownNode node) {

        if (node.isFinishTask()) {
            // The flag set on the first success makes a second call log and return.
            LOG.E("Download", "onTaskSuccess twice");
            return;
        }
        node.finishTask();

        TaskResult result = new TaskResult(TaskResult.Type.SUCCESS);
        postTaskResult(result, node);
    }


    @Override
    public void update(TaskMsg msg, String key, DownNode node) {

        // Messages are routed by type, and any other type is ignored. Errors reach the subclass
        // only for a non-null, unfinished node, while finish and status messages are passed on as
        // given.
        switch (msg.type) {
            case DOWN_FINISH:
                onDownloadFinish(msg, node);
                break;
            case DOWN_ERR:
                if (node != null && !node.isFinishTask()) {
                    onDownloadError(msg, node);
                }
                break;
            case DOWN_STATUS_UPDATE:
                updateTaskStatus(msg, node);
                break;
        }
    }


    protected void setFailDetail(TaskFailReason failReason, TaskMsg msg) {
        // Only an Exception payload adds detail, and its stack trace text is stored on the
        // failReason object passed in.
        if (msg.data instanceof Exception) {
            failReason.setDetail(AppUtils.getStackTraceString((Exception) msg.data));
        }
    }

    protected void appendChapter(final DownNode node) {
        String path = node.getBookPathName();
        String chapPath = node.getChapPathName();
        int bookId = node.bookId;
        // If the book file does not exist, the method returns without posting success or failure.
        if (!FileUtils.isExist(path))
            return;

        String ext = FileUtils.getExt(path);

        DownloadConfig d = (DownloadConfig) Router.getInstance().getProvider("/func/IDownEnvProviderImpl");
        boolean success = false;
        // The extension picks the merge call. Example: "book.EPUB" goes to appendEpubFile, while
        // any other extension uses appendChapFile with the book id.
        if ("epub".equalsIgnoreCase(ext)) {
            success = d.appendEpubFile(path, chapPath);
        } else {
            success = d.appendChapFile(path, chapPath, bookId);
        }

        if (!success) {
            failTask(TaskFailReason.APPEND_CHAP_ERR, node);
            return;
        }

        // After a successful append, a FULL-queue task keyed by the book path is removed before
        // success is posted.
        if (DownloadQueueManager.getInstance().contains(QueueType.FULL, path)) {
            DownloadQueueManager.getInstance().remove(path);
        }

        onTaskSuccess(node);
    }


    protected void postTaskResult(TaskResult result, DownNode node) {
        if (null == node)
            return;
        // The node's own listener is told first, then the dispatcher-wide observers; the third
        // argument is the negation of allowPostToGlobalHandler.
        node.postMessage(result, null);
        boolean happen = !node.allowPostToGlobalHandler();

        msgDispatcher.postMsg(result, node, happen);
    }


    protected void processTask(final DownNode node) {
        if (node == null) {
            return;
        }

        // Through the callback, the queue reports whether the key is present and whether it is
        // working, running and waiting. An absent key gets a new task, and a present one goes to
        // handleCancelCheck.
        DownloadQueueManager.getInstance().processContains(node.getKey(), new TaskCallbacks.ProcessListener() {
            @Override
            public void onTaskProcess(boolean contains, boolean isWorking, boolean isRunning, boolean isWaiting) {
                if (!contains) {
                    dispatchTask(node);
                } else {
                    handleCancelCheck(node, isWorking, isRunning, isWaiting);
                }
            }
        });
    }


    public void start(DownNode node) {

        if (node == null)
            return;

        if (node.isNeedPreProcess()) {
            // Preprocessing can take over the node: a false result ends handling without touching
            // the queue.
            if (!preProcess(node))
                return;
        }

        processTask(node);

    }


    public void addObserver(@Nullable LifecycleOwner owner, MsgObserver<TaskResult, DownNode> msgObserver, boolean postToUI) {
        // The optional lifecycle owner and postToUI are passed to the messenger unchanged.
        msgDispatcher.addObserve(owner, msgObserver, postToUI);
    }

    public void removeObserver(MsgObserver<TaskResult, DownNode> msgObserver) {
        msgDispatcher.removeObserver(msgObserver);
    }


}
