/*
 * Declares a router-provided service that resolves a host name to a nullable list of addresses,
 * looked up by path.
 */
package app.net.dns

import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull
import java.net.InetAddress

interface HttpDns : IProvider {

    fun resolve(host: String): List<InetAddress>?

    companion object Holder {

        fun instOrNull(): HttpDns? = HttpDns::class.insOrNull("/main/http/dns")
    }
}
