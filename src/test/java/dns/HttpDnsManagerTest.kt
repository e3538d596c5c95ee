/*
 * Each test starts a backend replacement on a free port together with its DNS-over-HTTPS endpoint.
 * It points the resolver and trust-store system properties at them, resolves "localhost" on a
 * worker thread, and clears the properties afterward.
 */
package dns

import android.app.Application
import backend.BackendServer
import java.net.InetAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A host name resolves through the DNS-over-HTTPS server that the settings name (the backend replacement's). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpDnsManagerTest {

    private lateinit var server: BackendServer
    /**
     * These names are zipped by position with the values in startServer, so both lists must keep
     * the same order and length.
     */
    private val settings = listOf("valrovel.dns.primary", "valrovel.dns.secondary", "javax.net.ssl.trustStore",
        "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType")

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        val dns = server.startDns()
        // The two DNS entries both name the same server, and the trust store lets the HTTPS
        // connection accept that server's certificate.
        settings.zip(listOf(dns, dns, server.dnsTrustStore(), "backend", "PKCS12")).forEach { (k, v) -> System.setProperty(k, v) }
    }

    @After
    fun stopServer() {
        server.stop()
        // System properties are JVM-wide; clearing them keeps later tests from using a stopped
        // server.
        settings.forEach { System.clearProperty(it) }
    }

    @Test
    fun aHostNameResolvesOverHttps() {
        var answer: List<InetAddress>? = null
        // Off the main thread the manager waits for the server's answer.
        Thread { answer = HttpDnsManager.resolve("localhost") }.apply { start() }.join()
        assertEquals(listOf("127.0.0.1"), answer?.map { it.hostAddress })
    }
}
