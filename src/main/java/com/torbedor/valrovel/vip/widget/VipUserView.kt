package com.torbedor.valrovel.vip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The VIP line of the store's user card: the VIP deadline for a member, the default text otherwise.
 */
class VipUserView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val descText = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(descText)
    }

    /**
     * Activated marks a member, for backgrounds that have a VIP state.
     */
    fun bindView(isVip: Boolean, desc: String) {
        isActivated = isVip
        descText.text = desc
    }
}
