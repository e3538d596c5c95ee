/*
 * Adapts the fragment's onViewExposed to a (View, ExposedSource) function that forwards both
 * arguments on each call.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import app.exposure.PageResume as ExposedSource

private class ViewExposedDispatcher(private val receiver: BookChannelFragment) :
    Function2<View, ExposedSource, Unit> by receiver::onViewExposed
