package com.torbedor.valrovel.init.track

/**
 * Thrown by the debug-build event checks when an event lacks a field or carries a wrong value.
 * It is an Exception, so SensorTrack catches it, shows the message and still sends the event.
 */
class DebugTrackError(message: String) : Exception(message)
