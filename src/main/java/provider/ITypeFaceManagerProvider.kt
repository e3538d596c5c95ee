package provider

import android.graphics.Typeface
import com.torbedor.router.api.IProvider

/**
 * The app's fonts for the reader engine, registered as "/main/ITypeFaceManagerProviderImpl" and
 * read through TypeFaceManager.
 */
interface ITypeFaceManagerProvider : IProvider {

    fun isHyFontSupport(name: String?): Boolean

    fun isSystemFontSupport(name: String?): Boolean

    fun getHyFontPath(name: String?): String

    fun getTypeFace(fontName: String?, style: Int): Typeface?
}
