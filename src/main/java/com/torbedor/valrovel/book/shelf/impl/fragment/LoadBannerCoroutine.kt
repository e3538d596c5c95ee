package com.torbedor.valrovel.book.shelf.impl.fragment

import app.bookshelf.BookShelfProvider

// Body of the coroutine launched from ShelfFragment.onViewCreated.
internal fun loadBannerCoroutine() {
    // Does nothing when no BookShelfProvider instance is available.
    BookShelfProvider.insOrNull()?.loadBanner()
}
