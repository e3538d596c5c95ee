/*
 * Hands the builder a new params map with only book_id, the id as a decimal string, so 42 becomes
 * "42".
 */
package com.torbedor.eva.readUI

import app.net.request.RequestBuilder2

internal class BookIdHttpParamsLambda(
  private val bookId: Int
) : (RequestBuilder2) -> Unit {
  override fun invoke(builder: RequestBuilder2): Unit {
    builder.setParams(mutableMapOf("book_id" to bookId.toString()))
  }
}
