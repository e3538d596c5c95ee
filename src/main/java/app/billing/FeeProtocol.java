package app.billing;

import app.book.service.FeeProcessor;
import app.device.StringUtils;
import com.torbedor.component.reader.impl.fee.bean.ChargingBean;
import com.torbedor.component.reader.impl.fee.bean.DownloadBean;
import com.torbedor.component.reader.impl.fee.bean.FeeResultBean;
import com.torbedor.readFunc.fee.manager.AbsFeeResult;
import fee.FeeIntent;

/**
 * Reads the server's answer to a fee check into a FeeResult for the fee queue. A chapter that is
 * free, bought, or a VIP book for a VIP user is SUCCESS and carries its download URL (the
 * downloaders put a relative one under ServerUrls.baseUrl). One that must be paid for is ORDER when the reader asked in
 * the foreground, else FAIL with FEE_NEED_FRONT. A missing answer, a deleted book or a paid-for
 * chapter without a download URL is FAIL with FEE_PROTOCOL_PARSE_ERR.
 */
public class FeeProtocol {

    public void doProcess(FeeResultBean data, FeeIntent intent,
                          FeeProcessor.FeeProcessCallback<FeeResult, FeeIntent> callback) {
        FeeResult result = new FeeResult(AbsFeeResult.FeeStatus.FAIL);
        result.setFeeIntentKey(intent.getKey());
        result.setFeeResultBean(data);
        ChargingBean charging = data == null ? null : data.chargingInfo;
        DownloadBean download = data == null ? null : data.downloadInfo;

        if (data == null || (charging != null && charging.isBookInValid())) {
            fail(result, AbsFeeResult.FailReason.FEE_PROTOCOL_PARSE_ERR, intent, callback);
            return;
        }
        boolean readable = data.isFree() || charging.isBuy() || (charging.isVipBook() && charging.isVipUser());
        if (readable && download != null && !StringUtils.isEmpty(download.downloadUrl)) {
            result.setFeeStatus(AbsFeeResult.FeeStatus.SUCCESS);
            if (callback != null) {
                callback.onFeeSuccess(result, intent);
            }
            return;
        }
        if (readable || charging == null) {
            fail(result, AbsFeeResult.FailReason.FEE_PROTOCOL_PARSE_ERR, intent, callback);
            return;
        }
        if (!intent.isFrontFee()) {
            fail(result, AbsFeeResult.FailReason.FEE_NEED_FRONT, intent, callback);
            return;
        }
        result.setFeeStatus(AbsFeeResult.FeeStatus.ORDER);
        if (!StringUtils.isEmpty(charging.orderUrl)) {
            result.setOrderUrl(charging.orderUrl);
        }
        if (callback != null) {
            callback.onShowOrder(result, intent);
        }
    }

    private static void fail(FeeResult result, AbsFeeResult.FailReason reason, FeeIntent intent,
                             FeeProcessor.FeeProcessCallback<FeeResult, FeeIntent> callback) {
        result.setFeeStatus(AbsFeeResult.FeeStatus.FAIL);
        result.setFailReason(reason);
        if (callback != null) {
            callback.onFeeFail(result, intent);
        }
    }
}
