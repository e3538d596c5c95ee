/*
 * Specialises the chapter-cache node for EPUB: each constructor runs the parent's setup, then
 * replaces the download type with the EPUB cache type.
 */
package download.node;

import androidx.annotation.NonNull;

import com.torbedor.readFunc.download.node.DownType;

import java.util.HashMap;

import app.download.callback.DownloadPolicy;

public class EpubChapterCacheNode extends ChapterCacheNode {


    public EpubChapterCacheNode(int bookId, int chapterId,
                                String bookPathName, String downloadUrl, HashMap<String, Object> localParams) {
        super(bookId, chapterId, bookPathName, downloadUrl, localParams);
        downType = DownType.DOWNLOAD_TYPE_EPUB_CHAP_CACHE;
    }

    @NonNull
    @Override
    public ChapNode clone() throws CloneNotSupportedException {
        // The copy is rebuilt from the constructor arguments and then given this node through
        // mergeNode, so it keeps the EPUB type.
        ChapNode node = new EpubChapterCacheNode(bookId, chapId, bookPathName, downloadUrl, localParams);
        node.mergeNode(this);
        return node;
    }

    public EpubChapterCacheNode(int bookId, int chapterId, DownloadPolicy bookInfo) {
        super(bookId, chapterId, bookInfo);
        downType = DownType.DOWNLOAD_TYPE_EPUB_CHAP_CACHE;
    }

}
