/*
 * Router-provided interface for the book store: it supplies recommendation data, the store and
 * rank fragments with their type and name strings, and tab hooks.
 */
package bookstore

import androidx.fragment.app.Fragment
import com.torbedor.valrovel.book.store.api.RecommendBook
import com.torbedor.router.api.IProvider

interface BookStoreProvider : IProvider {
    suspend fun shelfRecommendData(ids: List<String>?): List<RecommendBook>?

    suspend fun allRecommendBookFromDatabase(): List<RecommendBook>?

    fun initRecommendList()

    fun getBookStoreFragment(): Fragment

    fun getBookRankFragment(): Fragment

    fun getBookStoreFragmentType(): String

    fun getBookRankFragmentType(): String

    fun getBookStoreFragmentName(): String

    fun getBookRankFragmentName(): String

    fun onRepeatClickStoreTab(fragmentAlive: Fragment)

    fun needGotoShortTab()

    companion object {
        // holder returns the companion object itself.
        val holder get() = this
        // Looks up the implementation registered at this router path; the nullable cast passes a
        // null lookup through as null.
        fun insOrNull(): BookStoreProvider? =
            com.torbedor.router.api.insOrNull(BookStoreProvider::class, "/main/book_store/provider_book_store") as BookStoreProvider?
    }
}
