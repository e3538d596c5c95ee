package app.device

/**
 * The app's identity as UtilsInit copies it at start from the app-info provider, for code that
 * reads plain fields (Java) or the short names below.
 */
object AppInfo {
    @JvmField
    var packageName: String = ""

    @JvmField
    var versionCode: Int = 0

    @JvmField
    var versionName: String = ""

    @JvmField
    var isDebug: Boolean = false

    @JvmField
    var dgConfig: Boolean = false

    @JvmField
    var customerId: String = ""

    var debug: Boolean
        get() = isDebug
        set(value) {
            isDebug = value
        }

    val version: String
        get() = versionName

    val channelId: String
        get() = customerId
}
