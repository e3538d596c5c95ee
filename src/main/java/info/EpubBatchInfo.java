package info;

import java.util.ArrayList;
import java.util.List;

/**
 * One batch of a serialized-EPUB package download: the chapter files to fetch (chapter ids
 * 1-based), whether the batch API has no further batch, the last chapter (0-based) the purchase
 * covers and the batch API URL to ask for the next batch.
 */
public class EpubBatchInfo {

    public static class ChapDownItem {
        public int chapId;
        public String downloadUrl;

        public ChapDownItem(int chapId, String downloadUrl) {
            this.chapId = chapId;
            this.downloadUrl = downloadUrl;
        }
    }

    private final List<ChapDownItem> chapDownList = new ArrayList<>();
    private boolean end;
    private int maxChapId;
    private String batchDownloadAPIUrl;

    public List<ChapDownItem> getChapDownList() {
        return chapDownList;
    }

    public boolean isDownloadListEmpty() {
        return chapDownList.isEmpty();
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public int getMaxChapId() {
        return maxChapId;
    }

    public void setMaxChapId(int maxChapId) {
        this.maxChapId = maxChapId;
    }

    public String getBatchDownloadAPIUrl() {
        return batchDownloadAPIUrl;
    }

    public void setBatchDownloadAPIUrl(String batchDownloadAPIUrl) {
        this.batchDownloadAPIUrl = batchDownloadAPIUrl;
    }
}
