package info;

import java.util.ArrayList;
import java.util.List;

/**
 * One batch of a packed EPUB download: the chapters to fetch with their URLs, whether the server
 * has no more after this batch, the last chapter id the purchase covers and the batch API URL
 * that the next batch is asked from.
 */
public class EpubBatchInfo {

    protected final List<ChapDownItem> chapDownList = new ArrayList<>();
    protected boolean end;
    private int maxChapId;
    private String batchDownloadAPIUrl;

    public List<ChapDownItem> getChapDownList() {
        return chapDownList;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isDownloadListEmpty() {
        return chapDownList.isEmpty();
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

    public static class ChapDownItem {
        public int chapId;
        public String downloadUrl;

        public ChapDownItem(int chapId, String downloadUrl) {
            this.chapId = chapId;
            this.downloadUrl = downloadUrl;
        }
    }
}
