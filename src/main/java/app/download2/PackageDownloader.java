/*
 * Drives epub package downloads as a process-wide singleton built on the base dispatcher's task
 * flow. preProcess sends epub nodes to fetchBatchInfo, which asks a router-provided purchase
 * service for chapter batch info and starts a new EpubPackageNode running from the node's start
 * chapter up to the server's max chapter. dispatchTask then posts a status code 10 and calls
 * startPackageTask, which queues and starts a download task. When a task reports code 16,
 * onDownloadFinish removes it and either fetches the next batch for the same node or reports
 * success. Failures cancel the queued task by node key before the base class handles them.
 */
package app.download2;

import androidx.annotation.NonNull;

import info.EpubBatchInfo;
import app.book.service.BookPurchaseService;
import app.download.queue.DownloadQueueManager;
import app.path.AppPathUtil;

import com.torbedor.readFunc.download.task.AbsTask;
import com.torbedor.readFunc.download.task.DownPackEpubTask;
import com.torbedor.readFunc.download.task.DownPackTask;
import com.torbedor.readFunc.download.task.TaskFailReason;
import com.torbedor.readFunc.download.task.TaskMsg;
import com.torbedor.readFunc.download.task.TaskResult;
import com.torbedor.router.api.Router;
import com.torbedor.utils.LOG;

import download.node.DownNode;
import download.node.EpubPackageNode;
import download.node.PackageNode;

/**
 * 封装book/epub包下载逻辑
 */
public class PackageDownloader extends BaseDownloadDispatcher {
    public static int packageMode = 2;

    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed instance written
     * by another thread.
     */
    private static volatile PackageDownloader instance;

    private PackageDownloader() {

    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from creating two instances.
     */
    public static PackageDownloader getInstance() {
        if (instance == null) {
            synchronized (PackageDownloader.class) {
                if (instance == null) {
                    instance = new PackageDownloader();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onDownloadError(TaskMsg taskMsg, DownNode node) {
        LOG.W("Download", "Download fail:" + node.toString());
        // The detail from the message is recorded before failTask, and this class's failTask also
        // cancels the task by node key.
        setFailDetail(TaskFailReason.DOWN_PACK_ERR, taskMsg);
        failTask(TaskFailReason.DOWN_PACK_ERR, node);
    }

    @Override
    protected void onDownloadFinish(TaskMsg taskMsg, DownNode node) {
        // Only messages with code 16 are acted on; a message with any other code is ignored here.
        if (taskMsg.code == 16) {
            // A null lookup means the task is no longer in the queue, so nothing is removed or
            // reported beyond the log line.
            AbsTask absTask = DownloadQueueManager.getInstance().get(node.getKey());
            if (absTask != null) {
                LOG.W("Download", "Download finish:" + node.toString());
                // These casts require that the queued task is a DownPackTask whose node is a
                // PackageNode.
                PackageNode packageNode = (PackageNode) absTask.getDownNode();
                DownPackTask task = (DownPackTask) absTask;

                // Both branches drop the finished task and store its start and end chapter ids on
                // the node; they differ only in what follows: fetching the next batch with
                // isContinue true, or reporting success.
                if (!task.isPackDownEnd()) {//continue
                    removeTask(absTask.getKey());
                    packageNode.setDownChapInfo(task.getStartChapId(), task.getEndChapId());
                    fetchBatchInfo(packageNode, true);
                } else {//finish
                    removeTask(absTask.getKey());
                    packageNode.setDownChapInfo(task.getStartChapId(), task.getEndChapId());
                    onTaskSuccess(node);
                }
            } else {//no find
                LOG.E("Download", "Download finish, but task is remove:" + node.toString());
            }
        }
    }

    @Override
    protected void failTask(@NonNull TaskFailReason err, @NonNull DownNode node) {
        // Cancelling first stops the queued task before the base class reports the failure.
        cancelTask(node.getKey());
        super.failTask(err, node);
    }

    @Override
    protected boolean tryStartTask(DownNode node, boolean isDownloadWhole, boolean isOverWrite, boolean isBatchDownload) {
        // Always returns false; package tasks are created and started in startPackageTask instead.
        return false;
    }

    @Override
    protected void dispatchTask(@NonNull DownNode node) {
        PackageNode packageNode = node.getNodePackage();
        updateTaskStatus(new TaskMsg(TaskMsg.MsgType.DOWN_STATUS_UPDATE, 10), packageNode);
        startPackageTask(packageNode);
    }

    @Override
    protected void updateTaskStatus(TaskMsg taskMsg, DownNode node) {
        // Code 1 carries the current chapter id as an Integer, which is stored on the package node
        // before a STATUS_UPDATE result is posted. A code 1 message with any other payload is
        // dropped, and every other code goes to the base class.
        if (taskMsg.code == 1) {
            if (taskMsg.obj instanceof Integer) {
                int index = (Integer) taskMsg.obj;
                PackageNode packageNode = node.getNodePackage();
                packageNode.setCurtChapId(index);
                postTaskResult(new TaskResult(TaskResult.Type.STATUS_UPDATE), node);
            }
        } else {
            super.updateTaskStatus(taskMsg, node);
        }
    }

    @Override
    protected void onTaskSuccess(@NonNull DownNode node) {
        // The task leaves the queue before the base class reports success.
        removeTask(node.getKey());
        super.onTaskSuccess(node);
    }


    @Override
    protected boolean preProcess(DownNode node) {
        if (node == null) {
            return false;
        }

        PackageNode packageNode = (PackageNode) node;

        // Non-epub nodes go to downloadZipPackage, which throws, so only epub packages reach the
        // batch info request.
        if (!packageNode.isEpubDownload()) {//zip pack download
            downloadZipPackage(packageNode);
        } else {//epub pack download
            fetchBatchInfo(packageNode, false);
        }
        // Returns false in every case; for epub nodes the work goes on asynchronously in the
        // fetchBatchInfo callback.
        return false;
    }

    /**
     * 获取章节下载清单
     *
     * @param isContinue  是否继续下载
     */
    protected void fetchBatchInfo(@NonNull final PackageNode packageNode, final boolean isContinue) {
        // The purchase service is resolved through the router by path on every call.
        BookPurchaseService purchaseService = (BookPurchaseService) Router.getInstance().getProvider("/func/DownServiceAPIProviderImpl");
        purchaseService.getEpubBatchDownInfo(packageNode, new BookPurchaseService.PurchaseCallback<EpubBatchInfo>() {
            @Override
            public void onSuccess(EpubBatchInfo batchInfo) {
                if (batchInfo != null) {
                    // The continue path casts to EpubPackageNode, so it holds only for a node
                    // already rebuilt by the new-task branch below.
                    if (isContinue) {
                        //refresh node data
                        ((EpubPackageNode) packageNode).refreshDownList(batchInfo);
                        startPackageTask(packageNode);
                    } else {//create a new task
                        int bookId = packageNode.bookId;
                        int startChapId = packageNode.getStartChapID();
                        int endChapId = batchInfo.getMaxChapId();

                        // The range is rejected only when the server's max chapter is positive and
                        // below the start. For example, start 50 with max 40 fails as nothing to
                        // download, while start 50 with max 0 goes on to build a node with end
                        // chapter 0.
                        if (startChapId > endChapId && endChapId > 0) {
                            failTask(TaskFailReason.DOWN_NO_NEED_DOWN_ERR, packageNode);
                        } else {
                            String fullPath = packageNode.getBookFullPath();
                            //create epub batch node
                            EpubPackageNode nodeTask = new EpubPackageNode(bookId, startChapId, endChapId, fullPath, batchInfo.getBatchDownloadAPIUrl(),
                                    batchInfo, packageNode.getDownloadChecker());

                            // The new node gets the book id, start chapter, path and checker from
                            // the original plus the batch info and its URL, and is merged with the
                            // original before start.
                            nodeTask.mergeNode(packageNode);
                            start(nodeTask);
                        }
                    }
                } else {
                    // A null result is failed the same way as onFail.
                    failTask(TaskFailReason.DOWN_PRE_PROCESS_ERR, packageNode);
                }
            }

            @Override
            public void onFail() {
                failTask(TaskFailReason.DOWN_PRE_PROCESS_ERR, packageNode);
            }
        });
    }

    /**
     * for ebk3 zip pack download(not support)
     */
    protected void downloadZipPackage(@NonNull PackageNode node) {
        throw new RuntimeException("zip pack download for ebk3 is not support");
    }

    public synchronized void startPackageTask(PackageNode packageNode) {
        // A node that is already finished is reported as success without creating a task.
        if (packageNode.isFinish()) {
            onTaskSuccess(packageNode);
        } else {
            AbsTask task;
            if (!packageNode.isEpubDownload()) {
                task = new DownPackTask(packageNode, packageNode.getPackDownUrl(),
                        packageNode.getPackDownPath(), AppPathUtil.getChapDir());
            } else {
                task = new DownPackEpubTask(packageNode);
            }
            // The task is registered before startTask, which receives only its key.
            addTask(task);
            startTask(task.getKey());
        }
    }

}
