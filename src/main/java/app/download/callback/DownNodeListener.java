package app.download.callback;

import download.node.DownNode;

/**
 * A node listener that also hears status updates.
 */
public interface DownNodeListener extends DownloadListener2 {

    void onStatusUpdate(int status, DownNode node);
}
