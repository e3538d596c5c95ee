package app.vip.ui

/**
 * Immutable UI state that wraps a single integer page type.
 */
data class VipUserUI(val pageType: Int)
