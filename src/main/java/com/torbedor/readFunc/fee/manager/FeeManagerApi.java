package com.torbedor.readFunc.fee.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

/**
 * Keys are AbsFeeIntent.getKey() values. A cancel for a key that is neither front nor pending is
 * ignored.
 */
public interface FeeManagerApi {
    /**
     * 添加观察者
     *
     * @param owner
     * @param observer
     * @param sticky
     */
    void addObserver(@NonNull LifecycleOwner owner, @NonNull FeeObserver<? extends AbsFeeResult, ? extends AbsFeeIntent> observer, boolean sticky);

    /**
     * 取消计费任务
     *
     * @param key
     */
    void cancelFee(String key);

    /**
     * 最小的计费章节
     *
     * @param bookId
     */
    int getMinFeeChapID(int bookId);

    /**
     * 是否自动订购
     *
     * @param bookId 书籍id
     */
    boolean isAutoOrder(int bookId);

    /**
     * 移除观察者
     *
     * @param observer
     */
    void removeObserver(@NonNull FeeObserver<? extends AbsFeeResult, ? extends AbsFeeIntent> observer);

    /**
     * 设置自动订购
     *
     * @param bookId
     * @param isAutoOrder
     */
    void setAutoOrder(int bookId, boolean isAutoOrder);

    /**
     * 是否允许：在后台计费的时候——允许计费的标识
     *
     * @param callback
     */
    void setCacheFeeCallback(ContinueFeeCallback callback);

    /**
     * 设置最小的计费章节
     *
     * @param bookId
     * @param chapId
     */
    void setMinFeeChapID(int bookId, int chapId);

    /**
     * 设置订单监听器
     *
     * @param owner
     * @param listener
     */
    void setOrderListener(@NonNull LifecycleOwner owner, @NonNull OrderListener<? extends AbsFeeResult, ? extends AbsFeeIntent> listener);

    /**
     * 启动计费请求
     *
     * @param intent
     */
    void startFee(AbsFeeIntent intent);

    /**
     * Asked only for queued intents with forCache set, when the next task is picked. Returning
     * false drops that intent without sending any result.
     */
    interface ContinueFeeCallback {
        /**
         * @param chapID 计费的章节ID
         * @return 是否允许计费
         */
        boolean continueFee(int chapID);
    }
}
