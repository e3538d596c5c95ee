package com.torbedor.readFunc.fee.manager;

/**
 * Called before observers for every dispatched result, including ORDER and cancel results.
 */
public interface FeeResultListener<T, R extends AbsFeeResult> {
    /**
     * Fee 结果回调
     *
     * @param result 请求结果
     * @param intent 关联的 AbsFeeIntent
     */
    void onFeeResult(R result, AbsFeeIntent<T> intent);
}
