/*
 * Carries where a purchase was opened from; Product.genParams copies these fields into its
 * reporting and pay parameters.
 */
package billing2

data class EventPurchaseParams(
    /**
     * 订单的具体位置
     */
    val position: String,
    /**
     * 内购过程在书籍页内部弹出内购界面,为书籍id
     */
    val bookId: String? = null,

    /**
     * 内购结果弹窗id
     */
    val popId: String? = null,

    /**
     * 页面来源位置等其他参数
     */
    val pageType: String? = null


)
