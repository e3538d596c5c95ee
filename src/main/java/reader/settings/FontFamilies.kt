package reader.settings

import android.content.Context
import res.StringRes2

object FontFamilies {
    /**
     * As a data class, two FontFamily values with the same name are equal, which is what the when
     * branches match on.
     */
    data class FontFamily(val fontFamily: String)

    public val system = FontFamily("System")
    private val aleo = FontFamily("Aleo")
    private val merriweather = FontFamily("Merriweather")
    private val montserrat = FontFamily("Montserrat")

    public val DEF_FONT_FAMILY: FontFamily = aleo
    /**
     * The list order is system first, then the default (Aleo) second.
     */
    public val activeFontFamilies = listOf(system, DEF_FONT_FAMILY, merriweather, montserrat)

    /**
     * Any name not listed below yields an empty string.
     */
    fun FontFamily.displayName(context: Context): String {
        return when (this) {
            system -> context.getString(StringRes2.page_font_family_system)
            aleo -> context.getString(StringRes2.page_font_family_aleo)
            merriweather -> context.getString(StringRes2.page_font_family_merriweather)
            montserrat -> context.getString(StringRes2.page_font_family_montserrat)
            else -> ""
        }
    }
}
