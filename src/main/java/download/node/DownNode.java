package download.node;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.torbedor.readBasics.download.DOWNLOAD_INFO;
import com.torbedor.readBasics.download.Download;
import com.torbedor.readFunc.download.node.DownType;
import com.torbedor.readFunc.download.task.TaskCancelFlag;
import com.torbedor.readFunc.download.task.TaskFailReason;
import com.torbedor.readFunc.download.task.TaskResult;
import com.torbedor.readFunc.msg.MsgObserver;

import java.util.HashMap;

import feemsg.FeeMessengerImpl;

/**
 * One thing to download and the state of its download. downloadFlags holds the parts to fetch and
 * finishedFlags the parts done, one bit each: 1 chapter file, 2 book head, 4 DRM token, 8 book
 * file, 16 package, 128 public resources. The node's own observers get every result posted for
 * it on the main thread.
 */
public abstract class DownNode {

    public int bookId;
    public DownType downType;
    /** 128: the node only fetches the serialized-EPUB public resources (see ShellNode). */
    public int taskType;
    public int downloadFlags;
    public int finishedFlags;
    /** Download status to start with; Download.STATUS_INVALID when none was given. */
    public int downloadStatus = Download.STATUS_INVALID;
    public String downloadUrl;
    /** Extra values for the download, e.g. "downPreResUrl" (the pre-resource bundle URL). */
    public HashMap<String, Object> params;
    /** Shared with the task's Download once a task is made for this node. */
    public DOWNLOAD_INFO downloadInfo;
    public final Object lock = new Object();
    public TaskCancelFlag cancelFlag;
    public boolean paused;
    /** The detail of the last failure posted for this node. */
    public String errorInfo;

    private boolean priority;
    private boolean needMergeExistNode = true;
    private boolean finished;
    private boolean cancelByUser;
    private boolean forbidPostToGlobalHandler;
    private boolean allowShowOrder;
    private int downloadFrom;
    private String progressDialogMsg;
    private boolean showProgressDialog;
    private HashMap<String, String> httpHeaders;
    private HashMap<String, String> httpParams;
    private boolean useHttpPost;
    private String drmTokenData;
    private FeeMessengerImpl<TaskResult, DownNode> observers = new FeeMessengerImpl<>();

    public abstract String getKey();

    public abstract String getBookPathName();

    public abstract String getChapPathName();

    public int getChapId() {
        return 0;
    }

    public boolean isNeedPreProcess() {
        return false;
    }

    public boolean isEpubDownload() {
        return downType == DownType.DOWNLOAD_TYPE_EPUB_FILE
                || downType == DownType.DOWNLOAD_TYPE_EPUB_PACKAGE
                || downType == DownType.DOWNLOAD_TYPE_EPUB_CHAP
                || downType == DownType.DOWNLOAD_TYPE_EPUB_CHAP_CACHE;
    }

    public boolean isCacheDownload() {
        return downType == DownType.DOWNLOAD_TYPE_EBK3_CHAP_CACHE
                || downType == DownType.DOWNLOAD_TYPE_EPUB_CHAP_CACHE;
    }

    public boolean isDownloadHead() {
        return (downloadFlags & 2) != 0;
    }

    public boolean isDownloadToken() {
        return (downloadFlags & 4) != 0;
    }

    public boolean isDownloadPubRes() {
        return (downloadFlags & 128) != 0;
    }

    /**
     * True when a pre-resource bundle URL was handed over in params ("downPreResUrl").
     */
    public boolean isDownloadPreRes() {
        Object url = params == null ? null : params.get("downPreResUrl");
        return url instanceof String && !((String) url).isEmpty();
    }

    /**
     * True once every part in downloadFlags has finished.
     */
    public boolean isDownloadFinish() {
        return (finishedFlags & downloadFlags) == downloadFlags;
    }

    public ChapNode getNodeChapter() {
        return (ChapNode) this;
    }

    public ChapterCacheNode getNodeChapterCache() {
        return (ChapterCacheNode) this;
    }

    public BookNode getNodeBook() {
        return (BookNode) this;
    }

    public PackageNode getNodePackage() {
        return (PackageNode) this;
    }

    public boolean isPriority() {
        return priority;
    }

    public void setIsPriority(boolean isPriority) {
        priority = isPriority;
    }

    public boolean needMergeExistNode() {
        return needMergeExistNode;
    }

    public void setNeedMergeExistNode(boolean isMerge) {
        needMergeExistNode = isMerge;
    }

    /**
     * Takes over another node for the same download: its observers, priority (only raised),
     * params, HTTP settings, flags set by the caller and the progress dialog.
     */
    public void mergeNode(DownNode other) {
        if (other == null || other == this) {
            return;
        }
        observers.addObservers(other.observers);
        if (other.priority) {
            priority = true;
        }
        if (other.params != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            for (String key : other.params.keySet()) {
                if (!params.containsKey(key)) {
                    params.put(key, other.params.get(key));
                }
            }
        }
        if (other.httpHeaders != null) {
            httpHeaders = other.httpHeaders;
        }
        if (other.httpParams != null) {
            httpParams = other.httpParams;
        }
        useHttpPost |= other.useHttpPost;
        allowShowOrder |= other.allowShowOrder;
        forbidPostToGlobalHandler |= other.forbidPostToGlobalHandler;
        if (other.cancelFlag != null) {
            cancelFlag = other.cancelFlag;
        }
        if (other.downloadFrom != 0) {
            downloadFrom = other.downloadFrom;
        }
        if (other.showProgressDialog) {
            showProgressDialog = true;
            progressDialogMsg = other.progressDialogMsg;
        }
    }

    public boolean isFinishTask() {
        synchronized (lock) {
            return finished;
        }
    }

    /**
     * Marks the node done; a success or failure is posted only once.
     */
    public void finishTask() {
        synchronized (lock) {
            finished = true;
        }
    }

    public boolean isTaskCancelByUser() {
        return cancelByUser;
    }

    public void setTaskCancelByUser(boolean cancelByUser) {
        this.cancelByUser = cancelByUser;
    }

    public void addObserver(@Nullable LifecycleOwner owner, MsgObserver<TaskResult, DownNode> observer) {
        observers.addObserve(owner, observer, false);
    }

    /**
     * Posts a result to this node's own observers. A failure's detail is kept in errorInfo.
     */
    public void postMessage(TaskResult result, String key) {
        if (result == null) {
            return;
        }
        if (result.type == TaskResult.Type.FAIL) {
            TaskFailReason reason = result.reason;
            errorInfo = reason == null ? null : (reason.getDetail() != null ? reason.getDetail() : reason.name());
        }
        observers.postMsg(result, this, false);
    }

    public boolean allowPostToGlobalHandler() {
        return !forbidPostToGlobalHandler;
    }

    public void setForbidPostToGlobalHandler(boolean forbid) {
        forbidPostToGlobalHandler = forbid;
    }

    public boolean hasDownloadStatus() {
        return downloadStatus != Download.STATUS_INVALID;
    }

    public void setDownloadStatus(int status) {
        downloadStatus = status;
    }

    public void setPauseDown(boolean isPauseDown) {
        paused = isPauseDown;
    }

    public void setAllowShowOrder(boolean isAllowShowOrder) {
        allowShowOrder = isAllowShowOrder;
    }

    public void setDownloadFrom(int from) {
        downloadFrom = from;
    }

    /**
     * Turns the progress dialog on, with this message.
     */
    public void setProgressDialogMsg(String msg) {
        progressDialogMsg = msg;
        showProgressDialog = true;
    }

    public String getProgressDialogMsg() {
        return progressDialogMsg;
    }

    public boolean isShowProgressDialog() {
        return showProgressDialog;
    }

    public void setTaskCancelFlag(TaskCancelFlag flag) {
        cancelFlag = flag;
    }

    public void putExtra(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    public HashMap<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    public void setHttpHeaders(HashMap<String, String> headers) {
        httpHeaders = headers;
    }

    public HashMap<String, String> getHttpParams() {
        return httpParams;
    }

    public void setHttpParams(HashMap<String, String> params) {
        httpParams = params;
    }

    public boolean isUseHttpPost() {
        return useHttpPost;
    }

    public void setUseHttpPost(boolean usePost) {
        useHttpPost = usePost;
    }

    public void setDRMTokenData(String token) {
        drmTokenData = token;
    }
}
