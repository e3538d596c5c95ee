package com.torbedor.valrovel.main.impl.widget

import android.app.Application
import android.view.View
import androidx.appcompat.R as AppCompatR
import android.widget.TextView
import app.device.AppContext
import app.route2.ImageRouteMap
import com.torbedor.valrovel.reader.api.ContinueReadData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import resources.ViewIds

/** The continue-reading bar takes its own height on the home page, and its tap target is the bar, not the page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp-xxhdpi")
class ContinueReadViewTest {
    @Test
    fun theBarKeepsItsOwnSize() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(AppCompatR.style.Theme_AppCompat_Light_NoActionBar)
        AppContext.init(app)
        val bar = ContinueReadView(app)
        // As home_page.xml places it: the screen's width, wrap_content high, room for the whole page.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2328, View.MeasureSpec.AT_MOST))
        bar.layout(0, 0, bar.measuredWidth, bar.measuredHeight)
        assertTrue(bar.measuredHeight < app.resources.displayMetrics.density * 100)
        assertEquals(bar.measuredHeight, bar.requireViewById<View>(ViewIds.itemDivider).height)
    }

    @Test
    fun aBlankChapterNameDoesNotShowTheLastBooksChapter() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(AppCompatR.style.Theme_AppCompat_Light_NoActionBar)
        AppContext.init(app)
        ImageRouteMap().map() // the bar loads the cover through the app's image loader
        val bar = ContinueReadView(app)
        bar.bindData(ContinueReadData(10001, "The Moon Contract", "Chapter 3", ""))
        bar.bindData(ContinueReadData(10002, "Another Book", "", ""))
        assertEquals("", bar.requireViewById<TextView>(ViewIds.itemSubtitle).text.toString())
    }
}
