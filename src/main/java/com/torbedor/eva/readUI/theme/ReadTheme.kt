/*
 * Defines the reader's page themes and builds a ThemeBean of font and background colours for each
 * one. Each constant builds its bean once, on first access, by calling readTheme and caching the
 * result in themeLazy. The companion holds the day and night defaults, the order in which themes
 * are offered (which depends on the app flavor), and valueById, which turns a stored id back into
 * a constant.
 */
package com.torbedor.eva.readUI.theme

import app.common.view.AppInfo
import app.device.AppContext
import colors.ColorRes2
import com.torbedor.component.reader.browser.control.bean.ThemeBean

enum class ReadTheme(val themeId: Int) {
    WHITE(101),
    PINK(102),
    BLUE(103),
    GREEN(104),
    BROWN(105),
    BLACK(106);

    /**
     * The bean is built on the first read of theme and reused after that, so AppContext.context
     * must be ready before any theme is read.
     */
    private val themeLazy = lazy { readTheme(this) }
    val theme: ThemeBean get() = themeLazy.value

    companion object {
        val DEF_THEME_DAY: ReadTheme = BLUE
        val DEF_THEME_NIGHT: ReadTheme = BLACK
        /**
         * The fallback used by valueById is the day default, BLUE.
         */
        val DEF_THEME: ReadTheme = DEF_THEME_DAY
        val activeThemes: List<ReadTheme>
        init {
            // The order of the list depends only on the flavor; both lists hold the same six
            // themes, and the night theme comes last in each.
            activeThemes = if (AppInfo.instance.flavor == "tastenovel") {
                listOf(GREEN, DEF_THEME, BROWN, PINK, WHITE, DEF_THEME_NIGHT)
            }
            else {
                listOf(WHITE, PINK, DEF_THEME, GREEN, BROWN, DEF_THEME_NIGHT)
            }
        }

        /**
         * Builds a new bean on every call, reading colours from the app resources. WHITE, PINK,
         * BLUE and GREEN share one font colour; BROWN and BLACK have their own.
         */
        fun readTheme(readTheme: ReadTheme): ThemeBean {
            val themeBean = ThemeBean()
            val res = AppContext.context.resources
            themeBean.themeId = readTheme.themeId
            when (readTheme) {
                WHITE -> {
                    themeBean.fontColor = res.getColor(ColorRes2.readFont)
                    themeBean.bgColor = res.getColor(ColorRes2.readBgWhite)
                }
                PINK -> {
                    themeBean.fontColor = res.getColor(ColorRes2.readFont)
                    themeBean.bgColor = res.getColor(ColorRes2.readBgPink)
                }
                BLUE -> {
                    themeBean.fontColor = res.getColor(ColorRes2.readFont)
                    themeBean.bgColor = res.getColor(ColorRes2.readBgBlue)
                }
                GREEN -> {
                    themeBean.fontColor = res.getColor(ColorRes2.readFont)
                    themeBean.bgColor = res.getColor(ColorRes2.readBgGreen)
                }
                BROWN -> {
                    themeBean.fontColor = res.getColor(ColorRes2.readFontBrown)
                    themeBean.bgColor = res.getColor(ColorRes2.readBgBrown)
                }
                BLACK -> {
                    themeBean.fontColor = res.getColor(ColorRes2.readFontNight)
                    themeBean.bgColor = res.getColor(ColorRes2.readBgNight)
                    // Only BLACK marks the bean as night mode.
                    themeBean.isNightMode = true
                }
            }

            // This is true only when bgImgPath is non-blank, and nothing here assigns bgImgPath,
            // so the result rests on what ThemeBean holds by default.
            themeBean.usBgImg = !themeBean.bgImgPath.isNullOrBlank()

            return themeBean
        }

        fun valueById(integer: Int?): ReadTheme {
            val v = when (integer) {
                101 -> WHITE
                102 -> PINK
                103 -> BLUE
                104 -> GREEN
                105 -> BROWN
                106 -> BLACK
                else -> null
            }
            // Null and unknown ids both fall back to DEF_THEME; for example, valueById(107)
            // returns BLUE.
            return v ?: DEF_THEME
        }
    }
}
