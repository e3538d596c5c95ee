package app.shelf.book

/**
 * A new book row for [id] that is not on a shelf yet and has no row id; [braneTo] marks a short
 * book. The shelf provider fills the rest through the row's editor.
 */
fun BookEntity(id: Int, braneTo: Boolean = false) = BookItem(id = id, isBraneTo = braneTo)

/** The editor's short-book flag under the name the shelf provider uses. */
var app.book3.BookItemEditor.braneTo: Boolean
    get() = isBraneTo
    set(value) {
        isBraneTo = value
    }
