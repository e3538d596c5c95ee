// Stand-in for the IAB Open Measurement SDK (OMID), which isn't served on its own (only inside the
// AppLovin SDK, which is itself a stand-in here): the ad session, the page it measures and that
// page's verification scripts. No ad ever loads here, so no session is ever opened.
package adsession

import app.webpage.WebPageBase
import java.net.URL
import java.util.UUID

class AdSession(val adSessionStatePublisher: WebPageBase) {
    val adSessionId: String = UUID.randomUUID().toString()
}

class AdPage(val injectedResourcesMap: Map<String, AdResource>)

class AdResource(val resourceUrl: URL)
