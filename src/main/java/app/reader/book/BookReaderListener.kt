package app.reader.book

import app.reader.contract.ReaderViewListener

/**
 * Reader view listener extended with the book engine callbacks
 * (book open success, cached chapter download, fee page refresh, page turning).
 */
interface BookReaderListener : ReaderViewListener {

    val mIsCurrBookFee: Boolean

    fun onJNIEventBookOpenSuccess()
    fun onJNIEventDownChapByCache(chapId: Int)

    /**
     * Default no-op bodies, so implementers may skip config and fee page refresh.
     */
    fun refreshConfig() {}
    fun refreshFeeHtml(chapter: Int) {}
    fun transferClickToNextPage()
}
