package info;

/**
 * Where a purchased range of a book is downloaded from: the URL of the batch API and the last
 * chapter (0-based) the purchase covers.
 */
public class DownloadUrlInfo {
    public int bookId;
    public String downloadUrl;
    public int maxChapId;
}
