/*
 * Connects reader lifecycle events to reading-time reporting. A tracker is created when a book
 * opens, resumed and paused along with the screen, and dropped when the book closes. Tracker calls
 * go through a null check, so pause and resume do nothing before a book opens or after it closes.
 */
package reader2

import app.bitmap.ReadTimeTracker
import app.reader.browser.RalvoLiaFragment2
import app.reader.contract.BookReaderPresenter
import app.reader.contract.BookView2
import app.reader.contract.ReaderViewListener
import tracking.Trackable

class ReaderBookListener(
    private val bookFragment: RalvoLiaFragment2<out BookReaderPresenter>
) : ReaderViewListener {
    /** 阅读时长上报：在 onBookOpen 创建，onBookClose 置空 */
    var readTimeReporter: ReadTimeTracker? = null

    override fun setView(view: BookView2) {
    }

    override fun onBookOpen() {
        super.onBookOpen()
        //书籍打开
        val bookId = bookFragment.mBookId.takeIf { it > 0 } ?: return
        readTimeReporter = ReadTimeTracker(
            bookId = bookId,
            getTrackable = { bookFragment as? Trackable },
            getCid = { bookFragment.currentChapIndex + 1 },
        )
    }

    override fun onResume() {
        super.onResume()
        readTimeReporter?.resume()
    }

    override fun onPause() {
        super.onPause()
        //进入后台时暂停计时
        readTimeReporter?.pause()
    }

    override fun onBookClose() {
        super.onBookClose()
        readTimeReporter = null
    }
}
