/*
 * Inflates the entrance layout into itself and shows a localized label followed by caller text.
 */
package com.torbedor.valrovel.vip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import res.StringRes
import databinding.VipEntranceBinding

class VipEntranceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: VipEntranceBinding =
        VipEntranceBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The result is the label, one space, then text; the label is looked up on each call.
     */
    fun bindData(text: String) {
        binding.entranceText.text = context.getString(StringRes.vipEntranceLabel) + " " + text
    }


}
