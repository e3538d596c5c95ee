package com.torbedor.component.reader.browser.control.bean

/**
 * The reader's page layout, saved as JSON under "UseLayoutFile"; sizes in inches. -1 means "not
 * set": LayoutConfig then takes the default for the screen size (top and bottom margins are
 * taken as they are).
 */
class LayoutBean {
    var showSysBar: Boolean = false
    var showInfoBar: Boolean = true
    var enableRealBook: Boolean = false
    var infoBarHeight: Float = -1f
    var paddingLeft: Float = -1f
    var paddingRight: Float = -1f
    var paddingTop: Float = -1f
    var paddingBottom: Float = -1f
    var marginLeft: Float = -1f
    var marginRight: Float = -1f
    var marginTop: Float = 0f
    var marginBottom: Float = 0f
}
