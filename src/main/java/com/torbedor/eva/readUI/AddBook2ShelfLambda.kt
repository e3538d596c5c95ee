/*
 * Adds the book to the shelf, then, each under its own flag, records a tracking event and shows a
 * toast, all in one suspend call. If the provider instance is null, the shelf insert is skipped
 * but tracking and the toast still run.
 */
package com.torbedor.eva.readUI

import android.view.View
import app.reader4.Book2
import app.bookshelf.BookShelfProvider
import log.Logger
import org.json.JSONObject
import res.StringRes2
import app.util.ToastHelper
import tracking.doTrackEvent
import tracking.putIfAbsent

internal class AddBook2ShelfLambda(
  private val book: Book2,
  private val isUserAdd: Boolean,
  private val model: RalvoLiaViewModel,
  private val view: View?,
  private val showToast: Boolean
) {
  suspend operator fun invoke(): Unit {
    Logger.d(
      "BB_VM",
      "RalvoLiaViewModel.addBook2Shelf bookId = ${book.fileType}"
    )
    BookShelfProvider.insOrNull()?.addBookToShelf(book.fileType, isUserAdd, model.isBraneTo())
    // A null view skips only the tracking event. The book_id param reuses fileType, the same value
    // given to the shelf insert.
    if (view != null) {
      val params = JSONObject()
      params.putIfAbsent("page", "阅读器")
      params.putIfAbsent("page_type", "read")
      params.putIfAbsent("book_id", book.fileType.toString())
      params.putIfAbsent("book_name", book.name)
      params.putIfAbsent("is_user_add", isUserAdd)
      view.doTrackEvent("task_add_to_bookshelf", params)
    }
    if (showToast) {
      ToastHelper.centerShow(StringRes2.added_bookshelf)
    }
  }
}
