/*
 * Pager tab title view that inflates a title-only layout into itself. When the indicator selects
 * or deselects it, the view switches the title's background and text color between the selected
 * and normal resources.
 */
package app.store.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.res.DrawableRes2
import app.ui.binding.TitleOnlyBinding
import design.ColorRes2
import design.DimenRes
import com.torbedor.ui.widget.magicindicator.PagerTitleView

class SelectableTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PagerTitleView {

    private val binding: TitleOnlyBinding

    init {
        val padding = context.resources.getDimensionPixelSize(DimenRes.tabPadding)
        // The right padding is twice the left padding from the same dimension, while top and
        // bottom stay 0.
        setPadding(padding, 0, padding * 2, 0)
        // Passing true attaches the inflated layout as this FrameLayout's child, so no separate
        // addView is needed.
        binding = TitleOnlyBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun getViewBinding(): TitleOnlyBinding {
        return binding
    }

    /**
     * Scroll progress is ignored, so the style flips at selection without fading.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    override fun onSelected(index: Int, totalCount: Int) {
        binding.titleText.setBackgroundResource(DrawableRes2.tabBgSelected)
        binding.titleText.setTextColor(resources.getColor(ColorRes2.tabTextSelected))
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        binding.titleText.setBackgroundResource(DrawableRes2.tabBgNormal)
        binding.titleText.setTextColor(resources.getColor(ColorRes2.tabTextNormal))
    }

}
