package app.net

/**
 * Tells whether a host name is already an IP address (textual form only, no lookup), so that it
 * needs no DNS resolution.
 */
object IpAddressChecker {

    private val IPV4 = Regex("(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}")

    private val HEX_GROUP = Regex("[0-9a-fA-F]{1,4}")

    /** Dotted quad such as "127.0.0.1"; each part 0-255 without leading zeros. */
    fun isIPv4Address(host: String?): Boolean = host != null && IPV4.matches(host)

    /**
     * Eight 16-bit hex groups separated by ':', one "::" standing for one or more zero groups, the
     * last two groups optionally written as an IPv4 address; surrounding brackets and a "%zone"
     * suffix are allowed. "::1" and "fe80::1%wlan0" pass, "1:2" does not.
     */
    fun isIPv6Address(host: String?): Boolean {
        if (host.isNullOrEmpty()) return false
        var text: String = host
        if (text.startsWith("[") && text.endsWith("]")) text = text.substring(1, text.length - 1)
        val zone = text.indexOf('%')
        if (zone >= 0) {
            if (zone == text.length - 1) return false
            text = text.substring(0, zone)
        }
        if (!text.contains(':')) return false
        val compressed = text.indexOf("::")
        if (compressed >= 0 && text.indexOf("::", compressed + 1) >= 0) return false
        val head = if (compressed >= 0) text.substring(0, compressed) else text
        val tail = if (compressed >= 0) text.substring(compressed + 2) else ""
        val groups = (if (head.isEmpty()) emptyList() else head.split(':')) +
                (if (tail.isEmpty()) emptyList() else tail.split(':'))
        var count = 0
        groups.forEachIndexed { i, group ->
            count += when {
                HEX_GROUP.matches(group) -> 1
                // an embedded IPv4 address may only be the last part and takes two groups
                i == groups.size - 1 && isIPv4Address(group) -> 2
                else -> return false
            }
        }
        return if (compressed >= 0) count < 8 else count == 8
    }
}
