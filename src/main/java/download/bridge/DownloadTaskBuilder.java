/*
 * Builds a download node step by step: a create method stores a new node in currentNode, the
 * chained setters change that node, and create() returns it. Every setter works on whatever node
 * is current, so a create method must be called first or the setters dereference null. Calling a
 * second create method replaces the node, and settings or observers made earlier stay on the old
 * one. The extendedMode flag chooses between the Epub node classes and the plain ones. The
 * listener methods wrap caller callbacks in MsgObserver instances that translate TaskResult types
 * and status codes into callback calls.
 */
package download.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.torbedor.readFunc.download.task.TaskCancelFlag;
import com.torbedor.readFunc.download.task.TaskResult;
import com.torbedor.readFunc.msg.MsgObserver;
import com.torbedor.utils.LOG;

import app.download.callback.DownloadCallback;
import app.download.callback.DownloadListener2;
import app.download.callback.DownloadPolicy;
import app.download.callback.FileDownloadPolicy;
import app.download.callback.MinimalDownloadCallback;
import app.download.callback.TaskDownloadCallback;
import download.node.BookNode;
import download.node.ChapNode;
import download.node.ChapterCacheNode;
import download.node.DownNode;
import download.node.DrmFileNode;
import download.node.EpubChapterCacheNode;
import download.node.EpubChapterNode;
import download.node.EpubPackageNode;
import download.node.PackageNode;
import download.node.ShellNode;

import java.util.HashMap;

public class DownloadTaskBuilder {

    /**
     * Null until a create method runs; each create method that builds a node overwrites it.
     */
    DownNode currentNode = null;
    /**
     * 是否启用拓展任务模式
     */
    boolean extendedMode;

    /**
     * Leaves extendedMode false, so the non-Epub node classes are built.
     */
    public DownloadTaskBuilder() {
    }

    /**
     * @param extendedMode 支持epub
     */
    public DownloadTaskBuilder(boolean extendedMode) {
        this.extendedMode = extendedMode;
    }

    public DownNode create() {

        // Returns null if no create method was called. After createPackage outside extended mode,
        // it returns whatever node was current before.
        return this.currentNode;
    }

    /**
     * createbook
     *
     * @param bookId   BID
     * @param tag      bid+filename
     * @param uuid     下载目录
     */
    public DownloadTaskBuilder createBook(int bookId, @NonNull String tag, String uuid, int bookType, HashMap<String,Object> httpParams) {
        // Passes the tag and uuid to a BookNode constructor that also takes the book type;
        // createChapBook uses a different constructor that takes a base path instead.
        currentNode = new BookNode(bookId, tag, uuid, bookType, httpParams);
        return this;
    }

    /**
     * createChapBook
     *
     * @param bookId   BID
     * @param tag      ChapBID
     * @param uuid     存储目录
     * @param basePath 基础目录
     */
    public DownloadTaskBuilder createChapBook(int bookId, String tag, String uuid, String basePath, HashMap<String, Object> httpParams) {
        currentNode = new BookNode(bookId, tag, uuid, basePath, httpParams);
        return this;
    }

    /**
     * create chapter
     *
     * @param bookId   BID
     * @param chapId   CID
     * @param preload  非阅读点
     */
    public DownloadTaskBuilder createChapter(int bookId, int chapId, boolean preload) {
        // The five-argument overload creates the node with a null name, path and parameters. The
        // two flags are then set as opposites, e.g. preload true gives notPreload false.
        createChapter(bookId, chapId, null, null, null);
        ((ChapNode) currentNode).preload = preload;
        ((ChapNode) currentNode).notPreload = !preload;
        return this;
    }

    /**
     * create chapter
     *
     * @param bookId   BID
     * @param chapId   CID
     * @param chapName 章节名
     * @param basePath 基础目录
     */
    public DownloadTaskBuilder createChapter(int bookId, int chapId, @Nullable String chapName, @Nullable String basePath
            , @Nullable HashMap<String, Object> httpParams) {

        if (extendedMode) {
            currentNode = new EpubChapterNode(bookId, chapId, chapName, basePath, httpParams);
        } else {
            currentNode = new ChapNode(bookId, chapId, chapName, basePath, httpParams);
        }

        return this;
    }

    /**
     * create Chapter-cache
     *
     * @param bookId 书ID
     * @param chapId 章节ID
     */
    public DownloadTaskBuilder createCacheChapter(int bookId, int chapId, DownloadPolicy policy) {
        // The policy is handed to the cache node in both modes; only the node class differs.
        if (extendedMode) {
            currentNode = new EpubChapterCacheNode(bookId, chapId, policy);
        } else {
            currentNode = new ChapterCacheNode(bookId, chapId, policy);
        }
        return this;
    }

    /**
     * create Package，仅在拓展任务模式下创建
     *
     * @param bookId       BID
     * @param chapterCount CID
     * @param downloadInfo 分卷，第多少卷
     * @param storePath    基础目录
     * @param policy       包里面的章节下载策略
     */
    public DownloadTaskBuilder createPackage(int bookId, int chapterCount, int downloadInfo, String storePath, String fileName, FileDownloadPolicy policy) {
        // Outside extended mode nothing is created, and currentNode keeps its previous value,
        // which may be null or a node from an earlier create call.
        if (extendedMode) {
            currentNode = new EpubPackageNode(bookId, chapterCount, downloadInfo, storePath, fileName, policy);
        }
        return this;
    }

    /**
     * 创建已购买书籍包任务
     *
     * @param bookID  书ID
     * @param fileType  书类型
     * @param storePath 基础目录
     * @param policy    包里面的章节下载策略
     */
    public DownloadTaskBuilder createPurchasedPackage(int bookID, int fileType, String storePath, FileDownloadPolicy policy) {
        // Unlike createPackage, this method creates a node in both modes.
        if (extendedMode) {
            currentNode = new EpubPackageNode(bookID, fileType, storePath, policy);
        } else {
            currentNode = new PackageNode(bookID, fileType, storePath, policy);
        }
        return this;
    }

    /**
     * create Drm
     *
     * @param bookId BID
     */
    public DownloadTaskBuilder createDrm(int bookId, int chapId, @Nullable String path, boolean isDrmBook) {
        // Created in both modes; the nullable path and the isDrmBook flag go straight to the node.
        currentNode = new DrmFileNode(bookId, chapId, path, isDrmBook);
        return this;
    }

    /**
     * create Pubres
     *
     * @param bookId BID
     */
    public DownloadTaskBuilder createPubRes(int bookId) {
        // Only the book ID is given, and the node is a ShellNode in both modes.
        currentNode = new ShellNode(bookId);
        return this;
    }

    /**
     * 跳过drm下载
     */
    public DownloadTaskBuilder skipDrmDown(boolean isSkip) {
        // The flag is applied only to an EpubChapterNode in extended mode; for any other node the
        // call does nothing.
        if (this.extendedMode && currentNode instanceof EpubChapterNode) {
            ((EpubChapterNode) currentNode).setSkipDownDRM(isSkip);
        }
        return this;
    }

    /**
     * 任务优先级
     */
    public DownloadTaskBuilder setPriority(boolean isPriority) {
        // Like every setter below, this needs a node to have been created first.
        currentNode.setIsPriority(isPriority);
        return this;
    }

    /**
     * 设置下载回调
     *
     * @param listener         DownloadListener2
     */
    public DownloadTaskBuilder setListener(@Nullable LifecycleOwner owner, DownloadListener2 listener, boolean useGlobHandler) {

        // A null listener leaves the node unchanged, including the global-handler flag.
        if (listener == null) {
            return this;
        } else {
            MsgObserver<TaskResult, DownNode> observer = new MsgObserver<TaskResult, DownNode>() {

                @Override
                public void update(TaskResult res, String msg, DownNode node) {
                    // Only three cases reach the listener: FAIL goes to onError, a STATUS_UPDATE
                    // with status 10 goes to onStart, and SUCCESS goes to onFinish. Other status
                    // codes and types are dropped.
                    switch (res.type) {
                        case FAIL:
                            listener.onError(res.error, node);
                            break;
                        case STATUS_UPDATE:
                            // 10：任务开始
                            if (res.status == 10) {
                                listener.onStart(node);
                            }
                            break;
                        case SUCCESS:
                            listener.onFinish(node);
                            break;
                        default:
                            break;
                    }
                }
            };
            // The observer is tied to the node that is current at this call, so this call must
            // come after the create method.
            currentNode.addObserver(owner, observer);
            // The argument is stored as the node's forbid-post-to-global-handler setting.
            currentNode.setForbidPostToGlobalHandler(useGlobHandler);

        }
        return this;
    }

    /**
     * Reports only failure and success; unlike the other listener methods, it does not touch the
     * global-handler setting.
     */
    public DownloadTaskBuilder setListener(@Nullable LifecycleOwner owner, MinimalDownloadCallback listener) {

        if (listener == null) {
            return this;
        } else {
            MsgObserver<TaskResult, DownNode> observer = new MsgObserver<TaskResult, DownNode>() {

                @Override
                public void update(TaskResult res, String msg, DownNode node) {
                    switch (res.type) {
                        case FAIL:
                            listener.onError(res.error, node);
                            break;
                        case SUCCESS:
                            listener.onFinish(node);
                            break;
                        default:
                            break;
                    }
                }
            };
            currentNode.addObserver(owner, observer);

        }
        return this;
    }

    /**
     * 设置下载回调，要用这种，这个回调里面处理的数据效率高
     */
    public DownloadTaskBuilder setLister(@Nullable LifecycleOwner owner, TaskDownloadCallback listener, boolean useGlobHandler) {

        if (listener == null) {
            return this;
        } else {
            MsgObserver<TaskResult, DownNode> observer = new MsgObserver<TaskResult, DownNode>() {

                @Override
                public void update(TaskResult res, String msg, DownNode node) {
                    // Every update reads the node's package and logs its start, current and end
                    // chapter IDs before the type is checked. As a result, each event, failures
                    // included, goes through getNodePackage.
                    PackageNode info = node.getNodePackage();
                    LOG.E("Download", String.format("Download update s:%s c:%s e:%s",
                            info.getStartChapID(),info.getCurtChapID(),info.getEndChapID()));
                    // The download fraction is scaled to a percentage, e.g. 0.42 becomes 42.0.
                    float per = info.getDownPercent() * 100;
                    switch (res.type) {
                        case FAIL:
                            listener.onError(res.error, info);
                            break;
                        // Status 10 passes the node, cast to PackageNode, to onStart. Status 7
                        // passes the node as it is to onHeadFinish. Any other status sends the
                        // package's chapter range, current chapter and percentage to updata.
                        case STATUS_UPDATE:

                            // 10：任务开始；7：头部下载完成；其余为进度更新
                            if (res.status == 10) listener.onStart((PackageNode) node);
                            else if (res.status == 7) {
                                listener.onHeadFinish(node);
                            } else {
                                listener.updata(info, info.getStartChapID(), info.getEndChapID(), info.getCurtChapID(), per);
                            }

                            break;
                        case SUCCESS:
                            listener.onFinish(info);
                            break;
                        default:
                            break;
                    }
                }
            };
            currentNode.addObserver(owner, observer);
            currentNode.setForbidPostToGlobalHandler(useGlobHandler);

        }
        return this;
    }

    /**
     * 设置下载回调
     *
     * @param listener         DownloadCallback
     * @param useGlobHandler 是否禁止提交到全局handler
     */
    public DownloadTaskBuilder setLister(@Nullable LifecycleOwner owner, DownloadCallback listener,
                                         boolean useGlobHandler) {
        if (listener == null) {
            return this;
        } else {
            MsgObserver<TaskResult, DownNode> observer = new MsgObserver<TaskResult, DownNode>() {

                @Override
                public void update(TaskResult res, String msg, DownNode node) {
                    // The node's book is looked up on every event and given to the callback in
                    // place of the node itself.
                    BookNode info = node.getNodeBook();

                    switch (res.type) {
                        case FAIL:
                            listener.onError(res.error, info);
                            break;
                        case STATUS_UPDATE:
                            // Every status code is forwarded unfiltered, unlike the
                            // DownloadListener2 variant, which reports only status 10.
                            listener.onStatusUpdate(res.status, info);
                            break;
                        case SUCCESS:
                            listener.onFinish(info);
                            break;
                        default:
                            break;
                    }
                }
            };
            currentNode.addObserver(owner, observer);
            currentNode.setForbidPostToGlobalHandler(useGlobHandler);

        }
        return this;
    }

    /**
     * 合并现有任务
     *
     * @param isMerge true必须处理合并任务
     */
    public DownloadTaskBuilder setNeedMergeExistTask(boolean isMerge) {
        currentNode.setNeedMergeExistNode(isMerge);
        return this;
    }

    /**
     * 额外数据
     */
    public DownloadTaskBuilder putExtra(String key, Object value) {
        currentNode.putExtra(key, value);
        return this;
    }

    /**
     * 设置下载状态，状态2（暂停）时同时设置暂停下载
     */
    public DownloadTaskBuilder setStatus(int status) {
        currentNode.setDownloadStatus(status);
        // Status 2 also sets the pause flag through setPauseDown, so the two stay consistent; any
        // other status leaves the pause flag as it was.
        if (status == 2) {
            this.setPauseDown(true);
        }
        return this;
    }

    public DownloadTaskBuilder setPauseDown(boolean isPauseDown) {
        currentNode.setPauseDown(isPauseDown);
        return this;
    }

    public DownloadTaskBuilder setAllowShowOrder(boolean isAllowShowOrder) {
        currentNode.setAllowShowOrder(isAllowShowOrder);
        return this;
    }

    public DownloadTaskBuilder setFrom(int from){
        currentNode.setDownloadFrom(from);
        return this;
    }

	/**
	 * 开启回调进度对话
	 * @param title 标题
	 */
    public DownloadTaskBuilder enableTaskProgressDialog(String title){
	    // Setting the title is the only step taken to enable the dialog; no separate flag is set
	    // here.
	    currentNode.setProgressDialogMsg(title);
        return this;
    }

    /**
     * httpHeaders
     */
    public DownloadTaskBuilder setHttpHeaders(HashMap<String,String> value) {
        // The map is handed to the node, and the builder keeps no reference of its own.
        currentNode.setHttpHeaders(value);
        return this;
    }

    public DownloadTaskBuilder setHttpParams(HashMap<String,String> value) {
        currentNode.setHttpParams(value);
        return this;
    }

    public DownloadTaskBuilder setTaskCancelFlag(TaskCancelFlag flag) {
        currentNode.setTaskCancelFlag(flag);
        return this;
    }

    /**
     * 开启http post
     */
    public DownloadTaskBuilder useHttpPost(){
        // Only switches POST on; no setter in this builder switches it back off.
        currentNode.setUseHttpPost(true);
        return this;
    }
}
