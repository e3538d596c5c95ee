package app.book2

/**
 * Why the last book open failed: the engine's reason code (0 = none recorded) and its message.
 */
class OpenFailInfo {
    var reason: Int = 0
    var message: String? = null
}
