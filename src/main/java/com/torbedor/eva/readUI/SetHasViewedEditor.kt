/*
 * Stateless editor action that sets hasViewed to true on each editor passed in.
 */
package com.torbedor.eva.readUI

import book.item.BookItem

/**
 * 设置已浏览状态
 */
internal object SetHasViewedEditor : (BookItem.BookItemEditor) -> Unit {
    override fun invoke(editor: BookItem.BookItemEditor) {
        editor.hasViewed = true
    }
}
