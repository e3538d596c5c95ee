/*
 * Holds the resolved addresses for one host with an expiry, mutable so they can be replaced.
 */
package app.dns

import java.net.InetAddress

data class DnsResultCache(
    val hostName: String = "",
    var cacheList: MutableList<InetAddress> = mutableListOf(),
    var expiry: Long = 0L,
)
