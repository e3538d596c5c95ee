/*
 * Adds a single book_id parameter, the id as a decimal string, when applied to a request builder.
 */
package com.torbedor.eva.readUI

import app.net.request.RequestBuilder2

class BookOpenParams(private val bookId: Int) : (RequestBuilder2) -> Unit {
    override fun invoke(httpGenericOrNull: RequestBuilder2) {
        httpGenericOrNull.setParams(mutableMapOf(
            "book_id" to bookId.toString(),
        ))
    }
    
}
