/*
 * Builds a TLS socket factory using the default key and trust managers, returning null if setup
 * throws.
 */
package app.intercept

import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

fun getSocketFactory(): SSLSocketFactory? {
    return try {
        val sc = SSLContext.getInstance("TLS")
        sc.init(null, null, SecureRandom())
        sc.socketFactory
    } catch (t: Throwable) {
        null
    }
}
