package info;

/**
 * Where a purchased download is fetched from, and the last chapter id the purchase covers.
 */
public class DownloadUrlInfo {

    private String downloadUrl;
    private int maxChapId;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getMaxChapId() {
        return maxChapId;
    }

    public void setMaxChapId(int maxChapId) {
        this.maxChapId = maxChapId;
    }
}
