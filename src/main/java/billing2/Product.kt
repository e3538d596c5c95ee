/*
 * Describes one purchasable gear and its payment method, and turns them into the flat parameter
 * map used for reporting and pay info. genParams maps gearType to a pay type and a source type and
 * copies in the event fields. It adds a PayPal id for method 45 and packs any optional book, pop,
 * page and cashier values into a JSON string under origin_ext.
 */
package billing2

import app.common.view.PutUserStyle
import router.PayPalProvider
import org.json.JSONObject

data class Product(
    /**
     * 支付类型
     */
    val payMethodType: Int,
    /**
     * 支付方式名称
     */
    val payMethodName:String?,
    /**
     * 支付 token二级类型 具体支付方式
     */
    val payMethodToken:String?,
    /**
     * 档位id
     */
    val gearId: String,
    /**
     * 档位类型
     */
    val gearType: Int,
    /**
     * 商品id
     */
    val productId: String,
    /**
     * 订阅商品 base plan id
     */
    val subBasePlanId: String = "",
    /**
     * 档位 token
     */
    val gearToken: String,
    val schemeId: String?,

    /**
     * 是否开启自动续费
     */
    val autoPay: Int,

    val eventParams: EventPurchaseParams
  ) {

    companion object
    // 校验提取的方法
    private fun isPositiveInt(value: String?): Boolean {
        // Text that is non-numeric or too large for an Int makes toInt throw, which yields false.
        // For example "12" passes, while "0" and "-3" fail.
        return try {
            value != null && value.isNotBlank() && value.toInt() > 0
        } catch (e: Exception) {
            false
        }
    }
    // 支付大类型
    private  fun payType():Int{
        // gearType 1 maps to 4, 3 and 5 map to 5, and any other value maps to -1.
        when(gearType){
            1 ->{ return 4}
            3, 5 -> { return 5 }

        }
        return -1
    }
    private  fun sourceType():String{
        // Gear types 1, 3 and 5 give 1050, 1070 and 1060; any other type gives an empty string.
        when(gearType){
            1 -> return "1050"
            3 -> return "1070"
            5 -> return "1060"
        }
        return ""
    }

    /**
     * 生成打点/pay info模型
     *
     * @return Map<String, String?>
     */
    fun genParams(): Map<String, String?> {

        // Null values, such as a missing bookId or payMethodToken, are still put, so those keys
        // are present with null.
        var params = mutableMapOf<String, String?>().apply {
            put("pay_type", payType().toString())
            put("source_type", sourceType())
            put("gear_token", gearToken)
            put("order_origin", eventParams.position)
            put("recharge_type", payMethodType.toString())
            put("pay_token", payMethodToken)
            put("auto_pay",autoPay.toString())
            put("book_id", eventParams.bookId)
            put("put_user", PutUserStyle.buildPutUserStringParam())

            //payPal 需要添加cmid
            if (payMethodType == 45){
                // If no PayPal provider is registered, cmid is put as null.
                val payPalProvider = PayPalProvider.instOrNull()
                put("cmid",payPalProvider?.getPayPalClientMetaDataID())

            }


        }


        val scheme = JSONObject()

        // book_id enters the scheme only when it is a positive integer, although the flat map
        // already holds it unchecked.
        if (isPositiveInt(eventParams.bookId)) {
            scheme.put("book_id", eventParams.bookId.toString())
        }

        if (!eventParams.popId?.toString().isNullOrEmpty()) {
            scheme.put("pop_id", eventParams.popId.toString())
        }

        if (!eventParams.pageType.isNullOrEmpty()) {
            scheme.put("page_type", eventParams.pageType.toString())
        }

        if (!schemeId.isNullOrBlank()) {
            scheme.put("cashier_id", schemeId)
        }

        // origin_ext is added only when at least one scheme key was set. For example, only
        // schemeId "7" gives {"cashier_id":"7"}.
        if (scheme.keys().hasNext()) {
            params["origin_ext"] = scheme.toString()
        }


        return params
    }

    /**
     * 根据商品类型返回商品类型字符串
     *
     * @return String
     */
   fun productTypeWithString(): String {
        // Uses the same grouping as payType: 1 gives inapp, 3 and 5 give subs, and any other type
        // gives an empty string.
        when(gearType){
            1 -> return "inapp"
            3, 5 -> return "subs"
        }
        return  ""
    }
 }
