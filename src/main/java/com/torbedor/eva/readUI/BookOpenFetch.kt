/*
 * Sets the URL on the builder first, then runs the wrapped block on it.
 */
package com.torbedor.eva.readUI

import app.net.request.RequestBuilder2

class BookOpenFetch(val url: String,val block: (RequestBuilder2) -> Unit) : (RequestBuilder2) -> Unit {
    override fun invoke(builder: RequestBuilder2) {
        builder.setUrl(url)
        block(builder)
    }
}
