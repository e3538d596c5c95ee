/*
 * Tracks an EBK3 package download over a chapter range with three cursors. nextChapId is the first
 * chapter still to fetch, curtChapId is the progress set by setCurtChapId, and packChapId is the
 * last chapter of a finished package, which names the pack path and key. setDownChapInfo advances
 * the cursors after each package, and getPackDownUrl requests the rest of the range with 1-based
 * ids.
 */
package download.node;

import androidx.annotation.NonNull;

import com.torbedor.readFunc.download.node.DownType;

import app.device.StringUtils;
import app.download.callback.FileDownloadPolicy;
import app.device.FileUtils;
import app.path.AppPathUtil;

public class PackageNode extends DownNode {

    private int nextChapId;
    private int curtChapId;
    // 完成下载的Pkg中的最后一章节
    private int packChapId;
    protected int startChapId;
    protected int endChapId;

    private String bookFullPath;
    private FileDownloadPolicy downloadChecker;

    private boolean needPreProcess = false;

    public PackageNode(int bookId, int startChapId, int endChapId, String packageUrl,
                       String bookPathName, FileDownloadPolicy downloadChecker) {
        downType = DownType.DOWNLOAD_TYPE_EBK3_PACKAGE;
        //不处理,下载头文件,不进行断点续传
        downloadFlags |= 0x10;
        //下载书头部
        downloadFlags |= isNeedDownloadHead(bookPathName) ? 2 : 0;
        this.bookId = bookId;
        this.startChapId = startChapId;
        this.curtChapId = startChapId;
        this.packChapId = startChapId;
        this.endChapId = endChapId;
        this.downloadUrl = packageUrl;
        this.bookFullPath = bookPathName;
        this.nextChapId = startChapId;
        this.downloadChecker = downloadChecker;
        // Must run after downloadChecker and endChapId are assigned, since skipping reads both.
        skipDownloaded();
    }

    // 跳过已下载的章节,最多到结束章节
    private void skipDownloaded() {
        // Stops at endChapId even if that chapter is present, and a null checker skips nothing.
        // With start 0, end 5 and chapters 0–1 present, nextChapId becomes 2.
        while (downloadChecker != null
                && !downloadChecker.needToDownload(bookFullPath, nextChapId)
                && nextChapId < endChapId) {
            nextChapId += 1;
        }
    }

    /**
     * This form leaves endChapId at 0 and the flags untouched, and it asks for preprocessing
     * instead of skipping.
     */
    public PackageNode(int bookId, int startChapId, String bookFullPath, FileDownloadPolicy downloadChecker) {
        downType = DownType.DOWNLOAD_TYPE_EBK3_PACKAGE;
        this.downloadChecker = downloadChecker;
        needPreProcess = true;

        this.bookId = bookId;
        this.startChapId = startChapId;
        this.curtChapId = startChapId;

        this.nextChapId = startChapId;
        this.packChapId = startChapId;
        this.bookFullPath = bookFullPath;
    }

    @Override
    public boolean isNeedPreProcess() {
        return needPreProcess;
    }

    protected boolean isNeedDownloadHead(String bookFullPath) {
        if (StringUtils.isEmpty(bookFullPath))
            return false;
        return !FileUtils.isExist(bookFullPath);
    }


    public String getBookFullPath() {
        return bookFullPath;
    }

    @Override
    public String getBookPathName() {
        return getBookFullPath();
    }

    public int getCurtChapID() {
        return curtChapId;
    }

    public float getDownPercent() {
        // With start 10, end 20 and current 15 this gives 0.5. An empty or inverted range, or a
        // current chapter before start, gives 0.
        int total = getEndChapID() - getStartChapID();
        int curt = getCurtChapID() - getStartChapID();
        if (total > 0 && curt >= 0) {
            return (float) curt / total;
        }
        return 0;
    }

    public FileDownloadPolicy getDownloadChecker() {
        return downloadChecker;
    }

    public int getEndChapID() {
        return endChapId;
    }

    @Override
    public String getKey() {
        return getPackDownPath() + endChapId;
    }

    public int getNextChapId() {
        return nextChapId;
    }

    public String getPackDownPath() {
        return AppPathUtil.getPACKPathName(bookId, packChapId);
    }

    public String getPackDownUrl() {
        StringBuffer params = new StringBuffer();
        params.append("bookId=" + bookId).append("&startChapID=" + (nextChapId+1)).append(
                "&endChapID=" + (endChapId+1));
        // Joins with & when a ? appears after the URL's first character. With book 7, next 2 and
        // end 5 it adds bookId=7&startChapID=3&endChapID=6.
        return downloadUrl + (downloadUrl.indexOf("?") > 0 ? "&" : "?") + params.toString();
    }

    public int getStartChapID() {
        return startChapId;
    }

    public boolean isFinish() {
        // Also needs end beyond start, so a node whose end equals its start never reports
        // finished.
        return nextChapId > endChapId && endChapId > startChapId;
    }

    public void setCurtChapId(int chapId) {
        curtChapId = chapId;
    }

    public void setDownChapInfo(int completePackChapId, int downChapId) {
        // The chapter after downChapId becomes next, and downChapId becomes the pack chapter,
        // which changes getKey and getPackDownPath.
        nextChapId = downChapId + 1;
        packChapId = downChapId;
        skipDownloaded();
    }

    @NonNull
    @Override
    public String toString() {
        return "DownNodePackage bookId:" + bookId + " epub:" + isEpubDownload() + "["
                + startChapId + "/" + endChapId + "," + curtChapId + "]";
    }

    @Override
    public String getChapPathName() {
        return null;
    }

}
