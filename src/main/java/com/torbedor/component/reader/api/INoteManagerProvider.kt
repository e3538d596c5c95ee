/*
 * Gives note lookup, listing, adding and per-book setup for one Highlight subtype T.
 */
package com.torbedor.component.reader.api

import app.reader4.Book2
import app.reader4.Highlight
import com.torbedor.iReader.JNI.highlight.MarkRenderDrawParam
import com.torbedor.router.api.IProvider
import java.util.ArrayList

interface INoteManagerProvider<T : Highlight> : IProvider {

    enum class NoteInfoType {
        LINE_REMARK,
        PARAGRAPH
    }
    fun getNote(markId: Long): T?

    fun getNoteList(): ArrayList<T>

    /**
     * Defaults to 0 for every parameter and type unless an implementation overrides it.
     */
    fun getNoteInfoNum(param: MarkRenderDrawParam, type: NoteInfoType): Int = 0

    fun addNote(item: T)

    fun init(bookItem: Book2)
}
