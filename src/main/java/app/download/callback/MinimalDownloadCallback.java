package app.download.callback;

import com.torbedor.readFunc.download.task.TaskFailReason;

import download.node.DownNode;

/**
 * Only the end of a download: success or failure.
 */
public interface MinimalDownloadCallback {

    void onFinish(DownNode node);

    void onError(TaskFailReason reason, DownNode node);
}
