package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A plain FrameLayout with the standard view constructors.
 */
class SimpleFrameLayout @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyle : Int = 0) : FrameLayout(context, attrs, defStyle)
