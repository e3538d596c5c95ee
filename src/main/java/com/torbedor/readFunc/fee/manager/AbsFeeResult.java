/*
 * Holds the outcome of a billing request: a status of success, order needed or failure, a failure
 * reason, and the key of the intent it answers so the manager can match it back. The order URL and
 * its data describe an order step when one is needed. Subclasses supply the download info, and the
 * download URL is read from it.
 */
package com.torbedor.readFunc.fee.manager;

import androidx.annotation.NonNull;

public abstract class AbsFeeResult {
    FeeStatus feeStatus;
    /**
     * Starts as UNKNOWN, so a failed result has a reason even when none is set.
     */
    FailReason failReason = FailReason.UNKNOWN;
    /**
     * feeIntent 的Key
     */
    String feeIntentKey;

    String orderUrl;
    String orderUrlData;

    public AbsFeeResult(FeeStatus status) {
        feeStatus = status;
    }

    /**
     * Returns null when the subclass gives no download info.
     */
    public String getDownLoadUrl() {
        BookDownloadInfo info = getDownloadInfo();
        String url = null;
        if (info != null) {
            url = info.getDownloadUrl();
        }
        return url;
    }

    public FailReason getFailReason() {
        return failReason;
    }

    public String getFeeIntentKey() {
        return feeIntentKey;
    }

    public FeeStatus getFeeStatus() {
        return feeStatus;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public String getOrderUrlData() {
        return orderUrlData;
    }

    /**
     * False for both a null and an empty URL.
     */
    public boolean hasOrderUrl() {
        return orderUrl != null && !orderUrl.isEmpty();
    }

    /**
     * ORDER counts as neither failed nor succeeded; the manager only frees the task's slot on
     * SUCCESS or FAIL.
     */
    public boolean isFailed() {
        return FeeStatus.FAIL.equals(feeStatus);
    }

    public boolean isSuccess() {
        return FeeStatus.SUCCESS.equals(feeStatus);
    }

    public void setFailReason(FailReason failReason) {
        this.failReason = failReason;
    }

    public void setFeeIntentKey(String feeIntentKey) {
        this.feeIntentKey = feeIntentKey;
    }

    public void setFeeStatus(FeeStatus feeStatus) {
        this.feeStatus = feeStatus;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setOrderUrlData(String orderUrlData) {
        this.orderUrlData = orderUrlData;
    }

    /**
     * 子类提供
     */
    public abstract BookDownloadInfo getDownloadInfo();

    public enum FailReason {
        /**
         * 计费接口请求需要api失败
         */
        FEE_API_FETCH_ERR,
        /**
         * 协议解析出现问题
         */
        FEE_PROTOCOL_PARSE_ERR,
        /**
         * 余额不足
         */
        FEE_NOT_ENOUGH,
        /**
         * 需要前台计费
         */
        FEE_NEED_FRONT,
        /**
         * 计费取消或者中断
         */
        FEE_CANCEL,
        /**
         * 订购失败
         */
        FEE_ORDER_FAIL,
        /**
         * 订购时，因为切换下载入口，导致计费失败
         */
        FEE_ORDER_CHANGE_DOWNLOAD,
        /**
         * 未知异常
         */
        UNKNOWN;

        /**
         * Each enum constant is one shared instance, so detail and extData set here are seen by
         * every result that uses the same reason until they are changed.
         */
        private String detail;
        private Object extData;

        public String getDetail() {
            return detail;
        }

        public Object getExtData() {
            return extData;
        }


        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setExtData(Object extData) {
            this.extData = extData;
        }


        @NonNull
        @Override
        public String toString() {
            // Prints the name and the detail, and the detail reads null when it was never set.
            return name() + ",detail:" + detail;
        }
    }

    public enum FeeStatus {
        /**
         * 计费成功
         */
        SUCCESS,
        /**
         * 前台计费时，需要订购
         */
        ORDER,
        /**
         * 计费失败
         */
        FAIL,
    }
}
