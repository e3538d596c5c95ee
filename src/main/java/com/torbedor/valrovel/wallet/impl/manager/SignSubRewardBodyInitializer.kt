/*
 * Fills each sign request's POST body with a single entry mapping source to app.
 */
package com.torbedor.valrovel.wallet.impl.manager

import app.net.request.RequestBuilder2

internal object SignSubRewardBodyInitializer : (RequestBuilder2) -> Unit {

    override fun invoke(requestBuilder: RequestBuilder2) {
        requestBuilder.setPostBody(mutableMapOf("source" to "app"))
    }

}
