/*
 * Adapts a ShelfFragment receiver into a two-argument function; invoke forwards the view and
 * exposure source to onRecyclerExpose, while the onBannerExposed name and signature strings serve
 * only as reference metadata.
 */
package com.torbedor.valrovel.book.shelf.impl.fragment

import android.view.View
import app.exposure.PageResume as ExposedSource
import kotlin.jvm.internal.FunctionReferenceImpl

internal class BannerExposedRef(receiver: Any?) : FunctionReferenceImpl(2, receiver, ShelfFragment::class.java, "onBannerExposed", "onBannerExposed(Landroid/view/View;Lcom/torbedor/base/ExposedSource;)V", 0), Function2<View, ExposedSource, Any?> {
    override fun invoke(view: View, source: ExposedSource) {
        (receiver as ShelfFragment).onRecyclerExpose(view, source)
    }
}
