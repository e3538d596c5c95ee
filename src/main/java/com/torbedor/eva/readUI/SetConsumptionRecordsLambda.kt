/*
 * Returns an editor action that sets hasConsumptionRecords to true on the book item.
 */
package com.torbedor.eva.readUI

import book.item.BookItem

internal fun SetConsumptionRecordsLambda(): (BookItem.BookItemEditor) -> Unit {
  return fun(editor: BookItem.BookItemEditor) {
    editor.hasConsumptionRecords = true
  }
}
