/*
 * Sets a fixed URL on the builder, then runs the caller's block, so a URL set inside the block
 * wins.
 */
package com.torbedor.eva.readUI

import app.net.request.RequestBuilder2

internal class BalanceDetainmentRewardFetchLambda(
  private val url: String,
  private val block: (RequestBuilder2) -> Unit
) : (RequestBuilder2) -> Unit {
  override fun invoke(builder: RequestBuilder2): Unit {
    builder.setUrl(url)
    block(builder)
  }
}
