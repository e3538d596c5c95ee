package app.download.callback;

import com.torbedor.readFunc.download.task.TaskFailReason;

import download.node.DownNode;
import download.node.PackageNode;

/**
 * Chapter-package download events: start, head downloaded, progress over the chapter range (the
 * percent from 0 to 100), success and failure.
 */
public interface TaskDownloadCallback {

    void onStart(PackageNode node);

    void onHeadFinish(DownNode node);

    void updata(PackageNode node, int startChapId, int endChapId, int curtChapId, float percent);

    void onFinish(PackageNode node);

    void onError(TaskFailReason reason, PackageNode node);
}
