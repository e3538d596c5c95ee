/*
 * Delegates (View, ExposedSource) calls to onViewExposed of the fragment bound at construction,
 * with both arguments unchanged.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import app.exposure.PageResume as ExposedSource

private class ViewExposedDispatcherAlt(private val receiver: BookChannelFragment) :
    Function2<View, ExposedSource, Unit> by receiver::onViewExposed
