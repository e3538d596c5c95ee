/*
 * UI state holding a single dark flag for rendering the page.
 */
package app.vip.ui

data class VipRightUI(
    val isDark: Boolean
)
