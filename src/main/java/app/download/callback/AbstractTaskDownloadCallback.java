package app.download.callback;

import com.torbedor.readFunc.download.task.TaskFailReason;

import download.node.DownNode;
import download.node.PackageNode;

/**
 * A package download callback that ignores every event; subclasses override the ones they need.
 */
public abstract class AbstractTaskDownloadCallback implements TaskDownloadCallback {

    @Override
    public void onStart(PackageNode node) {
    }

    @Override
    public void onHeadFinish(DownNode node) {
    }

    @Override
    public void updata(PackageNode node, int startChapId, int endChapId, int curtChapId, float percent) {
    }

    @Override
    public void onFinish(PackageNode node) {
    }

    @Override
    public void onError(TaskFailReason reason, PackageNode node) {
    }
}
