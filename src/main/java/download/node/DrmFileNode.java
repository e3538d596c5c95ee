/*
 * Represents a download of DRM licence data for one EPUB chapter, holding the book path, the
 * chapter and an encryption flag under the DRM file type.
 */
package download.node;

import com.torbedor.readFunc.download.node.DownType;

/**
 * EPUB DRM授权文件节点,用于下载DRM授权数据
 *
 */
public class DrmFileNode extends DownNode {

    public String bookPathName; //书籍地址
    public int chapterId;        //章节id
    public boolean encrypted;    //是否加密

    /**
     * @param bookPathName 书籍路径
     * @param chapterId    当前章节
     * @param encrypted    是否加密
     */
    public DrmFileNode(int bookId, int chapterId, String bookPathName, boolean encrypted) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.bookPathName = bookPathName;
        this.encrypted = encrypted;
        this.downType = DownType.DOWNLOAD_TYPE_DRM_FILE;
    }

    @Override
    public String getBookPathName() {
        return bookPathName;
    }

    @Override
    public String getKey() {
        // The key joins book and chapter, so book 12 chapter 3 gives DRM12_3.
        return "DRM" + bookId + "_" + chapterId;
    }

    @Override
    public String getChapPathName() {
        return null;
    }
}
