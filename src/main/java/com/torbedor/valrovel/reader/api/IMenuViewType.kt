/*
 * Lists the reader's menu entries, and each constant carries a fixed Chinese label in viewType.
 */
package com.torbedor.valrovel.reader.api

/**
 * 菜单项类型枚举
 */
enum class IMenuViewType(val viewType: String) {
    BACK("返回"),
    ADD_BOOK_SHELF("添加书架"),
    PURCHASE("批量购买"),
    MORE("更多"),
    CATALOG("目录"),
    DAY_MODEL("日间模式"),
    NIGHT_MODEL("夜间模式"),
    SETTING("设置"),
    VIPENTRANCE("订阅角标")
}
