/*
 * Represents an EPUB package download over a chapter range. The first constructor uses the
 * parent's full setup and stores a batch list. The other two use the preprocessing parent
 * constructor. The last one also sets the end chapter and, given a URL, converts its 1-based
 * startChapID and endChapID queries to 0-based fields, removing the start query from packUrl.
 */
package download.node;

import android.net.Uri;

import com.torbedor.readFunc.download.node.DownType;

import app.device.StringUtils;
import app.download.callback.FileDownloadPolicy;
import info.EpubBatchInfo;

public class EpubPackageNode extends PackageNode {
    public EpubBatchInfo downloadList;
    public String packUrl;

    public EpubPackageNode(int bookId, int startChapId, int endChapId, String bookPathName, String epubUrl, EpubBatchInfo info,
                           FileDownloadPolicy downloadChecker) {
        super(bookId, startChapId, endChapId, null, bookPathName, downloadChecker);
        downType = DownType.DOWNLOAD_TYPE_EPUB_PACKAGE;
        // A null or empty URL leaves packUrl null.
        if (epubUrl != null && !epubUrl.isEmpty()) {
            packUrl = epubUrl;
        }

        downloadList = info;
    }

    public EpubPackageNode(int bookId, int startChapId, String bookFullPath, FileDownloadPolicy downloadChecker) {
        super(bookId, startChapId, bookFullPath, downloadChecker);
        downType = DownType.DOWNLOAD_TYPE_EPUB_PACKAGE;
    }

    public EpubPackageNode(int bookId, int startChapId, int endChapId, String bookPathName, String epubUrl,
                           FileDownloadPolicy downloadChecker) {
        super(bookId, startChapId, bookPathName, downloadChecker);
        downType = DownType.DOWNLOAD_TYPE_EPUB_PACKAGE;
        this.endChapId = endChapId;
        if (epubUrl != null && !epubUrl.isEmpty()) {
            packUrl = epubUrl;
            parseUrlParams(epubUrl);
        }
    }

    private void parseUrlParams(String epubUrl) {
        // Parses packUrl, which equals epubUrl at this point.
        final Uri uri = Uri.parse(packUrl);
        String startChapParam = uri.getQueryParameter("startChapID");
        String endChapParam = uri.getQueryParameter("endChapID");
        // URL中的章节号从1开始，需转为从0开始的下标
        if (!StringUtils.isEmptyNull(startChapParam)) {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException, which ends
            // construction.
            int startChapID = Integer.parseInt(startChapParam);
            if (startChapID >= 1) {
                String startChapParams = null;
                if (packUrl.contains("&startChapID=")) {
                    startChapParams = "&startChapID=" + startChapID;
                } else if (packUrl.contains("?startChapID=")) {
                    startChapParams = "?startChapID=" + startChapID;
                }
                if (!StringUtils.isEmptyNull(startChapParams)) {
                    // For ...?x=1&startChapID=5 the text &startChapID=5 is removed and startChapId
                    // becomes 4. A value written as 05 is not found in the URL, so nothing is
                    // stripped. Only startChapId moves; nextChapId, curtChapId and packChapId keep
                    // their constructor value.
                    packUrl = packUrl.replace(startChapParams, "");
                    startChapId = startChapID - 1;
                }
            }
        }

        if (!StringUtils.isEmptyNull(endChapParam)) {
            int endChapID = Integer.parseInt(endChapParam);
            if (endChapID >= 1) {
                // endChapID stays in packUrl and only the field changes, so 10 becomes 9; values
                // below 1 leave it as set.
                endChapId = endChapID - 1;
            }
        }
    }

    public EpubBatchInfo getDownloadList() {
        return downloadList;
    }

    public void refreshDownList(EpubBatchInfo allList) {
        downloadList = allList;
    }
}
