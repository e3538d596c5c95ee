/*
 * A refresh container that fills its parent and lazily builds its inner views. Reading listLayout
 * first creates listWrapper, which adds itself to this layout, and then the list is added inside
 * that wrapper.
 */
package app.listpage

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torbedor.valrovel.sdk.layout.list.ListLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

open class ListPageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    val refreshLayout: SmartRefreshLayout
        get() = this

    val listWrapper: FrameLayout by lazy {
        FrameLayout(context).apply {
            // Descendants of the wrapper cannot take focus.
            descendantFocusability = FOCUS_BLOCK_DESCENDANTS
            refreshLayout.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * The first access attaches the list to the wrapper, so reading it again returns the same
     * attached instance.
     */
    val listLayout: ListLayout by lazy {
        ListLayout(context).apply {
            listWrapper.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
