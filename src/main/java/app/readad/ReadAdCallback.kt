/*
 * Contract for reader ad hooks: setup after settings creation, cancelling ads, and listeners for
 * page-ad loading, drawing and items.
 */
package app.readad

import com.torbedor.iReader.JNI.ui.JNIAdItemCallback

import app.reader.callback.AdDrawListener
import app.reader.callback.PageAdLoader

interface ReadAdCallback {

    fun afterSettingCreate()

    fun cancelAd()

    val adPatchListener: PageAdLoader

    val adDrawListener: AdDrawListener

    val adPatchItemCallback: JNIAdItemCallback
}
