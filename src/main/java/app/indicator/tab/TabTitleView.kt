package app.indicator.tab

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.TextItemBinding
import com.torbedor.ui.widget.magicindicator.PagerTitleView
import res.ColorRes2

/**
 * A tab title holding one text view: the selected tab is drawn bold in the selected tab colour,
 * the others in the normal tab colour.
 */
class TabTitleView(context: Context) : FrameLayout(context), PagerTitleView {

    val viewBinding: TextItemBinding = TextItemBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onSelected(index: Int, totalCount: Int) {
        viewBinding.textView.setTextColor(context.getColor(ColorRes2.tabSelected))
        viewBinding.textView.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        viewBinding.textView.setTextColor(context.getColor(ColorRes2.tabNormal))
        viewBinding.textView.typeface = Typeface.DEFAULT
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
