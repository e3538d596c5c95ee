/*
 * Represents one EPUB chapter download whose downloadFlags are chosen at construction from what
 * exists on disk. Flag 1 is always set. Flag 2 is added when the book file is missing, 128 when
 * the resource directory is absent or empty, and 4 when the chapter's DRM expand file is missing.
 * setDownHeadOnly and setSkipDownDRM later clear or restore flags 1 and 4.
 */
package download.node;

import androidx.annotation.NonNull;

import com.torbedor.readFunc.download.node.DownType;

import java.io.File;
import java.util.HashMap;

import app.device.FileUtils;
import app.path.AppPathUtil;

/**
 * EPUB单章节
 *
 */
public class EpubChapterNode extends ChapNode {

    /*---------------------public interface---------------------*/
    public boolean useBookKey;

    public EpubChapterNode(int bookId, int chapId, String bookPathName, String downloadUrl, HashMap<String, Object> localParams) {
        super(bookId, chapId, bookPathName, downloadUrl, localParams);
        chapPathName = AppPathUtil.getSerializedEpubChapPathName(bookId, chapId);
        downType = DownType.DOWNLOAD_TYPE_EPUB_CHAP;
        //不处理,下载头文件
        downloadFlags |= 1;
        //下载书头部
        downloadFlags = isNeedDownloadHead(bookPathName) ? (downloadFlags |= 2) : downloadFlags;
        //下载发行资源
        downloadFlags = isNeedDownloadPubRes() ? (downloadFlags |= 128) : downloadFlags;
        //下载DRM管控token
        downloadFlags = isNeedDownloadDRMToken() ? (downloadFlags |= 4) : downloadFlags;
    }

    @Override
    public String getKey() {
        // useBookKey defaults to false, so the key is the serialized chapter path unless a caller
        // sets it.
        return useBookKey ? bookPathName : chapPathName;
    }

    public boolean isNeedDownloadChapList() {
        String chapListPath = AppPathUtil.getChapListPathName(bookId);
        return !FileUtils.isExist(chapListPath);
    }

    // epub 是否需要下载DRM token
    public boolean isNeedDownloadDRMToken() {
        String drmPath = AppPathUtil.getSerializedEpubDrmExpandPath(bookId, chapId);
        return !FileUtils.isExist(drmPath);
    }

    // epub 是否需要下载发行资源
    public boolean isNeedDownloadPubRes() {
        File resDir = new File(AppPathUtil.getSerializedEpubBookResDir(bookId));
        boolean result = true;

        // A missing path or a non-directory leaves result true, as do a null or empty listing;
        // only a directory with entries gives false.
        if (resDir.isDirectory() && resDir.exists()) {
            String[] idStr = resDir.list();

            if (idStr == null || idStr.length == 0) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    public void setDownHeadOnly(boolean downHead) {
        if (downHead) {
            //只下载头部
            downloadFlags = downloadFlags &= ~1;
        } else {
            //同时下载头部以外的内容
            downloadFlags = downloadFlags |= 1;
        }
    }

    /*
     * 功能：设置是否跳过下载DRM控制块
     * 参数：isSkip - 是否跳过下载DRM
     * 返回：无
     */
    public void setSkipDownDRM(boolean isSkip) {
        if (isSkip) {
            downloadFlags = downloadFlags &= ~4;
        } else {
            // Turning skip off re-adds flag 4 only while the DRM file is still absent, so a token
            // already on disk is not fetched again.
            if (isNeedDownloadDRMToken()) {
                downloadFlags = downloadFlags |= 4;
            }
        }
    }

    @NonNull
    @Override
    public ChapNode clone() throws CloneNotSupportedException {
        // The constructor recomputes the flags from disk, and mergeNode(this) is then applied on
        // top of that state.
        ChapNode node = new EpubChapterNode(bookId, chapId, bookPathName, downloadUrl, localParams);
        node.mergeNode(this);
        return node;
    }
}
