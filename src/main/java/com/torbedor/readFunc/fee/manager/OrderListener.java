package com.torbedor.readFunc.fee.manager;

public interface OrderListener<R extends AbsFeeResult, I extends AbsFeeIntent> {
    /**
     * 前台计费需要订购时回调
     *
     * @param result
     * @param intent
     * @param callback 订购的结果
     */
    void onOrder(R result, I intent, OrderCallback<R> callback);

    /**
     * A result without a fee intent key is ignored. A failure with no reason becomes
     * FEE_ORDER_FAIL.
     */
    interface OrderCallback<R extends AbsFeeResult> {
        /**
         * 订购的结果
         *
         * @param result
         */
        void onOrderBack(R result);
    }
}
