/*
 * Mutable theme holder; every field starts at 0, false or null.
 */
package com.torbedor.component.reader.browser.control.bean

class ThemeBean {
    var themeId: Int = 0
    var bgColor: Int = 0
    var fontColor: Int = 0
    var bgImgPath: String? = null
    var isNightMode: Boolean = false
    var usBgImg: Boolean = false
}
