package com.torbedor.component.reader.browser.control.bean

/**
 * The reader's text spacing, saved as JSON under "UseStyleFile". -1 means "not set": SpaceConfig
 * then takes its default.
 */
class StyleBean {
    var lineSpace: Float = -1f
    var sectSpace: Float = -1f
}
