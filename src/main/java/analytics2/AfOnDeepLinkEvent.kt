/*
 * Marker analytics event with no fields of its own, only the trace name it passes to EventTrace.
 */
package analytics2

import app.event2.EventTrace

class AfOnDeepLinkEvent : EventTrace("task_rd_tech_af_on_deeplink")
