package com.torbedor.readFunc.download.task;

/**
 * Why a download failed. A reason can carry a detail text (usually a stack trace) and extra data
 * from the step that failed; both are set by the code that reports the failure.
 */
public enum TaskFailReason {
    FEE_ERR,
    DOWN_CHAP_ERR,
    DOWN_HEAD_ERR,
    DOWN_DRM_ERR,
    DOWN_PUB_RES_ERR,
    DOWN_PRE_RES_ERR,
    DOWN_BOOK_ERR,
    DOWN_PACK_ERR,
    DOWN_PRE_PROCESS_ERR,
    DOWN_NO_NEED_DOWN_ERR,
    DOWN_CANCEL_BY_USR,
    APPEND_CHAP_ERR;

    private String detail;
    private Object extData;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Object getExtData() {
        return extData;
    }

    public void setExtData(Object extData) {
        this.extData = extData;
    }
}
