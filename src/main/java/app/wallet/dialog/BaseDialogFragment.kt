/*
 * Turns a pay method and gear into the ordered row lists that the pay dialogs render. loadVip
 * builds AutoPayVipInfo rows tagged 1 for the title, 2 for each stage, 3 for the clause and 4 for
 * the auto-pay hint. load builds PaypalInfo rows tagged 1 for the title, 2 for the price and 4 for
 * the hint. Both live in the companion and only need the app-wide context for strings, so callers
 * can build rows before any fragment exists.
 */
package app.wallet.dialog

import app.device.AppContext
import app.pricing.PayGearUiMapper
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.wallet.impl.model.AutoPayVipInfo
import com.torbedor.valrovel.wallet.impl.model.PaypalGearInfo
import com.torbedor.valrovel.wallet.impl.model.PaypalInfo
import com.torbedor.valrovel.wallet.impl.model.PaypalTitleInfo
import dialog.BaseDialogFragment2
import resources.StringRes2

open class BaseDialogFragment : BaseDialogFragment2() {
    companion object {
        fun loadVip(
            method: PayMethod?,
            gear: PayGear?,
        ): ArrayList<AutoPayVipInfo> {
            // A single type-1 title row always comes first, so null gear and null method still
            // yield a one-row list.
            val res = arrayListOf<AutoPayVipInfo>()

            val title = AutoPayVipInfo(1)
            res.add(title)

            // Stage rows keep free, discount, normal order. Each stage present adds one type-2 row
            // carrying the method's payType, or -1 when method is null.
            gear?.run {
                freeStage?.let {
                    res.add(
                        AutoPayVipInfo(2, method?.payType ?: -1, it),
                    )
                }

                discountStage?.let {
                    res.add(
                        AutoPayVipInfo(2, method?.payType ?: -1, it),
                    )
                }
                normalStage?.let {
                    res.add(
                        AutoPayVipInfo(2, method?.payType ?: -1, it),
                    )
                }

                // A null, empty or whitespace-only clause adds no row.
                clause?.let {
                    if (it.isNotBlank()) {
                        res.add(
                            AutoPayVipInfo(3, clauseText = it),
                        )
                    }
                }
            }

            method?.let {
                // The hint is the chosen prefix string, a space, then the dialog text. For
                // example, payType 45 with text "X" gives the type-45 hint followed by " X". Blank
                // dialog text leaves this empty, so no type-4 row is added.
                var autoContent = ""
                if (it.autoPayDialogText.isNotBlank()) {
                    autoContent =
                        autoContent + "${
                            if (it.payType == 45) {
                                AppContext.getContext().getString(StringRes2.autoPayHintType45)
                            } else {
                                AppContext.getContext().getString(StringRes2.autoPayHint)
                            }
                        }" + " ${it.autoPayDialogText}"
                }
                if (autoContent.isNotBlank()) {
                    res.add(
                        AutoPayVipInfo(4, autoPayToastText = autoContent),
                    )
                }
            }
            return res
        }

        fun load(method: PayMethod?, gear: PayGear?): ArrayList<PaypalInfo> {
            // Null gear and null method return an empty list. A gear adds exactly a title row
            // followed by a price row.
            val res = arrayListOf<PaypalInfo>()
            gear?.let {
                res.add(
                    PaypalInfo(1).apply {
                        title = PaypalTitleInfo(
                            coinAmount = gear.coinAmount,
                            bonusAmount = gear.bonusAmount,
                        )
                    },
                )

                // The price string comes from PayGearUiMapper, fed the amount as a float, payType
                // or -1, and currency or an empty string.
                val price =
                    PayGearUiMapper.getPrice(
                        gear.tradeAmountToFloat(), method?.payType ?: -1, gear.tradeCurrency.orEmpty(), true, gear)
                res.add(
                    PaypalInfo(2).apply {
                        this.gear = PaypalGearInfo(price)
                    },
                )
            }

            // Same hint rule as loadVip, but the text goes into the user field of a type-4
            // PaypalInfo.
            method?.let {
                var autoContent = ""
                if (it.autoPayDialogText.isNotBlank()) {
                    autoContent =
                        autoContent + "${
                            if (it.payType == 45) {
                                AppContext.getContext().getString(StringRes2.autoPayHintType45)
                            } else {
                                AppContext.getContext().getString(StringRes2.autoPayHint)
                            }
                        }" + " ${it.autoPayDialogText}"
                }
                if (autoContent.isNotBlank()) {
                    res.add(
                        PaypalInfo(4).apply {
                            user = autoContent
                        },
                    )
                }
            }
            return res
        }
    }
}
