/*
 * Lists the three kinds of shelf book, each carrying a fixed Chinese label in bookType.
 */
package com.torbedor.valrovel.book.shelf.api.data

enum class IShelfBookType(
    val bookType: String,
) {
    NORMAL_BOOK("普通书架书籍"),
    INNER_BOOK("预置书"),
    RECOMMEND_BOOK("推荐书籍"),
}
