/*
 * Returns text as a SpannableString with every case-insensitive match of keyWord colored, or null
 * when text is null.
 */
package app.search2

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import java.util.regex.Pattern

fun searchContainsWord(text: String?, keyWord: String, @ColorInt color: Int) = text?.let {
    SpannableString(text).apply {
        // Quoting makes regex symbols in keyWord match literally, so "a.b" does not match "axb".
        val pattern = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE)
        val patternMatcher = pattern.matcher(this)
        while (patternMatcher.find()) {
            val startIndex = patternMatcher.start()
            val endIndex = patternMatcher.end()
            // Exclusive bounds keep the color from spreading onto text inserted at either edge.
            setSpan(
                ForegroundColorSpan(color),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
