package app.download;

import info.DownloadUrlInfo;

/**
 * The download URL and purchased range that a chapter-package fee result gives.
 */
public class ChapterDownloadInfo extends DownloadUrlInfo {
    public int bookId;
}
