/*
 * Renders one rank tab, an icon above a title, for a pager indicator that calls onSelected and
 * onDeselected as the tab gains or loses selection. Both callbacks restyle the background and the
 * title color. They then pick the icon by matching rankItem.type against fixed strings.
 */
package app.store.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import app.channel.bookstore.RankCategory
import com.torbedor.ui.widget.magicindicator.PagerTitleView
import app.res.DrawableRes2
import app.theme.ColorRes2
import app.theme.DimenRes
import app.ui.binding.IconTitleBinding

class RankTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), PagerTitleView {

    val viewBinding = IconTitleBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Must be set before the first selection callback. While it is null, or while its type matches
     * no branch, only the background and the title change, and the icon keeps whatever it had.
     */
    var rankItem: RankCategory.RankItem? = null

    init {
        // Vertical and centered, so the icon and the title stack in the middle, with equal top and
        // bottom padding.
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val verticalPadding = resources.getDimensionPixelSize(DimenRes.rankTabVerticalPadding)
        setPadding(0, verticalPadding, 0, verticalPadding)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setBackgroundColor(context.getColor(ColorRes2.rankTabSelectedBackground))
        viewBinding.title.setTextColor(context.getColor(ColorRes2.rankTitleSelected))
        // Matching is exact and case-sensitive. Several types share an icon: Completed and
        // Promising both use the new icon, and HOT LIST uses the recommend one.
        when (rankItem?.type) {
            "NEW" -> viewBinding.icon.setImageResource(DrawableRes2.rankNewSelected)
            "New Releases" -> viewBinding.icon.setImageResource(DrawableRes2.rankReleasesSelected)
            "POPULAR" -> viewBinding.icon.setImageResource(DrawableRes2.rankPopularSelected)
            "RECOMMEND" -> viewBinding.icon.setImageResource(DrawableRes2.rankRecommendSelected)
            "HOT LIST" -> viewBinding.icon.setImageResource(DrawableRes2.rankRecommendSelected)
            "Completed" -> viewBinding.icon.setImageResource(DrawableRes2.rankNewSelected)
            "Promising" -> viewBinding.icon.setImageResource(DrawableRes2.rankNewSelected)
            "Best Sellers" -> viewBinding.icon.setImageResource(DrawableRes2.rankPopularSelected)
        }
    }

    /**
     * Mirrors onSelected with the normal colors and icons, keeping the same mapping from type to
     * icon.
     */
    override fun onDeselected(index: Int, totalCount: Int) {
        setBackgroundResource(ColorRes2.rankTabBackground)
        viewBinding.title.setTextColor(context.getColor(ColorRes2.rankTitleNormal))
        when (rankItem?.type) {
            "NEW" -> viewBinding.icon.setImageResource(DrawableRes2.rankNewNormal)
            "New Releases" -> viewBinding.icon.setImageResource(DrawableRes2.rankReleasesNormal)
            "POPULAR" -> viewBinding.icon.setImageResource(DrawableRes2.rankPopularNormal)
            "RECOMMEND" -> viewBinding.icon.setImageResource(DrawableRes2.rankRecommendNormal)
            "HOT LIST" -> viewBinding.icon.setImageResource(DrawableRes2.rankRecommendNormal)
            "Completed" -> viewBinding.icon.setImageResource(DrawableRes2.rankNewNormal)
            "Promising" -> viewBinding.icon.setImageResource(DrawableRes2.rankNewNormal)
            "Best Sellers" -> viewBinding.icon.setImageResource(DrawableRes2.rankPopularNormal)
        }
    }

    /**
     * Left empty, so the tab's look does not change while a swipe is under way; it changes only on
     * select or deselect. The index and totalCount arguments are unused here as well.
     */
    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }
}
