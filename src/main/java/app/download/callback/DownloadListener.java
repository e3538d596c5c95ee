package app.download.callback;

/**
 * Listener of chapter downloads, as the reader registers it.
 */
public interface DownloadListener extends DownNodeListener {
}
