/*
 * Checks searchContainsWord: every case-insensitive match gets a ForegroundColorSpan, the keyword
 * is matched as plain text rather than as a pattern, and null text gives null.
 */
package app.search2

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchHighlighterTest {
    @Test
    fun colorsEveryMatchIgnoringCaseAndTakesTheKeywordLiterally() {
        val text = searchContainsWord("Dragon king. dragon.KING", "dragon", Color.RED)!!
        val spans = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
        // "Dragon" starts at 0 and "dragon" at 13; "KING" is not the keyword and gets no span.
        assertEquals(listOf(0, 13), spans.map { text.getSpanStart(it) }.sorted())

        val dotted = searchContainsWord("a.b axb", "a.b", Color.RED)!!
        // Only "a.b" matches; read as a regex, the dot would also match "axb" and give 2 spans.
        assertEquals(1, dotted.getSpans(0, dotted.length, ForegroundColorSpan::class.java).size)
        assertNull(searchContainsWord(null, "x", Color.RED))
    }
}
