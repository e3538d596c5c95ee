package com.torbedor.eva.readUI.ui.view

import android.app.Application
import android.os.Looper
import android.view.View.MeasureSpec
import android.widget.TextView
import app.device.AppContext
import backend.joinAsVisitor
import backend.startForApp
import com.torbedor.eva.read.recommend.model.RecommendBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import recommend.RecommendViewModel

/**
 * The end-of-book recommendation card, laid out at a page's width, shows its open button with its word and a
 * tappable size; loading more past the last page adds no book twice.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp-xxhdpi")
class SplicingRecommendViewTest {
    @Test
    fun openButtonHasItsWordAndATappableSize() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        val card = SplicingRecommendView(app)
        card.bindData(RecommendBean("10004", "", "", "The Billionaire's Second Chance", "Mara Quill", "Five years after.", tags = listOf("Romance")))
        card.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        card.layout(0, 0, card.measuredWidth, card.measuredHeight)

        val open = card.findViewById<TextView>(app.resources.getIdentifier("flow_status", "id", app.packageName))!!
        assertEquals("Read Now", open.text.toString())
        assertTrue(open.width > 0 && open.height >= 40 * app.resources.displayMetrics.density)
        assertTrue(open.bottom <= card.height)
    }

    @Test
    fun loadingMorePastTheLastPageShowsNoBookTwice() {
        val server = startForApp()
        try {
            val app = RuntimeEnvironment.getApplication()
            joinAsVisitor(server, app)
            val model = RecommendViewModel(app)
            // 16 books in pages of 4: the fourth page has no next page, the fifth scroll asks again.
            repeat(5) {
                model.getRecommendBookList("10001", "")
                repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
            }
            val ids = model.listData.value!!.map { it.bookId }
            assertEquals(16, ids.size)
            assertEquals(ids.distinct(), ids)
        } finally {
            server.stop()
        }
    }
}
