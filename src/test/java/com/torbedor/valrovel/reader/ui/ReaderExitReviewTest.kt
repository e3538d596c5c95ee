package com.torbedor.valrovel.reader.ui

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bookshelf.BookShelfProvider
import app.braneto.RalvoLiaPagerFragment
import app.reader.display.ReadConfigFacade
import app.reader.nav.BarTitleRes
import app.review.ReviewDialogFragment
import backend.BackendServer
import backend.startForApp
import com.torbedor.eva.readUI.RalvoLiaFragment
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.braneto.BraneToBrowserActivity
import com.torbedor.eva.readUI.ui.view.PageRecyclerView
import com.torbedor.valrovel.main.impl.MainActivity
import java.time.Duration
import navigation.Navigator
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import readconfig.LastReadStore

/**
 * A reader who bought a chapter on its fee page and leaves the reader gets the app's review dialog;
 * the menu's Add to Library puts the book on the shelf with the "added" toast; the menu that a short story opens by itself
 * closes on a tap in the middle of the page, its Night mode darkens the story, and a changed story list keeps the story's
 * page; on a short story's fee page "Read next chapter" is hidden, past it each swipe moves the feed on by one story,
 * and the story swiped to and opened by a tap is the one the home page offers to continue.
 */
@RunWith(RobolectricTestRunner::class)
// Its own sandbox: the whole start (the Application from the manifest) leaves the app's singletons set.
@Config(instrumentedPackages = ["reader.review"], qualifiers = "w360dp-h800dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the device's BitmapFactory, as the start command runs it
@LazyApplication(LazyApplication.LazyLoad.ON) // created in the test, after the phone's storage is set up
class ReaderExitReviewTest {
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

    private fun settle(steps: Int = 20) = repeat(steps) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(100)
    }

    /** A finger's tap at the screen's middle height, xPart of its width from the left. */
    private fun tap(activity: Activity, xPart: Float) {
        val time = SystemClock.uptimeMillis()
        val screen = activity.window.decorView
        val (x, y) = screen.width * xPart to screen.height / 2f
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60))
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, y, 0))
        settle(12)
    }

    /** The phone's storage mounted, the home page up, then the reader that the link opens from it. */
    private fun <T : Activity> openFromHome(link: String, readerClass: Class<T>): ActivityController<T> {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        assertTrue(Navigator.dispatch(link))
        val intent = shadowOf(home.get()).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        home.pause().stop()
        return Robolectric.buildActivity(readerClass, intent).setup().also { settle(40) }
    }

    @Test
    fun leavingTheReaderAfterBuyingAChapterOpensTheReviewDialog() {
        // A phone's storage, where the reader keeps the book: mounted, with room (Robolectric has none).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000)
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        // Book 10008's third chapter is paid; the link opens the reader on its fee page.
        assertTrue(Navigator.dispatch("native://open_book?bid=10008&cid=3"))
        val intent = shadowOf(home.get()).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        home.pause().stop()
        val reader = Robolectric.buildActivity(RalvoLiaActivity::class.java, intent).setup()
        settle(40)
        val viewModel = reader.get().supportFragmentManager.fragments.filterIsInstance<RalvoLiaFragment>().first().viewModel!!
        assertTrue(viewModel.isHtmlFeePageCur())

        reader.get().window.decorView.findViewById<View>(BarTitleRes.l3)!!.performClick() // the fee view's unlock button
        settle(40)
        assertFalse(viewModel.isHtmlFeePageCur())

        reader.get().finish()
        reader.pause()
        home.restart().resume()
        reader.stop().destroy()
        settle()
        assertTrue(home.get().supportFragmentManager.fragments.any { it is ReviewDialogFragment && it.dialog?.isShowing == true })
    }

    @Test
    @Config(instrumentedPackages = ["reader.short"]) // a sandbox of its own too
    fun aTapInTheMiddleOfAShortStoryClosesItsMenuTheNextOpensItAndItsNightModeDarkensTheStory() {
        val reader = openFromHome("native://open_book?bid=10009&content_type=short", BraneToBrowserActivity::class.java)
        val screen = reader.get().window.decorView
        fun menuShown() = screen.findViewById<View>(app.reader.R.id.overlay_view)?.isShown == true
        fun tapTheMiddle() = tap(reader.get(), 0.5f)
        repeat(40) { if (!menuShown()) settle(1) } // the story and its network calls can take longer in a full run
        assertTrue(menuShown()) // opened by itself after the story
        tapTheMiddle()
        assertFalse(menuShown())
        tapTheMiddle()
        assertTrue(menuShown())
        assertFalse(ReadConfigFacade.isNightMode())
        screen.findViewById<View>(app.reader.R.id.badge_icon)!!.performClick() // Night mode, in the menu the story opened
        settle(12)
        assertTrue(ReadConfigFacade.isNightMode())
        val nameBar = screen.findViewById<View>(BarTitleRes.pageListOverlay)!!.background as ColorDrawable
        assertEquals(screen.context.getColor(colors.ColorRes2.readBgNight), nameBar.color) // the bar turns dark with the page
        // A changed story list (each feed page) rebinds the story's page in place: not made anew, so it keeps what it started.
        val pager = reader.get().supportFragmentManager.fragments.filterIsInstance<RalvoLiaPagerFragment>().first()
        val page = pager.getPage(0)!!
        screen.findViewById<RecyclerView>(app.reader.R.id.pageList)!!.adapter!!.notifyDataSetChanged()
        settle()
        assertSame(page, pager.getPage(0))
    }

    @Test
    @Config(instrumentedPackages = ["reader.shelf"]) // a sandbox of its own too
    fun addToLibraryInTheMenuPutsTheBookOnTheShelf() {
        val reader = openFromHome("native://open_book?bid=10004", RalvoLiaActivity::class.java)
        val viewModel = reader.get().supportFragmentManager.fragments.filterIsInstance<RalvoLiaFragment>().first().viewModel!!
        viewModel.menuStatus.value = RalvoLiaViewModel.MenuStatus.Show
        settle()
        assertFalse(BookShelfProvider.insOrNull()!!.inShelf(10004))

        reader.get().window.decorView.findViewById<View>(app.reader.R.id.time_text)!!.performClick() // Add to Library
        settle()
        assertTrue(BookShelfProvider.insOrNull()!!.inShelf(10004))
        assertEquals("Added to bookshelf", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(instrumentedPackages = ["reader.swipe"]) // a sandbox of its own too
    fun aShortStorysFeePageHidesReadNextChapterThenEachSwipeMovesTheFeedOnByOneStoryAndTheOneOpenedIsToContinue() {
        val reader = openFromHome("native://open_book?bid=10009&content_type=short", BraneToBrowserActivity::class.java)
        val screen = reader.get().window.decorView
        val pager = screen.findViewById<PageRecyclerView>(BarTitleRes.pageList)!!
        val story = reader.get().supportFragmentManager.fragments.filterIsInstance<RalvoLiaPagerFragment>().first().getCurrentPage()!!
        val readNext = story.requireView().requireViewById<View>(BarTitleRes.footerBookFloat)
        fun swipeUp() {
            val time = SystemClock.uptimeMillis()
            val (x, y) = screen.width / 2f to screen.height * 0.8f
            reader.get().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            for (i in 1..10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                reader.get().dispatchTouchEvent(MotionEvent.obtain(time, time + 16L * i, MotionEvent.ACTION_MOVE, x, y - screen.height * 0.06f * i, 0))
            }
            reader.get().dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, y - screen.height * 0.6f, 0))
            settle(12)
        }
        repeat(40) { if (story.parentViewmodel?.menuStatus?.value != RalvoLiaViewModel.MenuStatus.Show) settle(1) }
        tap(reader.get(), 0.5f) // closes the menu the story opened by itself
        assertEquals(View.VISIBLE, readNext.visibility)
        repeat(5) { if (!story.isFeePage) tap(reader.get(), 0.85f) } // page on, as a reader does, into part 2 (paid)
        assertTrue(story.isFeePage)
        assertEquals(View.GONE, readNext.visibility)
        repeat(6) { if (pager.currentItem == 0) swipeUp() } // from the fee page to the next story
        assertEquals(1, pager.currentItem)
        assertTrue(LastReadStore.continueReadJson.contains("\"id\":10009"))
        swipeUp() // the stories swiped to are folded cards
        assertEquals(2, pager.currentItem)
        swipeUp()
        assertEquals(3, pager.currentItem)
        tap(reader.get(), 0.5f) // opens the folded story, Seven Keys on a Blue Ring
        assertTrue(LastReadStore.continueReadJson, LastReadStore.continueReadJson.contains("\"id\":10014"))
        assertTrue(LastReadStore.continueReadJson.contains("Part 1: Left at the Counter"))
    }

    @Test
    @Config(instrumentedPackages = ["reader.relink"]) // a sandbox of its own too
    fun theOpenShortStorysLinkAgainKeepsTheStoryOpen() {
        val link = "native://open_book?bid=10009&content_type=short"
        val reader = openFromHome(link, BraneToBrowserActivity::class.java)
        assertTrue(Navigator.dispatch(link)) // a link carries the book id as text
        val intent = shadowOf(reader.get()).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        reader.newIntent(intent)
        settle()
        assertFalse(reader.get().isFinishing)
    }
}
