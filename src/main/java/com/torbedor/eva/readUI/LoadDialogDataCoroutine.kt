/*
 * Adds the book to the shelf when the deeplink repository knows its id, then requests
 * recommendation, pay-detainment and balance-detainment dialog data.
 */
package com.torbedor.eva.readUI

import com.torbedor.database.DeeplinkBookRepository

suspend fun loadDialogDataCoroutine(fragment: RalvoLiaFragment) {
    val deeplinkBook = DeeplinkBookRepository.instance.findBook(fragment.mBookId.toString())
    if (deeplinkBook != null) {
        fragment.viewModel?.addBook2Shelf(false, false, fragment.mRootView)
    }
    fragment.viewModel?.loadRecommendBookInfo()
    fragment.viewModel?.loadPayDetainmentDialogInfo()
    fragment.viewModel?.loadBalanceDetainmentDialogData()
}
