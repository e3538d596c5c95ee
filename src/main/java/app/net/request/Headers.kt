/*
 * Read-only header lookup by key, returning null when the header is absent.
 */
package app.net.request

interface Headers {

    operator fun get(key: String): String?
}
