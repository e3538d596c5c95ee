/*
 * Copies a book's auto-order flag into the browsed book's readCount: 1 when true, otherwise 0.
 */
package com.torbedor.eva.readUI

import book.item.BookItem

/**
 * 处理自动订阅状态变化的回调
 */
internal class AutoOrderUpdater(private val viewModel: RalvoLiaViewModel) : (BookItem?) -> Unit {
    override fun invoke(data: BookItem?) {
        viewModel.browserBook?.bookItem?.readCount = if (data?.autoOrder == true) 1 else 0
    }
}
