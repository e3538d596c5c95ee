package payscheme

import com.google.gson.annotations.SerializedName
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.PayMethodGroup
import com.torbedor.valrovel.wallet.api.model.PayDetainmentInfo

/**
 * The cashier scheme that /trade/open/mix/scheme_list returns for a position: its gears, the pay
 * method groups and their layout (1 = one list of methods), and the retention offers shown in the
 * reader, on leaving it and at launch.
 */
data class PayDetainmentResult(
    @SerializedName(value = "scheme_id", alternate = ["schemeId"])
    val schemeId: String = "",
    @SerializedName("gears")
    val gears: List<PayGear>? = null,
    @SerializedName(value = "pay_method_group_list", alternate = ["payMethodGroupList"])
    val payMethodGroupList: List<PayMethodGroup>? = null,
    @SerializedName(value = "pay_method_layout", alternate = ["payMethodLayout"])
    val payMethodLayout: Int = 0,
    @SerializedName("detainment")
    val detainment: PayDetainmentInfo? = null,
)
