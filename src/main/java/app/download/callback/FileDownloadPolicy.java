package app.download.callback;

/**
 * Decides whether a chapter of a package still has to be downloaded for the book at that path.
 */
public interface FileDownloadPolicy {

    boolean needToDownload(String bookFullPath, int chapId);
}
