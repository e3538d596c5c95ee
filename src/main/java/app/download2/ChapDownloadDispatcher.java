/*
 * Dispatcher for chapter downloads, created lazily as a singleton, that draws follow-up work from
 * the NORMAL_CHAP queue. Each new chapter becomes a plain or EPUB chapter task and is started at
 * once when marked down-now; each success or failure then calls startNextChapTask, so queued
 * chapters keep starting. Plain chapters finish by being appended to the book file. EPUB chapters
 * go through resource steps chosen by message code, including unpacking an archive with
 * extractEpub, and succeed once the node reports its download finished. Nodes that need
 * preprocessing only start a cache prefetch of the following chapters and never reach the queue.
 */
package app.download2;

import androidx.annotation.NonNull;

import com.torbedor.readFunc.download.queue.QueueType;
import com.torbedor.readFunc.download.task.AbsTask;
import com.torbedor.readFunc.download.task.DownChapEpubTask;
import com.torbedor.readFunc.download.task.DownChapTask;
import com.torbedor.readFunc.download.task.TaskFailReason;
import com.torbedor.readFunc.download.task.TaskMsg;
import com.torbedor.readFunc.download.task.TaskResult;
import com.torbedor.router.api.Router;
import com.torbedor.utils.LOG;

import app.book.service.BookPurchaseService;
import app.book.service.DownloadConfig;
import download.node.ChapNode;
import download.node.ChapterCacheNode;
import download.node.DownNode;
import app.download.queue.DownloadQueueManager;
import app.device.FileUtils;
import app.path.AppPathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChapDownloadDispatcher extends BaseDownloadDispatcher {

    private ChapDownloadDispatcher() {
    }

    private static volatile ChapDownloadDispatcher instance;

    public static ChapDownloadDispatcher getInstance() {
        if (instance == null) {
            synchronized (ChapDownloadDispatcher.class) {
                if (instance == null) {
                    instance = new ChapDownloadDispatcher();
                }
            }
        }
        return instance;
    }


    /**
     * Adds the task to the queue without starting it; dispatchTask decides whether to start it.
     */
    private AbsTask createChapTask(ChapNode node) {
        DownChapTask task = null;
        // DownChapEpubTask is assigned to a DownChapTask variable, so either kind of task fits the
        // same variable.
        if (node.isEpubDownload()) {
            task = new DownChapEpubTask(node);
        } else {
            task = new DownChapTask(node);
        }
        addTask(task);
        return task;
    }

    @Override
    protected void dispatchTask(@NonNull DownNode node) {
        ChapNode n = (ChapNode) node;

        String key = n.getKey();

        createChapTask(n);

        // A cache download also starts the next queued chapter; for a node that is both down-now
        // and cache, both calls run.
        if (n.isDownNow()) {
            startTask(key);
        }

        if (n.isCacheDownload()) {
            startNextChapTask();
        }
    }

    @Override
    protected boolean tryStartTask(DownNode node, boolean isDownloading, boolean isRunning, boolean isWaiting) {
        ChapNode n = (ChapNode) node;
        String key = n.getKey();

        // isDownloading receives the base's isWorking flag. Example: a task already working
        // returns true at once; one not working and marked down-now is started by key; otherwise
        // the next queued chapter starts only if this task is not already waiting.
        if (isDownloading) {
            return true;
        }

        if (n.isDownNow()) {
            startTaskByKey(key);
        } else {

            if (!isWaiting) {
                startNextChapTask();
            }
        }
        return true;
    }


    @Override
    protected void updateTaskStatus(@NonNull TaskMsg msg, DownNode node) {
        // Posts every status code, for finished nodes as well, without the base's finished check.
        TaskResult result = new TaskResult(TaskResult.Type.STATUS_UPDATE, msg.code);
        postTaskResult(result, node);
    }

    @Override
    protected void onDownloadError(TaskMsg msg, DownNode node) {
        ChapNode n = (ChapNode) node;
        boolean preEpub = n.isEpubDownload();

        // For EPUB chapters, code 256 is ignored completely: no cancel, no failure and no next
        // task.
        if (preEpub && msg.code == 256) {
            return;
        }

        // The task is cancelled before the reason is chosen; codes not listed keep DOWN_CHAP_ERR.
        cancelTask(n.getKey());
        TaskFailReason failReason = TaskFailReason.DOWN_CHAP_ERR;
        int reason = msg.code;
        switch (reason) {
            case 1:
                failReason = TaskFailReason.DOWN_CHAP_ERR;
                break;

            case 2:
                failReason = TaskFailReason.DOWN_HEAD_ERR;
                break;

            case 4:
                failReason = TaskFailReason.DOWN_DRM_ERR;
                break;

            case 128:
                failReason = TaskFailReason.DOWN_PUB_RES_ERR;
                break;

            case 130:
                failReason = TaskFailReason.DOWN_PRE_RES_ERR;
                break;

        }
        setFailDetail(failReason, msg);
        LOG.E("Download", "onDownError:" + failReason.name());
        // This class's failTask also starts the next queued chapter.
        failTask(failReason, node);
    }


    @Override
    protected void onDownloadFinish(TaskMsg msg, DownNode node) {

        ChapNode chapNode = (ChapNode) node;

        boolean preEpub = chapNode.isEpubDownload();
        // Plain chapters handle only codes 1 and 2; EPUB chapters run a resource step and then
        // share one completion check.
        if (!preEpub) {
            int result = msg.code;
            switch (result) {
                case 1:
                    removeTask(chapNode.getKey());
                    // Code 1 always removes the task. Without needDownloadNext nothing is posted;
                    // otherwise a finished node succeeds directly, and an unfinished one is
                    // appended, which posts its own result unless the book file is absent.
                    if (!chapNode.needDownloadNext) {
                        return;
                    }

                    if (chapNode.isFinished) {
                        onTaskSuccess(chapNode);
                    } else {
                        appendChapter(chapNode);
                    }
                    break;

                case 2:

                    // Code 2 appends only after the node reports its download finished.
                    if (chapNode.isDownloadFinish()) {
                        appendChapter(chapNode);
                    }
                    break;
            }
        } else {
            int result = msg.code;
            switch (result) {
                // Code 1 does nothing here but still reaches the completion check below.
                case 1:
                    break;

                case 130:
                    prepareEpubResources(node);
                    break;

                case 128:
                    renameEpubResource(node);
                    break;

                case 2:
                    onEpubDownloadDone(node);
                    break;
            }


            // Runs after any EPUB code. The isFinishTask test stops a node that has already
            // failed, for example in prepareEpubResources, from also being reported as successful.
            if (chapNode.isDownloadFinish() && !chapNode.isFinishTask()) {
                removeTask(chapNode.getKey());
                onTaskSuccess(chapNode);
            }

        }

    }

    /**
     * Has no body; EPUB completion is handled by the check at the end of onDownloadFinish.
     */
    private void onEpubDownloadDone(DownNode node) {
    }

    @Override
    protected void failTask(TaskFailReason failReason, @NonNull DownNode node) {
        // Logs, posts the failure unless the node is already finished, and then tries to start the
        // next queued chapter even when the super call posted nothing.
        LOG.E("Download", "onTaskFail:" + node.getChapId() + ",by:" + failReason.name());
        super.failTask(failReason, node);
        startNextChapTask();
    }


    @Override
    protected boolean preProcess(DownNode node) {
        if (node == null) {
            return false;
        }

        ChapterCacheNode cn = node.getNodeChapterCache();
        prefetchChapCache(cn);
        // Always returns false, so start() ends here and no queue task is created for a node that
        // needs preprocessing.
        return false;
    }


    /**
     * Number of chapters after the current one that prefetchChapCache checks; it is public and
     * mutable, so a change applies to the next prefetch.
     */
    public static int prefetchCount = 2;
    public static int minThreads = 1;

    private void prefetchChapCache(ChapterCacheNode node) {
        int bookId = node.bookId;
        // Example: chapterId 5 with prefetchCount 2 gives chapIdx 6 and max 8, so chapters 6 and 7
        // are checked, and only those that cacheInfo marks as needed are requested.
        int chapIdx = node.chapterId + 1;
        int max = chapIdx + prefetchCount;
        Math.max(minThreads, 1);

        boolean needToDownload = node.isEpubDownload();
        BookPurchaseService b = (BookPurchaseService) Router.getInstance().getProvider("/func/DownServiceAPIProviderImpl");
        for (; chapIdx < max; chapIdx++) {
            if (node.cacheInfo.needToDownload(chapIdx)) {
                // Each request passes the cache node on to the purchase service provider.
                b.downloadChapCache(bookId, chapIdx, node);
            }
        }
    }


    private void prepareEpubResources(DownNode node) {

        int bookId = node.bookId;
        String preResPath = AppPathUtil.getSerializedEpubPreResPathName(bookId);
        String resPath = AppPathUtil.getSerializedEpubResPathName(bookId, 0);

        String bookPath = node.getBookPathName();

        // If the pre-resource archive is absent but the book file exists, nothing is done. If both
        // are absent, extraction is still tried; it fails when ZipFile cannot open the path, and
        // the task then fails.
        boolean skipThis = FileUtils.isExist(preResPath);
        if (!skipThis && FileUtils.isExist(bookPath)) {
            //LocalBook file exists
            return;
        }

        // extractEpub deletes the archive afterwards whether or not it succeeded; on failure the
        // task is cancelled and then failed.
        if (!extractEpub(bookId, preResPath, bookPath)) {
            cancelTask(node.getKey());
            failTask(TaskFailReason.DOWN_PRE_RES_ERR, node);
            return;
        }

        // After extraction, the version-0 resource path is renamed to the versioned name that the
        // download config reads from that same path.
        if (resPath != null) {
            DownloadConfig d = (DownloadConfig) Router.getInstance().getProvider("/func/IDownEnvProviderImpl");
            FileUtils.rename(resPath, AppPathUtil.getSerializedEpubResPathName(bookId, d.getSerialEpubPubResVersion(resPath)));
        }
    }

    private void renameEpubResource(DownNode node) {
        int bookId = node.bookId;
        // The same rename as at the end of prepareEpubResources, without any extraction.
        String path = AppPathUtil.getSerializedEpubResPathName(bookId, 0);
        DownloadConfig d = (DownloadConfig) Router.getInstance().getProvider("/func/IDownEnvProviderImpl");
        FileUtils.rename(path, AppPathUtil.getSerializedEpubResPathName(bookId, d.getSerialEpubPubResVersion(path)));
    }


    private void startNextChapTask() {
        // Nothing is started while NORMAL_CHAP is busy or empty; each of these cases only logs a
        // warning.
        if (isQueueBusy(QueueType.NORMAL_CHAP)) {
            LOG.W("Download", "startNextWaitTask fail by queue busy");
            return;
        }

        AbsTask task = DownloadQueueManager.getInstance().getNext(QueueType.NORMAL_CHAP);
        if (task == null) {
            LOG.W("Download", "startNextWaitTask fail by queue empty");
            return;
        }


        ChapNode chapNode = (ChapNode) task.getDownNode();

        int bookId = chapNode.bookId;

        // The task returned by getNext is started by its key.
        startTask(chapNode.getKey());

    }

    @Override
    protected void onTaskSuccess(DownNode node) {
        LOG.E("Download", "onTaskSuccess:" + node.getChapId());
        // As with failure, success starts the next queued chapter after the result is posted.
        super.onTaskSuccess(node);
        startNextChapTask();
    }

    private void startTaskByKey(String key) {
        startTask(key);
    }


    /**
     * 解压电子书
     *
     * @param bookId     书籍ID
     * @param pathZip    zip文件路径
     * @param zyepubPath zyepub文件路径
     * @return 是否成功
     */
    private static boolean extractEpub(int bookId, String pathZip, String zyepubPath) {
        // A null archive path fails at once without deleting anything; for any other path, the
        // archive is deleted in finally whatever the outcome.
        if (pathZip == null)
            return false;

        boolean status = true;
        ZipFile zipFile = null;
        try {
            //创建根目录
            String outRoot = AppPathUtil.getSerializedEpubBookDir(bookId);
            File rootFile = new File(outRoot);
            if (!rootFile.exists()) {
                // mkdirs also creates any missing parents of the book directory.
                rootFile.mkdirs();
            }
            zipFile = new ZipFile(pathZip);
            Enumeration<?> enumeration = zipFile.entries();
            ZipEntry zipEntry = null;
            while (enumeration.hasMoreElements()) {

                zipEntry = (ZipEntry) enumeration.nextElement();
                String entryName = zipEntry.getName();
                if (entryName != null && entryName.contains("../")) {//跳过含上级目录的路径
                    continue;
                }
                // Directories and ordinary files must resolve inside the book directory. .catalog
                // and .zyepub files skip this test because they are written to fixed paths rather
                // than under outRoot.
                if (zipEntry.isDirectory() || (entryName != null && !entryName.endsWith(".catalog") && !entryName.endsWith(".zyepub"))) {
                    //跳过解析后不在根目录内的路径
                    if (!isInsideDir(rootFile, new File(outRoot + entryName))) {
                        continue;
                    }
                }
                InputStream in = zipFile.getInputStream(zipEntry);

                if (zipEntry.isDirectory()) {
                    // 处理空文件夹
                    in.close();
                    String name = entryName;
                    // Only the last level of the path is created here by mkdir; file entries
                    // create their own parents later.
                    File f = new File(outRoot + name);
                    f.setReadable(true);
                    f.setWritable(true);
                    if (!f.exists()) {
                        f.mkdir();
                    }
                } else {
                    String outSrc = "";
                    // The output path depends on the suffix: a .catalog entry becomes the chapter
                    // list file, a .zyepub entry becomes zyepubPath, and anything else keeps its
                    // name under outRoot. Example: "OEBPS/a.html" is written to outRoot +
                    // "OEBPS/a.html".
                    if (entryName.endsWith(".catalog")) {
                        //目录,特殊处理
                        outSrc = AppPathUtil.getChapListPathName_New(bookId);
                    } else if (entryName.endsWith(".zyepub")) {
                        outSrc = zyepubPath;
                    } else {
                        outSrc = outRoot + entryName;
                    }


                    File file = new File(outSrc);

                    // Files that already exist are left as they are, so a repeated extraction does
                    // not overwrite earlier output.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs(); // the catalog's folder and the zip's sub-folders may not exist yet
                        file.createNewFile();
                        file.setReadable(true);
                        file.setWritable(true);

                        // 1 MiB copy buffer. The inner finally closes the output and the outer one
                        // closes the entry stream, even when a write throws.
                        final int len = 1024 * 1024;
                        byte[] buff = new byte[len];
                        int length = -1;
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            try {
                                while ((length = in.read(buff)) > 0) {
                                    out.write(buff, 0, length);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The first exception, including one thrown by isInsideDir or by a copy, ends the loop
            // and makes the result false; entries already written stay on disk.
            status = false;
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on success and failure alike, after the zip has been closed.
            FileUtils.delete(pathZip);
        }
        return status;
    }

    private static boolean isInsideDir(File root, File file) throws IOException {
        String rootPath = root.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Canonical paths resolve ".." and symbolic links. Appending the separator stops a sibling
        // such as /x/book2 from matching the root /x/book, and the equals test accepts the root
        // itself.
        String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        return filePath.equals(rootPath) || filePath.startsWith(prefix);
    }


}
