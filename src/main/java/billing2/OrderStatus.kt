/*
 * Describes a purchase outcome as a numeric code and a message, plus a Google status code that
 * defaults to -100000000 unless set. Shared constants and factories build the known codes, and the
 * predicates compare the code against them.
 */
package billing2

class OrderStatus(val code: Int, val msg: String, val googleStatusCode: Int = -100000000){
    /**
     * 是否是成功
     */
    fun isSuccess() = code == ORDER_STATUS_OK.code

    /**
     * 是否处理成功或者失败
     */
    fun isAck() = code == ORDER_STATUS_UNKNOWN.code

    /**
     * payPal自动续订失败
     */
    fun paypalAutoPayFail() = code == 100010

    /**
     * 是否是自动续订失败
     */
    fun isAutoPayFail() = code == 100010

    /**
     * 当前谷歌服务 不可用
     */
    fun googlePlayServiceNotAvailable() = code == 100008

    /**
     * Codes 100000 to 100009 appear here except 100008, which googleServiceStatus creates so it
     * can carry the Google code. Code 100010, checked by both auto-pay predicates, has no
     * constant.
     */
    companion object  {
        val ORDER_CREATE_FAILED = OrderStatus(100000,"订单创建失败")
        val ORDER_NOTIFY_FAILED = OrderStatus(100001,"Notify接口回调失败")
        val ORDER_WAITING = OrderStatus(100002,"Notify接口成功，等待发放物品中")
        val ORDER_ID_EMPTY = OrderStatus(100003,"SDK带回OrderID失败")
        val ORDER_STATUS_OK = OrderStatus(100004,"订单状态轮询OK")
        /**
         * isAck returns true only for this code.
         */
        val ORDER_STATUS_UNKNOWN = OrderStatus(100005,"订单状态轮询无结果")
        val BILLING_PRODUCT_DETAIL_FAILED = OrderStatus(100006,"SDK获取商品详情失败")
        val BILLING_PRODUCT_LIST_EMPTY = OrderStatus(100007,"SDK返回商品列表信息为空")
        val SUBSCRIBE_OFFER_TOKEN_EMPTY = OrderStatus(100009,"订阅商品offerToken为空")

        /**
         * google服务异常
         */
        fun googleServiceStatus(googleStatusCode: Int) =
            OrderStatus(100008,"Google服务链接失败",googleStatusCode)

        /**
         * 其它类型
         */
        fun billingResp(code: Int, msg: String) = OrderStatus(code,msg)
    }
}
