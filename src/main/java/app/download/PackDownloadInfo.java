package app.download;

import com.torbedor.component.reader.impl.down.bean.PackDownloadBean;

import info.EpubBatchInfo;

/**
 * A batch read from the batch API's reply (PackDownloadBean): one item per chapter with its file
 * URL; entries without a URL are left out.
 */
public class PackDownloadInfo extends EpubBatchInfo {

    public PackDownloadInfo(PackDownloadBean bean) {
        if (bean == null) {
            end = true;
            return;
        }
        end = bean.end;
        if (bean.downInfo != null) {
            for (PackDownloadBean.ChapDownloadInfo info : bean.downInfo) {
                if (info != null && info.url != null && !info.url.isEmpty()) {
                    chapDownList.add(new ChapDownItem(info.chapterId, info.url));
                }
            }
        }
    }
}
