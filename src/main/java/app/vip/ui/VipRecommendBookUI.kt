/*
 * UI state holding a list of recommended books, which may be null.
 */
package app.vip.ui

import com.torbedor.valrovel.book.store.api.RecommendBook

data class VipRecommendBookUI(
    val books: List<RecommendBook>?
)
