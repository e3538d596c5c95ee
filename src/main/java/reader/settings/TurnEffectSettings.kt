package reader.settings

import android.content.Context
import res.StringRes2
import com.torbedor.component.reader.core.TurnBookEffectMode
import com.torbedor.component.reader.core.TurnBookEffectMode.*

object TurnEffectSettings {
    // The default mode must stay in availableModes.
    public val DEF_MODE = PAGE_FLIP_VERTICAL_SCROLL
    public val activeTurnBookEffectModes: List<TurnBookEffectMode> = availableModes()

    //return available turning effect modes
    private fun availableModes(): List<TurnBookEffectMode> {
        // Translation and none are named in dispalyName but are not offered here.
        return listOf(
            PAGE_FLIP_SIMULATION,
            PAGE_FLIP_VERTICAL_SCROLL,
            PAGE_FLIP_HORIZONTAL_SWIPE
        )
    }

    // This when has no else branch, so a new TurnBookEffectMode value stops compilation until it
    // gets a name here, even if it is never offered.
    fun TurnBookEffectMode.dispalyName(context: Context): String {
        return when (this) {
            PAGE_FLIP_HORIZONTAL_TRANSLATION -> context.getString(StringRes2.page_flip_horizontal_translation)
            PAGE_FLIP_HORIZONTAL_SWIPE -> context.getString(StringRes2.page_flip_horizontal_swipe)
            PAGE_FLIP_VERTICAL_SCROLL-> context.getString(StringRes2.page_flip_vertical_scroll)
            PAGE_FLIP_NONE -> context.getString(StringRes2.page_flip_none)
            PAGE_FLIP_SIMULATION -> context.getString(StringRes2.page_flip_simulation)
        }
    }
}
