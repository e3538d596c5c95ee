/*
 * Supplies typefaces for the reader. Only three bundled asset fonts are recognised by name,
 * case-insensitively, and each resolved name is cached per provider instance. The font-support
 * checks always answer false and the font path is always empty.
 */
package app.reader3

import android.graphics.Typeface
import app.host.host
import provider.ITypeFaceManagerProvider as TypefaceProvider
import java.util.Locale

class FontProvider: TypefaceProvider {
    override fun isHyFontSupport(name: String?): Boolean {
        return false
    }

    override fun isSystemFontSupport(name: String?): Boolean {
        return false
    }

    override fun getHyFontPath(name: String?): String {
        return ""
    }

    override fun getTypeFace(fontName: String?, style: Int): Typeface {
        // Null or empty names return the default typeface without touching the cache.
        if (fontName.isNullOrEmpty()) {
            return Typeface.DEFAULT
        }
        // The cache key is the name as passed, so "Aleo" and "aleo" get separate entries that load
        // the same asset; unknown names cache Typeface.DEFAULT as well.
        return typefaceCache.getOrPut(fontName){
            when (fontName.lowercase(Locale.ROOT)) {
                "montserrat" -> Typeface.createFromAsset(host().applicationContext.assets, "read_font_family/Montserrat-Regular.otf")
                "aleo" -> Typeface.createFromAsset(host().applicationContext.assets, "read_font_family/Aleo-Regular.otf")
                "merriweather" -> Typeface.createFromAsset(host().applicationContext.assets, "read_font_family/Merriweather-Regular.ttf")
                else ->Typeface.DEFAULT
            }
        }
    }

    /**
     * Several keys share a value, e.g. ZY-SERIF and ZY-SYMBOL both give Noto Serif.
     */
    val FONT_NAME_MAP = mapOf(
        "ZY-HEITI" to "方正悠黑",
        "ZY-FANGSONG" to "方正仿宋",
        "ZY-XIHEITI" to "方正悠黑 511M",
        "ZY-SONGTI" to "方正新书宋",
        "ZY-XIAOBIAOSONG" to "方正小标宋",
        "ZY-ZW-SONGTI" to "方正新书宋",
        "ZY-ZW-HEITI" to "方正悠黑",
        "ZY-LIBIAN" to "方正隶变",
        "ZY-SERIF" to "Noto Serif",
        "ZY-CODE" to "Inconsolata",
        "ZY-SYMBOL" to "Noto Serif",
        "ZY-HANDWRITTEN" to "Niconne",
        "ZY-SANSSERIF-B" to "Quattrocento Sans",
        "ZY-SANSSERIF" to "Questrial"
    ) // Map fontNames to product fontNames

    /**
     * Each inner array holds a font identifier followed by a font file path on the device.
     */
    val SYSTEM_FONT_NAME_MAP = arrayOf(
        arrayOf("ZY-SYSTEM", "/system/fonts/DroidSansFallback.ttf"),
        arrayOf("ZY-CODE", "/system/font/DroidSans.ttf"),
        arrayOf("ZY-SERIF", "/system/font/DroidSans.ttf"),
        arrayOf("ZY-SYMBOL", "/system/font/DroidSans.ttf")
    )

    /**
     * The cache belongs to this instance, so separate FontProvider objects each load their own
     * typefaces.
     */
    private val typefaceCache = mutableMapOf<String, Typeface>()

    companion object{

    }
}
