/*
 * Exposes the book store's fragments, tab labels and recommendation data to the app through
 * BookStoreProvider. Each fragment getter returns a new instance. Tab switching is signalled
 * through a static flag on the channel navigation fragment, and refresh through a direct call on
 * it. Recommendations come either from the local database or from RecommendBookManager, which
 * initRecommendList prepares.
 */
package app.res

import androidx.fragment.app.Fragment
import bookstore.BookStoreProvider
import app.device.AppContext
import com.torbedor.valrovel.book.store.api.RecommendBook
import com.torbedor.valrovel.book.store.impl.database.RecommendBookDatabase
import com.torbedor.valrovel.book.store.impl.fragment.channel.nav.BookChannelNavFragment
import com.torbedor.valrovel.book.store.impl.fragment.rank.category.nav.BookRankCategoryNavFragment
import com.torbedor.valrovel.book.store.impl.manager.RecommendBookManager
import log.Logger
import app.common.view.PutUserStyle

class BookStoreFacade : BookStoreProvider {

    override fun getBookRankFragment(): Fragment {
        Logger.d("main_fragment", "getBookRankFragment")
        return BookRankCategoryNavFragment()
    }

    override fun getBookStoreFragment(): Fragment {
        Logger.d("main_fragment", "getBookStoreFragment")
        return BookChannelNavFragment()
    }

    override fun getBookRankFragmentName(): String {
        return "排行榜页"
    }

    override fun getBookRankFragmentType(): String {
        return "ranking"
    }

    override fun getBookStoreFragmentName(): String {
        return "书城"
    }

    override fun getBookStoreFragmentType(): String {
        return "discover"
    }

    /**
     * Only sets a static flag on BookChannelNavFragment; no tab is switched in this call.
     */
    override fun needGotoShortTab() {
        BookChannelNavFragment.gotoShortTab = true
    }

    override fun onRepeatClickStoreTab(fragment: Fragment) {
        // Fragments of any other type, and channel fragments no longer attached to a context, are
        // ignored.
        if (fragment is BookChannelNavFragment) {
            if (fragment.context != null) {
                fragment.onRefreshChannel()
            }
        }
    }

    override suspend fun allRecommendBookFromDatabase(): List<RecommendBook> {
        val data = arrayListOf<RecommendBook>()
        val items =
            RecommendBookDatabase.getInstance(AppContext.getContext()).dao().getAllRecommendBook()
        // A null result from the DAO yields an empty list, never null.
        items?.forEach {
            val recommendBook = RecommendBook(
                it.bookId, it.title, it.imageUrl
            )
            data.add(recommendBook)
        }

        return data
    }

    override suspend fun shelfRecommendData(existBookIds: List<String>?): List<RecommendBook>? {
        // Returns null rather than an empty list when the style flag is off, so callers must
        // handle both.
        return if (PutUserStyle.instance.isShowPutUsrStyle) {
            RecommendBookManager.shelfRecommendData(existBookIds)
        } else {
            null
        }
    }

    override fun initRecommendList() {
        RecommendBookManager.init()
    }
}
