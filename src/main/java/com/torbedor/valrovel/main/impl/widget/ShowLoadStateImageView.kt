/*
 * Image view that records the result of its image load in a StateFlow, so observers can wait for
 * or react to success or failure. The success and error callbacks write the state, and the start
 * callback leaves it unchanged.
 */
package com.torbedor.valrovel.main.impl.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import image.ImageLoadListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ShowLoadStateImageView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatImageView(context, attrs, defStyleAttr), ImageLoadListener {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    // 加载状态：-1 未加载完成，1 成功，2 失败
    private val mutableLoadState = MutableStateFlow(-1)
    private val loadState = mutableLoadState.asStateFlow()
    /**
     * Read-only view of the state; each collector gets the current value at once.
     */
    val imageLoadResult: StateFlow<Int> get() = loadState

    override fun onLoadStart(placeholder: Drawable?) {
    }

    override fun onLoadSuccess(data: Drawable) {
        mutableLoadState.value = 1
    }

    override fun onLoadError(drawable: Drawable?) {
        mutableLoadState.value = 2
    }

    companion object
}
