package app.download.callback;

import com.torbedor.readFunc.download.task.TaskFailReason;

import download.node.DownNode;

/**
 * Start, success and failure of one download node.
 */
public interface DownloadListener2 {

    void onStart(DownNode node);

    void onFinish(DownNode node);

    void onError(TaskFailReason reason, DownNode node);
}
