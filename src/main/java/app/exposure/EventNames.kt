/*
 * Builds tracking event names around a given name; for example, "book" gives "click_book_content".
 */
package app.exposure

fun String.getClickContentEvent(): String {
    return "click_" + this + "_content"
}

fun String.getGetContentEvent(): String {
    return "get_" + this + "_content"
}

fun String.getEnterPageEvent(): String {
    return "enter_" + this + "_page"
}
