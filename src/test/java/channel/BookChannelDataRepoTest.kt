/*
 * Exercises the book-store repos against the local backend, and the channel adapters with inflated
 * item views. One server runs for the whole class, and each network test joins the request layer
 * and sets a fresh NetConfig before loading. The featured-channel test follows one repo through
 * create, load-more and a reload from cache. The others check the VIP card's gears, the genre
 * tags, and that cards and rows bind, hide and open the right book. loaded() turns the repo's last
 * LoadResult into its data or fails the test.
 */
package channel

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.R as AppCompatR
import app.device.AppContext
import app.intercept.NetConfig
import app.route2.BillingRouteMap
import app.route2.ImageRouteMap
import app.route2.WalletRouteMap
import backend.BackendServer
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.fragment.category.BookCategoryDataRepo
import com.torbedor.valrovel.book.store.impl.fragment.category.list.BookCategoryListDataRepo
import com.torbedor.valrovel.book.store.impl.fragment.channel.BookChannelDataRepo
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.model.ChannelCategoryDataUI
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionSectionUI
import com.torbedor.valrovel.book.store.impl.model.ChannelVipData
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import store.ui.CategoryBookGroupAdapter
import backend.joinRequestLayer
import backend.startForApp
import store.ui.ChannelBookCardAdapter
import store.ui.ChannelBookRowAdapter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookChannelDataRepoTest {

    companion object {
        lateinit var server: BackendServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = startForApp()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
        }
    }

    /**
     * Reads the LiveData's current value synchronously, so it is meant for after load has
     * returned; a non-success result fails with the result in the message, and null data throws.
     */
    private fun <T> app.listpage.BaseDataRepo<T>.loaded(): T {
        val result = dataResultLiveData.value
        assertTrue("load result: $result", result is LoadResult.Success)
        return (result as LoadResult.Success).data!!
    }

    @Test
    fun featuredChannelLoadsPagesAndWarmsTheCache() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // What the app's start does for the request layer: its provider (server from
        // valrovel.server), the builder and fetcher, and the app's own IHttp.
        joinRequestLayer(app)
        // A fresh NetConfig with no appended params; unlike joinAsVisitor, no visitor name is
        // added.
        NetConfig.init(NetConfig())

        val repo = BookChannelDataRepo().apply { channelKey = "featured" }
        repo.load(Loadable.From.PAGE_CREATE)
        val first = repo.loaded()
        // The regions come back as the classes their "style" picks, with the books bound.
        val regions = first.dataList
        // Seven regions in the order the featured page returns them, each mapped to the class its
        // style selects.
        assertEquals(
            listOf("Banner", "Section", "RankGroupData", "CategoryGroupData", "Section", "Banner", "ChannelVipData"),
            regions.map { it.javaClass.simpleName }
        )
        val picks = regions[1] as ChannelRegionData.Section
        assertEquals("Editor's Picks", picks.name)
        assertEquals("The Moon Contract", picks.bookList!!.first().name)
        val ranks = regions[2] as ChannelRegionData.RankGroupData
        assertTrue(ranks.sectionList!!.first().bookList!!.isNotEmpty())
        assertEquals(1, first.page!!.curPage)
        assertTrue(first.uiList.isNotEmpty())

        // Load-more asks for page 2 (the feed) and appends it.
        repo.load(Loadable.From.PULL_UP)
        val both = repo.loaded()
        // Load-more appends exactly one region, the feed section, and moves the page counter from
        // 1 to 2.
        assertEquals(regions.size + 1, both.dataList.size)
        val feed = both.dataList.last() as ChannelRegionData.Section
        assertEquals(ChannelRegionData.SECTION_STYLE_FEED, feed.style)
        assertEquals(2, both.page!!.curPage)

        // The refresh cached the raw page; StoreInit's preload reads it back for a new repo.
        val cache = java.io.File(BookChannelDataRepo.getCacheFilePath("featured"))
        // The cache file is written asynchronously: wait up to 5 seconds for it to appear, then
        // 200 ms more so a file still being written is complete before it is read.
        val deadline = System.currentTimeMillis() + 5_000
        while (!cache.exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(200)
        // Preloading reads the file first, so the NET_CACHE load on a new repo has data; the
        // comparison is by region class and order, not by content.
        BookChannelDataRepo.preLoadCacheData(app, "featured")
        val cached = BookChannelDataRepo().apply { channelKey = "featured" }
        cached.load(Loadable.From.NET_CACHE)
        assertEquals(regions.map { it.javaClass }, cached.loaded().dataList.map { it.javaClass })
    }

    @Test
    fun vipCardGetsItsGearsPricedByTheStore() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        joinRequestLayer(app)
        // Billing and wallet routes are mapped only in this test, as pricing the card's gears
        // needs them.
        BillingRouteMap().map()
        WalletRouteMap().map()
        NetConfig.init(NetConfig())

        val repo = BookChannelDataRepo().apply { channelKey = "featured" }
        repo.load(Loadable.From.PAGE_CREATE)
        // The card's gears come from the book-store VIP scheme, kept only when the store prices them.
        val card = repo.loaded().dataList.filterIsInstance<ChannelVipData>().single()
        // Only the gears the store priced remain, in scheme order, here vip_month and vip_year.
        assertEquals(listOf("vip_month", "vip_year"), card.vipList.map { it.data?.feeId })
        assertEquals(36, card.payMethodType)
    }

    @Test
    fun genreTagsStartWithAllWhichLoadsTheWholeGenre() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        joinRequestLayer(app)
        NetConfig.init(NetConfig())

        // The first genre from the category list, loaded once and reused by every titles call.
        val genre = BookCategoryListDataRepo().apply { load(Loadable.From.PAGE_CREATE) }.loaded().first()
        // The genre page lights the first tag and loads with no tag; tapping a tag sends its name.
        suspend fun titles(tag: String?) = BookCategoryDataRepo().apply { category = genre; this.tag = tag }
            .apply { load(Loadable.From.PAGE_CREATE) }.loaded().dataList!!.map { it.name }
        val all = genre.tagList!!.first()
        assertEquals("All", all)
        // Loading with the "All" tag must give the same titles as loading with no tag.
        assertEquals(titles(null), titles(all))
        val tagged = titles(genre.tagList!![1])
        // A real tag narrows the list: some titles, but fewer than the whole genre.
        assertTrue("$tagged", tagged.isNotEmpty() && tagged.size < titles(null).size)
    }

    @Test
    fun channelCardsAndRowsShowAndOpenTheirOwnBook() {
        val app = RuntimeEnvironment.getApplication()
        // An AppCompat theme for the item layouts to inflate with.
        app.setTheme(AppCompatR.style.Theme_AppCompat_Light_NoActionBar)
        AppContext.init(app)
        ImageRouteMap().map()
        val inflater = LayoutInflater.from(app)
        val book = ChannelBook(name = "The Moon Contract", author = "Mara Quill", desc = "A deal.", score = 9.1)
        // Wraps the books in a section UI at index 0; the unchecked cast lets a list with a null
        // slot through as a list of books.
        fun at(books: List<ChannelBook?>) = ChannelRegionSectionUI(ChannelRegionData.Section(bookList = books as List<ChannelBook>), 0)
        val cards = ChannelBookCardAdapter({ _, _ -> }, { _, _ -> })
        val card = cards.onCreateViewHolder(inflater, FrameLayout(app)).also { cards.onBindViewHolder(it, at(listOf(book))) }
        assertEquals("The Moon Contract", card.viewBinding.titleText.text.toString())
        assertEquals("Mara Quill", card.viewBinding.authorText.text.toString())

        // A row recycled for an empty slot no longer opens the book it showed before.
        val opened = mutableListOf<ChannelBook>()
        val rows = ChannelBookRowAdapter({ _, b -> opened += b }, { _, _ -> })
        val row = rows.onCreateViewHolder(inflater, FrameLayout(app))
        rows.onBindViewHolder(row, at(listOf(book)))
        // Rebinding the same holder with a null book at index 0; the click afterwards must not
        // deliver the book bound before.
        rows.onBindViewHolder(row, at(listOf(null)))
        row.itemView.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(emptyList<ChannelBook>(), opened)
    }

    @Test
    fun aRowPastTheEndOfASwappedBookListIsHidden() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(AppCompatR.style.Theme_AppCompat_Light_NoActionBar)
        AppContext.init(app)
        ImageRouteMap().map()
        val books = listOf(ChannelBook(name = "The Moon Contract", score = 9.1), ChannelBook(name = "Salt and Ember", score = 8.4))
        val section = ChannelRegionData.Section(style = ChannelRegionData.SECTION_STYLE_FEED, bookList = books)
        // Taken while the section still has two books, so this UI item points at the second book.
        val secondRow = section.uiList.filterIsInstance<ChannelRegionSectionUI>().last()
        // A swap ("change batch") gives the section fewer books than its rows, as BookChannelDataRepo does.
        section.bookList = books.take(1)
        val rows = ChannelBookRowAdapter({ _, _ -> }, { _, _ -> })
        val row = rows.onCreateViewHolder(LayoutInflater.from(app), FrameLayout(app))
        rows.onBindViewHolder(row, secondRow)
        // The row's index is past the one-book list, so the adapter hides it as INVISIBLE.
        assertEquals(android.view.View.INVISIBLE, row.itemView.visibility)
    }

    @Test
    fun tappingABookInTheGenreRowOpensThatBook() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        joinRequestLayer(app)
        ImageRouteMap().map()
        NetConfig.init(NetConfig())

        val repo = BookChannelDataRepo().apply { channelKey = "featured" }
        repo.load(Loadable.From.PAGE_CREATE)
        // The genre block's last row holds its books (class_bill_3_1_os: CategoryBookGroupAdapter).
        val genres = repo.loaded().dataList.filterIsInstance<ChannelRegionData.CategoryGroupData>().single()
        val row = genres.uiList.last() as ChannelCategoryDataUI
        val tapped = mutableListOf<ChannelBook>()
        val adapter = CategoryBookGroupAdapter({ _, _ -> }, { _, book -> tapped += book }, { _, _ -> })
        // This adapter's onCreateViewHolder takes a context, unlike the card and row adapters,
        // which take an inflater.
        val holder = adapter.onCreateViewHolder(app, FrameLayout(app))
        adapter.onBindViewHolder(holder, row)
        holder.viewBinding.categoryBookGroup.book01.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The expected book is the first book of the first tag of the genre block's first
        // category.
        assertEquals(listOf(genres.categoryList!![0].tagList!![0].bookList!![0]), tapped)
    }
}
