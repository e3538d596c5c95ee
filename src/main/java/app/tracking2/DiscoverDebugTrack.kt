/*
 * Checks discover-page tracking events at debug time and throws DebugTrackError at the first
 * failed rule. debugTrack ignores event names outside DISCOVER_EVENTS. For the others it first
 * checks that page and page_type hold fixed values, then requires a set of keys chosen by the
 * position field. Click and get events share identical per-position rules, and entering the page
 * needs only the top tab keys.
 */
package app.tracking2

import com.torbedor.valrovel.init.track.DebugTrackError
import org.json.JSONObject

/**
 * Only these names are checked; any other event returns at once without validation.
 */
private val DISCOVER_EVENTS = arrayOf(
    "click_discover_content",
    "get_discover_content",
    "enter_discover_page",
)

@Throws(DebugTrackError::class)
private fun JSONObject.checkRequiredFields(vararg key: String) {
    key.forEach { k ->
        if (!has(k)) {
            throw DebugTrackError("字段验证失败，没有上报字段：$k")
        }
    }
}

@Throws(DebugTrackError::class)
private fun JSONObject.checkPageFields(page: String, pageType: String) {
    // page is checked before page_type, so when both are wrong the error names page.
    checkFieldValue("page", page)
    checkFieldValue("page_type", pageType)
}

@Throws(DebugTrackError::class)
private fun JSONObject.checkFieldValue(field: String, expect: String) {
    // optString gives "" for a missing key and the string form for other values, so a number 5
    // compares as "5" and a missing field shows an empty actual value.
    val real = optString(field)
    if (real != expect) {
        throw DebugTrackError("字段验证失败，字段：$field，预期：$expect，实际：$real")
    }
}

/**
 * @description 发现埋点校验
 */
@Throws(DebugTrackError::class)
fun debugTrack(event: String, params: JSONObject) {
    if (!DISCOVER_EVENTS.contains(event)) return

    when (event) {
        "click_discover_content" -> {
            params.checkPageFields("书城", "discover")
            // A missing or unknown position matches no branch, so only the page fields are
            // checked.
            when (params.optString("position") ?: "") {
                "book" -> {
                    // Read as a string, so both a numeric 34 and the string "34" match the check
                    // below.
                    val blockType = params.optString("block_type")
                    params.checkRequiredFields(
                        "book_id",
                        "book_name",
                        "book_number",
                        "block_id",
                        "block_name",
                        "block_number",
                        "block_type",
                        "top_tab",
                        "top_tab_id",
                    )
                    // Block type "34" also needs ranking_tabid; this runs after the common keys,
                    // so a missing common key is reported first.
                    if (listOf("34").contains(blockType)) {
                        params.checkRequiredFields("ranking_tabid")
                    }
                }

                "ranking_tab" -> {
                    // ranking_tab needs content instead of the book keys, and never needs
                    // ranking_tabid.
                    params.checkRequiredFields(
                        "content",
                        "block_id",
                        "block_name",
                        "block_number",
                        "block_type",
                        "top_tab",
                        "top_tab_id",
                    )
                }

                "blockmore" -> {
                    val blockType = params.optString("block_type")
                    params.checkRequiredFields(
                        "content",
                        "block_id",
                        "block_name",
                        "block_number",
                        "block_type",
                        "top_tab",
                        "top_tab_id",
                    )
                    if (listOf("34").contains(blockType)) {
                        params.checkRequiredFields("ranking_tabid")
                    }
                }

                "genre" -> {
                    // genre is the only position that also requires genre_id.
                    params.checkRequiredFields(
                        "content",
                        "genre_id",
                        "block_id",
                        "block_name",
                        "block_number",
                        "block_type",
                        "top_tab",
                        "top_tab_id",
                    )
                }

                "tag" -> {
                    params.checkRequiredFields(
                        "content",
                        "block_id",
                        "block_name",
                        "block_number",
                        "block_type",
                        "top_tab",
                        "top_tab_id",
                    )
                }

                "tabbar" -> {
                    // tabbar needs only bar_tab, none of the block or top tab keys.
                    params.checkRequiredFields("bar_tab")
                }
            }
        }

        "get_discover_content" -> {
            // Same page and per-position rules as click_discover_content.
            params.checkPageFields("书城", "discover")
            when (params.optString("position") ?: "") {
                "book" -> {
                    val blockType = params.optString("block_type")
                    params.checkRequiredFields(
                        "book_id",
                        "book_name",
                        "book_number",
                        "block_id",
                        "block_name",
                        "block_number",
                        "block_type",
                        "top_tab",
                        "top_tab_id",
                    )
                    if (listOf("34").contains(blockType)) {
                        params.checkRequiredFields("ranking_tabid")
                    }
                }

                "ranking_tab" -> {
                    params.checkRequiredFields(
                        "content",
                        "block_id",
                        "block_name",
                        "block_number",
                        "block_type",
                        "top_tab",
                        "top_tab_id",
                    )
                }

                "blockmore" -> {
                    val blockType = params.optString("block_type")
                    params.checkRequiredFields(
                        "content",
                        "block_id",
                        "block_name",
                        "block_number",
                        "block_type",
                        "top_tab",
                        "top_tab_id",
                    )
                    if (listOf("34").contains(blockType)) {
                        params.checkRequiredFields("ranking_tabid")
                    }
                }

                "genre" -> {
                    params.checkRequiredFields(
                        "content",
                        "genre_id",
                        "block_id",
                        "block_name",
                        "block_number",
                        "block_type",
                        "top_tab",
                        "top_tab_id",
                    )
                }

                "tag" -> {
                    params.checkRequiredFields(
                        "content",
                        "block_id",
                        "block_name",
                        "block_number",
                        "block_type",
                        "top_tab",
                        "top_tab_id",
                    )
                }

                "tabbar" -> {
                    params.checkRequiredFields("bar_tab")
                }
            }
        }

        "enter_discover_page" -> {
            params.checkPageFields("书城", "discover")
            // Entering the page needs only the two top tab keys after the page fields.
            params.checkRequiredFields("top_tab", "top_tab_id")
        }
    }
}
