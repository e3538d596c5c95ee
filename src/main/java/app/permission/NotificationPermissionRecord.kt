/*
 * Holds two show timestamps, both zero until they are assigned.
 */
package app.permission

data class NotificationPermissionRecord(
    var firstShowTime: Long = 0,
    var secondShowTime: Long = 0,
)
