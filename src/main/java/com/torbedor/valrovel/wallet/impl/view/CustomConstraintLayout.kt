/*
 * A ConstraintLayout that, while canDisallowIntercept is true, asks its parent not to intercept
 * touches from ACTION_DOWN until ACTION_UP. When the flag is false it never intercepts and asks
 * the parent nothing.
 */
package com.torbedor.valrovel.wallet.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class CustomConstraintLayout : ConstraintLayout {
    var canDisallowIntercept: Boolean = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!canDisallowIntercept) {
            return false
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Interception is still decided by ConstraintLayout itself; only the parent's behaviour is
        // changed above.
        return super.onInterceptTouchEvent(ev)
    }

}
