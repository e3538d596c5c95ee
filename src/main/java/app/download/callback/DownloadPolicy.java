package app.download.callback;

/**
 * Decides, for chapters read ahead into the cache, which ones to fetch and which ones may be
 * bought on the way.
 */
public interface DownloadPolicy {

    boolean needToDownload(int chapId);

    boolean continueFee(int chapId);
}
