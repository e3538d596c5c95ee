package app.download.callback;

import com.torbedor.readFunc.download.task.TaskFailReason;

import download.node.DownNode;

/**
 * Whole-book download events: every status update, success and failure.
 */
public interface DownloadCallback {

    void onStatusUpdate(int status, DownNode node);

    void onFinish(DownNode node);

    void onError(TaskFailReason reason, DownNode node);
}
