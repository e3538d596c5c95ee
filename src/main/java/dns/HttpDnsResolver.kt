/*
 * Exposes HttpDnsManager's cached DNS-over-HTTPS lookup through the HttpDns interface.
 */
package dns

import app.net.dns.HttpDns
import java.net.InetAddress

class HttpDnsResolver : HttpDns {
    override fun resolve(hostName: String): MutableList<InetAddress>? {
        return HttpDnsManager.resolve(hostName)
    }
}
