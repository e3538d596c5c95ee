package download.node;

import androidx.annotation.NonNull;

import com.torbedor.readFunc.download.node.DownType;

import java.util.HashMap;

import app.device.FileUtils;
import app.device.StringUtils;
import app.path.AppPathUtil;

/**
 * One chapter (EBK3; the EPUB variant is EpubChapterNode). bookPathName is the book file (for a
 * serialized EPUB, its head), chapPathName the chapter file. Chapter ids are 0-based.
 */
public class ChapNode extends DownNode {

    public int chapId;
    /** Same as chapId; the name the tasks read. */
    public int chapIndex;
    public String bookPathName;
    /** The file the head sub-task writes: the book path. */
    public String headPathName;
    public String chapPathName;
    /** The file the chapter download writes: the chapter path. */
    public String filePath;
    public HashMap<String, Object> localParams;
    /** Read ahead, not the chapter being read. */
    public boolean preload;
    public boolean notPreload;
    public boolean isChapCache;
    /** EBK3: after the chapter, append it to the book file and report. */
    public boolean needDownloadNext = true;
    /** EBK3: the chapter needs no appending. */
    public boolean isFinished;

    public ChapNode(int bookId, int chapId, String bookPathName, String downloadUrl, HashMap<String, Object> localParams) {
        this.bookId = bookId;
        this.chapId = chapId;
        this.chapIndex = chapId;
        this.bookPathName = bookPathName;
        this.headPathName = bookPathName;
        this.downloadUrl = downloadUrl;
        this.localParams = localParams;
        this.params = localParams;
        this.chapPathName = AppPathUtil.getChapPathName(bookId, chapId);
        this.filePath = chapPathName;
        downType = DownType.DOWNLOAD_TYPE_EBK3_CHAP;
        downloadFlags |= 1;
        if (isNeedDownloadHead(bookPathName)) {
            downloadFlags |= 2;
        }
    }

    /**
     * A head is needed when a book path is given and no file is there yet.
     */
    public boolean isNeedDownloadHead(String bookPathName) {
        if (StringUtils.isEmpty(bookPathName)) {
            return false;
        }
        return !FileUtils.isExist(bookPathName);
    }

    /**
     * The chapter read now starts at once; a read-ahead one waits for a free slot.
     */
    public boolean isDownNow() {
        return !preload;
    }

    @Override
    public boolean isCacheDownload() {
        return isChapCache || preload || super.isCacheDownload();
    }

    /**
     * Subclasses set chapPathName after this constructor ran; the paths the tasks read are taken
     * from the node's current chapter and book paths here.
     */
    @Override
    public ChapNode getNodeChapter() {
        filePath = chapPathName;
        headPathName = bookPathName;
        chapIndex = chapId;
        return this;
    }

    @Override
    public int getChapId() {
        return chapId;
    }

    @Override
    public String getKey() {
        return chapPathName;
    }

    @Override
    public String getBookPathName() {
        return bookPathName;
    }

    @Override
    public String getChapPathName() {
        return chapPathName;
    }

    @Override
    public void mergeNode(DownNode other) {
        super.mergeNode(other);
        if (other instanceof ChapNode) {
            ChapNode node = (ChapNode) other;
            isChapCache |= node.isChapCache;
            if (localParams == null) {
                localParams = node.localParams;
            }
        }
    }

    @NonNull
    public ChapNode clone() throws CloneNotSupportedException {
        ChapNode node = new ChapNode(bookId, chapId, bookPathName, downloadUrl, localParams);
        node.mergeNode(this);
        return node;
    }

    @NonNull
    @Override
    public String toString() {
        return "DownNodeChapter:[" + bookId + "," + chapId + "]";
    }
}
