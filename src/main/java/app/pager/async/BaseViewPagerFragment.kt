/*
 * Builds the pager fragment's content view from a ViewPager2 returned by createViewPager. If
 * createTabIndicator returns a MagicIndicator, the pager and indicator are wrapped together in a
 * FrameLayout; otherwise the pager alone is the content. viewPager is assigned only inside
 * createContentView, so it must run before anything reads it.
 */
package app.pager.async

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.torbedor.ui.widget.magicindicator.MagicIndicator

abstract class BaseViewPagerFragment : TabPagerFragment() {

    // ViewPager2
    protected open fun createViewPager(context: Context): ViewPager2 = ViewPager2(context)

    // ViewPager2 Indicator
    protected open fun onTabIndicatorCreated(tabPageIndicator: MagicIndicator) {}
    protected open fun createTabIndicator(context: Context): MagicIndicator? = null

    override var tabIndicator: MagicIndicator? = null

    override lateinit var viewPager: ViewPager2

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context
        val pager = createViewPager(context)
        var content: View = pager
        viewPager = pager
        val indicator = createTabIndicator(context)
        tabIndicator = indicator
        indicator?.run {
            // The indicator is added after the pager, so the FrameLayout draws it on top.
            content = FrameLayout(context).apply {
                addView(pager)
                addView(this@run)
            }
            // Runs after the indicator is in the layout and tabIndicator has been set.
            onTabIndicatorCreated(this)
        }
        return content
    }
}
