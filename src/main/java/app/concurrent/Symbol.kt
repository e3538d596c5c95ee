package app.concurrent

/**
 * A named marker object; code compares it by identity, and its name shows in logs.
 */
internal class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
