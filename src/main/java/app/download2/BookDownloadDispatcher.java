/*
 * Dispatcher for whole-book downloads, created lazily as a singleton. Books flagged isChapBook
 * become DownChapTask instances in the FULL queue and other books become DownBookTask; each task
 * is saved after it is queued, then started or paused. Finish code 8 on a finished book removes
 * the task, posts success and starts the next waiting FULL task, while codes 1 and 2 append the
 * downloaded chapter. init() rebuilds interrupted downloads from the book service and feeds each
 * one through start().
 */
package app.download2;

import androidx.annotation.NonNull;

import com.torbedor.readFunc.download.queue.QueueType;
import com.torbedor.readFunc.download.task.AbsTask;
import com.torbedor.readFunc.download.task.DownBookTask;
import com.torbedor.readFunc.download.task.DownChapTask;
import com.torbedor.readFunc.download.task.TaskFailReason;
import com.torbedor.readFunc.download.task.TaskMsg;
import com.torbedor.readFunc.download.task.TaskResult;
import com.torbedor.router.api.Router;

import java.util.HashMap;

import app.book.service.DownloadBookService;
import download.bridge.DownloadTaskBuilder;
import download.node.BookNode;
import download.node.DownNode;
import app.download.queue.DownloadQueueManager;

//整本下载调度者
public class BookDownloadDispatcher extends BaseDownloadDispatcher {

    private BookDownloadDispatcher() {
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile BookDownloadDispatcher instance;

    public static BookDownloadDispatcher getInstance() {
        if (instance == null) {
            synchronized (BookDownloadDispatcher.class) {
                if (instance == null) {
                    instance = new BookDownloadDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
        super.init();
        // Each restored node goes through start(), so a key already in the queue is handled by
        // handleCancelCheck rather than added again.
        restoreBooks();
    }

    @Override
    protected void dispatchTask(@NonNull DownNode node) {

        BookNode n = node.getNodeBook();
        String key = n.getKey();
        AbsTask task = null;
        if (!n.isChapBook) {
            task = new DownBookTask(n);
        } else {
            task = new DownChapTask(n);
            // Chapter books share the FULL queue, which uses the wait-when-busy rule set in the
            // base class.
            task.setCustomQueueType(QueueType.FULL);
        }

        addTask(task);
        //先保存
        task.save();

        // A paused node keeps its saved task in the queue in paused state instead of starting it.
        if (!n.paused) {
            startTask(key);
        } else {
            task.pause();
        }
    }

    @Override
    protected void onDownloadError(TaskMsg msg, DownNode node) {
        if (msg == null) {
            return;
        }
        // Codes not listed keep the generic book error; codes 1, 2 and 4 map to the chapter, head
        // and DRM reasons.
        TaskFailReason failReason = TaskFailReason.DOWN_BOOK_ERR;
        int msgCode = msg.code;
        switch (msgCode) {
            case 1:
                failReason = TaskFailReason.DOWN_CHAP_ERR;
                break;

            case 2:
                failReason = TaskFailReason.DOWN_HEAD_ERR;
                break;

            case 4:
                failReason = TaskFailReason.DOWN_DRM_ERR;
                break;

        }
        setFailDetail(failReason, msg);
        failTask(failReason, node);

    }

    @Override
    protected void onDownloadFinish(TaskMsg msg, DownNode node) {
        BookNode bookNode = (BookNode) node;
        String key = bookNode.getKey();
        int result = msg.code;
        // Codes other than 1, 2 and 8 are ignored. Example: code 8 while isDownloadFinish() is
        // false leaves the task queued and posts nothing.
        switch (result) {
            case 1:
                removeTask(key);
                //继续执行case 2

            case 2:
                if (bookNode.isDownloadFinish()) {
                    appendChapter(bookNode);
                }

                break;

            case 8:
                if (bookNode.isDownloadFinish()) {
                    removeTask(key);
                    onTaskSuccess(bookNode);
                    startNextWaitingDownload2();
                }

                break;
        }

    }

    @Override
    protected boolean tryStartTask(DownNode node, boolean isWorking, boolean isRunning, boolean isWaiting) {
        // Always returns true, so the base never dispatches a second task for an existing key; the
        // existing task is started only when it is neither running nor paused.
        if (!isRunning) {
            if (!node.paused) {
                startTask(node.getKey());
            }
        }
        return true;
    }

    @Override
    protected void updateTaskStatus(TaskMsg msg, DownNode node) {
        // Unlike the base version, this posts even for finished nodes; code 1 also tries to start
        // the next waiting FULL task.
        TaskResult result = new TaskResult(TaskResult.Type.STATUS_UPDATE, msg.code);
        postTaskResult(result, node);

        if (msg.code == 1) {
            startNextWaitingDownload2();
        }
    }


    protected void startNextWaitingDownload2() {
        // Does nothing while the FULL queue reports busy.
        if (isQueueBusy(QueueType.FULL)) {
            return;
        }
        DownloadQueueManager.getInstance().startNextWaitingDownload(QueueType.FULL);
    }

    private void restoreBooks() {
        DownloadBookService d = (DownloadBookService) Router.getInstance().getProvider("/func/BookManagerProviderImpl");
        d.restoreDownloadBooks(new DownloadBookService.BookQueryListener() {

            @Override
            public void findBook(int bookId, String encrypt, String compress, int version, HashMap<String, Object> extras) {
                // Restored whole books get status 2. Restored chapter books are marked paused, so
                // dispatchTask pauses them instead of starting them.
                DownNode node = new DownloadTaskBuilder().createBook(bookId, encrypt, compress, version, extras).setStatus(2).create();
                start(node);
            }

            @Override
            public void findChapBook(int bookId, String chapId, String encrypt, String compress, HashMap<String, Object> extras) {
                DownNode node = new DownloadTaskBuilder().createChapBook(bookId, chapId, encrypt, compress, extras).setPauseDown(true).create();
                start(node);
            }

        });
    }

    @Override
    protected int getDownloadStatusCode() {
        // Overrides the base value of 3, so book tasks enter the queue with status 0.
        return 0;
    }

}
