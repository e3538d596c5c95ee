/*
 * Receives ad items to draw on a page and the active ad image rectangle.
 */
package app.reader.callback

import android.graphics.RectF
import com.torbedor.iReader.JNI.controler.PageView
import com.torbedor.iReader.JNI.ui.JNIAdItem

interface AdDrawListener {
    fun onDrawPageAdItem(pageView: PageView?, jniAdItem: JNIAdItem?)

    fun activeAdImageRect(imgRect: RectF?)
}
