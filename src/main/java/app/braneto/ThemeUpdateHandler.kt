/*
 * Applies day or night colors to the fragment's title and bottom divider whenever a theme value
 * arrives. The ThemeBean argument is never read, and only the view model's night-mode flag picks
 * the branch.
 */
package app.braneto

import android.graphics.Color
import app.reader.nav.DrawableRes2
import app.resources.BackgroundRes
import app.resources.ColorRes2
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.eva.readUI.RalvoLiaViewModel

/**
 * Recolors the fragment's title and bottom divider for the day or night theme.
 */
internal class ThemeUpdateHandler(
    private val viewModel: RalvoLiaViewModel,
    private val fragment: ShortReadFragment
) : Function1<ThemeBean, Unit> {

    override fun invoke(theme: ThemeBean) {
        // A null binding makes both branches do nothing.
        val binding = fragment.binding
        if (viewModel.isNightMode()) {
            if (binding != null) {
                binding.title.setTextColor(Color.WHITE)
                binding.title.setBackgroundResource(DrawableRes2.titleBackgroundNight)
                binding.bottomDivider.setBackgroundResource(DrawableRes2.dividerBackgroundNight)
            }
        } else {
            if (binding != null) {
                // The day title color is resolved through the root view's context, while the night
                // color is the fixed Color.WHITE.
                binding.title.setTextColor(
                    binding.root.context.getColor(ColorRes2.titleTextDay)
                )
                binding.title.setBackgroundResource(BackgroundRes.titleBackgroundDay)
                binding.bottomDivider.setBackgroundResource(DrawableRes2.dividerBackgroundDay)
            }
        }
    }
}
