/*
 * Represents an EBK3 chapter-cache download. Both constructors mark it as a chapter cache of the
 * EBK3 cache type. isNeedPreProcess reports a flag that only the policy constructor sets.
 */
package download.node;

import androidx.annotation.NonNull;

import com.torbedor.readFunc.download.node.DownType;

import app.download.callback.DownloadPolicy;

import java.util.HashMap;

/**
 * EBK3章节缓存
 *
 */
public class ChapterCacheNode extends ChapNode {
    public int chapterId;
    public boolean needPreProcess;
    public DownloadPolicy cacheInfo;


    public ChapterCacheNode(int bookId, int chapterId, String bookPathName, String downloadUrl, HashMap<String, Object> localParams) {
        super(bookId, chapterId, bookPathName, downloadUrl, localParams);
        this.chapterId = chapterId;
        isChapCache = true;
        downType = DownType.DOWNLOAD_TYPE_EBK3_CHAP_CACHE;
    }

    @Override
    public boolean isNeedPreProcess() {
        return needPreProcess;
    }

    @NonNull
    @Override
    public String toString() {
        return "DownNodeChapterCache:[" + bookId + "," + chapterId + "]";
    }

    public ChapterCacheNode(int bookId, int chapterId, DownloadPolicy bookInfo) {
        // The parent sees chapter 0 with no path, URL or params, so the real id is kept only in
        // this class's chapterId.
        super(bookId, 0, null, null, null);
        this.chapterId = chapterId;
        cacheInfo = bookInfo;
        needPreProcess = true;
        isChapCache = true;
        downType = DownType.DOWNLOAD_TYPE_EBK3_CHAP_CACHE;
    }
}
