package app.download.callback;

import com.torbedor.readFunc.download.task.TaskFailReason;

import download.node.DownNode;

/**
 * A download listener that ignores every event; subclasses override the ones they need.
 */
public abstract class AbstractDownloadListener implements DownloadListener {

    @Override
    public void onStart(DownNode node) {
    }

    @Override
    public void onFinish(DownNode node) {
    }

    @Override
    public void onError(TaskFailReason reason, DownNode node) {
    }

    @Override
    public void onStatusUpdate(int status, DownNode node) {
    }
}
