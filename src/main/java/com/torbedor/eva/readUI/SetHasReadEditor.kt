/*
 * Stateless editor action that sets hasRead to true on each editor passed in.
 */
package com.torbedor.eva.readUI

import book.item.BookItem

/**
 * 标记已读状态
 */
internal object SetHasReadEditor : (BookItem.BookItemEditor) -> Unit {
    override fun invoke(editor: BookItem.BookItemEditor) {
        editor.hasRead = true
    }
}
