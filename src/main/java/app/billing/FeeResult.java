package app.billing;

import com.torbedor.component.reader.impl.fee.bean.DownloadBean;
import com.torbedor.component.reader.impl.fee.bean.FeeResultBean;
import com.torbedor.readFunc.fee.manager.AbsFeeResult;
import com.torbedor.readFunc.fee.manager.BookDownloadInfo;

/**
 * The outcome of charging for a chapter: its status, and on success the server's answer
 * (FeeResultBean) with the chapter's download info.
 */
public class FeeResult extends AbsFeeResult {

    private FeeResultBean feeResultBean;

    public FeeResult(FeeStatus status) {
        super(status);
    }

    public FeeResultBean getFeeResultBean() {
        return feeResultBean;
    }

    public void setFeeResultBean(FeeResultBean feeResultBean) {
        this.feeResultBean = feeResultBean;
    }

    /**
     * Null until a bean with download info is set.
     */
    @Override
    public BookDownloadInfo getDownloadInfo() {
        final DownloadBean download = feeResultBean == null ? null : feeResultBean.downloadInfo;
        if (download == null) {
            return null;
        }
        return new BookDownloadInfo(download.downloadUrl) {
            @Override
            public String getBookName() {
                return download.bookName;
            }

            @Override
            public String getEpubPreResUrl() {
                return download.preResDownUrl;
            }
        };
    }
}
