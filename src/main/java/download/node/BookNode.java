package download.node;

import androidx.annotation.NonNull;

import com.torbedor.readFunc.download.node.DownType;

import java.io.File;
import java.util.HashMap;

/**
 * A whole book file (FULL queue). A chapter book (isChapBook) is fetched as one chapter file into
 * its book directory. The download URL is handed over later, when the download is started or
 * saved with one.
 */
public class BookNode extends ChapNode {

    public boolean isChapBook;
    public int bookType;
    public String tag;
    public String uuid;

    /**
     * @param tag      file name (book id plus name)
     * @param uuid     download directory
     * @param bookType book file type
     */
    public BookNode(int bookId, @NonNull String tag, String uuid, int bookType, HashMap<String, Object> httpParams) {
        super(bookId, 0, pathOf(uuid, tag), null, httpParams);
        this.tag = tag;
        this.uuid = uuid;
        this.bookType = bookType;
        this.chapPathName = bookPathName;
        this.filePath = bookPathName;
        downType = DownType.DOWNLOAD_TYPE_EBK3_FILE;
        // the book file itself
        downloadFlags = 8;
    }

    /**
     * @param tag      chapter file name
     * @param uuid     storage directory
     * @param basePath base directory (the book file)
     */
    public BookNode(int bookId, String tag, String uuid, String basePath, HashMap<String, Object> httpParams) {
        super(bookId, 0, basePath, null, httpParams);
        this.tag = tag;
        this.uuid = uuid;
        this.isChapBook = true;
        this.chapPathName = pathOf(uuid, tag);
        this.filePath = chapPathName;
        downType = DownType.DOWNLOAD_TYPE_EBK3_FILE;
    }

    private static String pathOf(String dir, String name) {
        if (dir == null || dir.isEmpty()) {
            return name;
        }
        return new File(dir, name == null ? "" : name).getPath();
    }

    @Override
    public ChapNode getNodeChapter() {
        return this;
    }

    @Override
    public boolean isCacheDownload() {
        return false;
    }

    @Override
    public String getKey() {
        return isChapBook ? chapPathName : bookPathName;
    }

    @NonNull
    @Override
    public String toString() {
        return "DownNodeBook:[" + bookId + "," + (isChapBook ? chapPathName : bookPathName) + "]";
    }
}
