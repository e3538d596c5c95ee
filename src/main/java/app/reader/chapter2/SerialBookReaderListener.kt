/*
 * Adds to ReaderViewListener one call that reports whether a serialized EPUB chapter list was
 * applied.
 */
package app.reader.chapter2

import app.reader.contract.ReaderViewListener

/**
 * 阅读器扩展：连载章节列表
 */
interface SerialBookReaderListener : ReaderViewListener {
    fun applySerializedEpubChapList(fromCallback: Boolean): Boolean
}
