/*
 * Sets ignoreP(true) on a request; passed with the catalog file download.
 */
package com.torbedor.component.reader.impl

import app.net.request.RequestBuilder2

internal object IgnoreCodeConfigurer : (RequestBuilder2) -> Unit {
    override fun invoke(request: RequestBuilder2) {
        request.ignoreP(true)
    }
}
