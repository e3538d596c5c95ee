/*
 * Function object that turns a BookItem into its id as text.
 */
package com.torbedor.eva.readUI

import book.item.BookItem

internal object ChapterIdStringifier : (BookItem) -> CharSequence {
  override fun invoke(book: BookItem): CharSequence {
    return book.id.toString()
  }
}
