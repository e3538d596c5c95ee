/*
 * Declares three read-only properties that expose a JNIAdItemCallback, an AdDrawListener and a
 * FeeHtmlLoader to implementers.
 */
package recharge

import app.reader.callback.AdDrawListener
import app.reader.callback.FeeHtmlLoader
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback

interface FeeListeners {
    val feeOrderPageCallback: JNIAdItemCallback
    val feeOrderDrawListener: AdDrawListener
    val feePageListener: FeeHtmlLoader
}
