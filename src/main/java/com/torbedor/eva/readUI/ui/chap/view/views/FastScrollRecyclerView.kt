/*
 * Chapter-list RecyclerView that switches on its vertical scroll bar when it is built, whichever
 * of the three generated constructors is used.
 */
package com.torbedor.eva.readUI.ui.chap.view.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 目录列表：章节多，显示竖向滚动条方便快速定位。
 */
class FastScrollRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        isVerticalScrollBarEnabled = true
    }
}
