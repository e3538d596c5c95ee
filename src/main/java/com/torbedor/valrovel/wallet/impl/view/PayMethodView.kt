/*
 * Renders one payment-method row from a PayMethodUI. bindData first sets the background and check
 * icons by comparing the row's payType with the selected payType under the login and ignore flags,
 * then loads the method's remote image, then sets the mark badge and the ratio label. All state
 * lives in the inflated binding, so each call sets these views' images and visibility again.
 */
package com.torbedor.valrovel.wallet.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import walletbinding.PayMethodViewBinding
import baseres.ColorRes2
import baseres.DrawableRes2
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.vip.model.PayMethodUI
import image.loadImage
import wallet.balance.ImageRes

class PayMethodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Inflating with this as parent attaches the layout directly inside this ConstraintLayout.
     */
    private val viewBinding = PayMethodViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * 更新图标
     */
    private fun updateIcons(methodUi: PayMethodUI, payType: Int, login: Boolean, ignore: Boolean) {
        // Login is checked first, then the not-ignore case, then ignore; within each branch, a
        // matching payType picks a different background and check image than a non-matching one.
        if (login) {
            if (methodUi.data.payType == payType) {
                viewBinding.bgImg.setImageResource(ColorRes2.f)
                viewBinding.checkImg.setImageResource(ImageRes.u)
            } else {
                viewBinding.bgImg.setImageResource(DrawableRes2.q0)
                viewBinding.checkImg.setImageResource(ColorRes2.e)
            }
        } else if (!ignore) {
            if (methodUi.data.payType == payType) {
                viewBinding.bgImg.setImageResource(DrawableRes2.q0)
                viewBinding.checkImg.setImageResource(ImageRes.t)
            } else {
                viewBinding.bgImg.setImageResource(DrawableRes2.q0)
                viewBinding.checkImg.setImageResource(ColorRes2.b)
            }
        } else {
            if (methodUi.data.payType == payType) {
                viewBinding.bgImg.setImageResource(ColorRes2.f)
                viewBinding.checkImg.setImageResource(ImageRes.s)
            } else {
                viewBinding.bgImg.setImageResource(DrawableRes2.q0)
                viewBinding.checkImg.setImageResource(ColorRes2.e)
            }
        }

        // The ignore flag is what loadPayImage receives as its login argument, so the light or
        // dark image choice follows ignore.
        loadPayImage(methodUi.data, payType, ignore)
    }

    /**
     * With the flag false the light URL always loads; with it true only the matching row loads the
     * light URL and others the dark URL with a different placeholder.
     */
    private fun loadPayImage(method: PayMethod, payType: Int, login: Boolean) {
        val payImage = viewBinding.payImg
        if (!login) {
            payImage.loadImage(method.payMethodUrl) {
                placeholder(ImageRes.w)
            }
            return
        }

        if (method.payType == payType) {
            payImage.loadImage(method.payMethodUrl) {
                placeholder(ImageRes.w)
            }
        } else {
            payImage.loadImage(method.payMethodUrlDark) {
                placeholder(ImageRes.v)
            }
        }
    }

    fun bindData(data: PayMethodUI, payType: Int, login: Boolean, ignore: Boolean) {
        updateIcons(data, payType, login, ignore)


        if (data.mark) {
            viewBinding.markView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the badge's space, so the row layout does not shift.
            viewBinding.markView.visibility = View.INVISIBLE
        }

        // A maxRatio of zero or less removes the label; a maxRatio of 5 shows "+5%".
        if (data.data.maxRatio <= 0) {
            viewBinding.ratioText.visibility = View.GONE
        } else {
            viewBinding.ratioText.visibility = View.VISIBLE
            viewBinding.ratioText.text = "+${data.data.maxRatio}%"
        }

    }

}
