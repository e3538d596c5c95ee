/*
 * Trace event for ad initialisation that carries no fields of its own.
 */
package app.ads.techevent

import app.event2.EventTrace

class AdInitTechEvent : EventTrace("task_ad_max_init")
