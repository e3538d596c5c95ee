/*
 * Turns reader and chapter-download events into trace reports. Just before the book opens at its
 * position, it logs and reports a catalog event for the fragment's mBookId. chapDownListener
 * reports chapter download starts and failures and logs successes. Failures and successes count
 * only when the node's book matches the fragment's.
 */
package app.trace.event

import android.util.Log
import app.download.callback.AbstractDownloadListener
import app.download.callback.DownloadListener2
import app.reader.browser.RalvoLiaFragment2
import app.reader.contract.BookReaderPresenter
import app.reader.contract.BookView2
import app.reader.contract.ReaderViewListener
import com.torbedor.readFunc.download.task.TaskFailReason
import download.node.DownNode
import log.Logger

class BookReaderListener(
    private val bookFragment: RalvoLiaFragment2<out BookReaderPresenter>,
) : ReaderViewListener {

    override fun setView(view: BookView2) {
    }

    override fun onBookOpenBeforeOpenPosition() {
        super.onBookOpenBeforeOpenPosition()
        Log.d("BB_WEP", "onBookOpenBeforeOpenPosition：${bookFragment.mBookId}")
        CatalogStartGetTraceTechEvent(bookFragment.mBookId.toString()).report()
    }

    val chapDownListener: DownloadListener2 = object : AbstractDownloadListener() {

        // This callback has no book filter, unlike onFinish and onError, so starts for every book
        // are reported.
        override fun onStart(node: DownNode?) {
            node?.run {
                Logger.v3.e("BB_WEP", "单章下载开始，书籍 id ：$bookId，章节id ：$chapId")

                // chapId is sent plus one, so chapId 0 is reported as cid "1"; source is always
                // "2" here.
                GetBookSourceOrChapterTraceEvent(
                    bookId.toString(),
                    (chapId + 1).toString(),
                    "2",
                ).report()
            }
        }

        override fun onFinish(node: DownNode?) {
            node?.run {
                if (bookId == bookFragment.mBookId) {
                    Logger.v3.d(
                        "BB_WEP",
                        "单章下载成功，书籍 id ：$bookId，章节id ：$chapId}"
                    )
                }

            }
        }

        // A null reason is reported as the string "null".
        override fun onError(reason: TaskFailReason?, node: DownNode?) {
            node?.run {
                if (bookId == bookFragment.mBookId) {
                    Logger.v3.e("BB_WEP", "单章下载失败，书籍 id ：$bookId，章节id ：$chapId")
                    GetBookSourceOrChapterResultTraceEvent(
                        bookId.toString(),
                        (chapId + 1).toString(),
                        "2",
                        reason.toString(),
                        downloadUrl,
                    ).report()
                }
            }
        }
    }
}
