/*
 * Builds the reader core's chapter catalog from a book's chapter list and reacts to the results of
 * loading that list. A background task or a direct apply call asks the book for its chapters and
 * passes chapterListCallback. That callback forwards version changes to mEngineCallback and shows
 * failures. On success it rebuilds the catalog from EBK3 items, or, for serialized EPUBs, finishes
 * opening the book on the UI thread and rebuilds the catalog from SerialEpubChapterItem entries.
 * Host members such as mBook, mCore and mRalvoLiaPresenter come through the interfaces, with
 * ReaderHost forwarded to bookFragment.
 */
package app.reader.chapter2

import android.os.Message
import android.text.TextUtils
import app.book2.WindowUtil
import app.reader.browser.RalvoLiaFragment2
import app.reader.contract.BookReaderPresenter
import app.reader.contract.BookView2
import app.reader.contract.ReaderHost
import catalog.ChapListProvider
import com.torbedor.iReader.JNI.parser.ChapterItem
import com.torbedor.iReader.JNI.parser.EBK3ChapterItem
import com.torbedor.iReader.JNI.parser.SerialEpubChapterItem
import com.torbedor.threadpool.task.ReaderShortTask
import reader.EpubBook
import res.ReaderStrings
import taskpool.TaskDispatcher
import util.AppContextHolder

class SerialChapterListController(
    val bookFragment: RalvoLiaFragment2<out BookReaderPresenter>,
) : SerialBookReaderListener,
    ReaderHost by bookFragment {
    /**
     * This field is nullable so that onDestroy can drop it. Every getChapterList call here passes
     * this field, so once it is cleared those calls get null.
     */
    private var chapterListCallback: ChapListProvider.CatalogCallback? =
        object : ChapListProvider.CatalogCallback {
            override fun onChapListVersionChange(
                oldVersion: Int,
                newVersion: Int,
            ) {
                mEngineCallback.onChapListVersionChange(oldVersion, newVersion)
            }

            override fun onContentVersionChange(
                oldVersion: Int,
                newVersion: Int,
            ) {
                mEngineCallback.onChapContentVersionChange(oldVersion, newVersion)
            }

            override fun onGetChapListFailed(
                fromUI: Boolean,
                throwable: Throwable,
            ) {
                val fragment = bookFragment
                val ralvoLiaPresenter = fragment.mRalvoLiaPresenter
                ralvoLiaPresenter.traceError(
                    ralvoLiaPresenter.getTraceString(
                        6001,
                        throwable,
                        "bid:" + ralvoLiaPresenter.mBookId +
                            ",fromUI:" + fromUI,
                    ),
                )
                // A load started from the UI only closes the progress dialog and shows a toast. A
                // background failure ends the reader, with a toast and setOpenFail(10), only for a
                // serialized EPUB whose opening already failed because of the chapter list.
                if (fromUI) {
                    fragment.hideProgressDialog()
                    fragment.showToast(AppContextHolder.getString(ReaderStrings.chapListLoadFailed))
                } else {
                    if (fragment.isSerializedEpub) {
                        if (fragment.mOpenBookFailByChapList) {
                            fragment.showToast(AppContextHolder.getString(ReaderStrings.chapListLoadFailed))
                            fragment.setOpenFail(10)
                            fragment.finish()
                        }
                    }
                }
            }

            override fun onGetChapListSuccess(
                fromUI: Boolean,
                remote: Boolean,
            ) {
                val presenter = mRalvoLiaPresenter
                presenter.traceInfo(
                    presenter.getTraceString(
                        0,
                        "onGetChapListSuccess",
                        null,
                        "bid:" + presenter.mBookId +
                            ",fromUI:" + fromUI +
                            ",remote:" + remote,
                    ),
                )
                // A serialized EPUB returns right after finishOpeningSerialBook is posted to the
                // UI thread, so the EBK3 rebuild below never runs for it. For other books
                // setCatalogUpdated runs only when the rebuild succeeded and remote is true.
                if (fromUI) {
                    bookFragment.hideProgressDialog()
                } else {
                    if (isSerializedEpub) {
                        AppContextHolder.runOnUiThread {
                            finishOpeningSerialBook()
                        }
                        return
                    }
                    if (populateCatalogFromChapters() && remote) {
                        mCore.setCatalogUpdated()
                    }
                }
            }

            override fun onGetChapStatusSuccess(status: Int) {
                // mBook!! throws if no book is set. Status 1 is taken as complete, which matches
                // the 1/0 mapping in finishOpeningSerialBook.
                mBook!!.bookItem.status = status
                mCore.setCatalogStatus(status == 1)
            }
        }

    /**
     * Returns false without touching the catalog when the core is not inited or the list is null
     * or empty. Otherwise the clear, start, items, over order brackets the items. Non-EBK3 items
     * are skipped and not counted, so 5 chapters with 3 EBK3 items report 3, and the second
     * argument is always true.
     */
    private fun populateCatalogFromChapters(): Boolean {
        if (!isCoreInited) return false
        val book = mBook!!
        val chapterList = book.getChapterList(false, chapterListCallback)

        if (chapterList == null || chapterList.size <= 0) {
            return false
        }

        mCore.clearCatalogList()
        val chapterVs = book.chapterVs
        val chapterPvs = book.chapterPvs
        mCore.addCatalogStart(chapterVs, chapterPvs)

        var itemCount = 0
        for (i in 0 until chapterList.size) {
            val chapterItem = chapterList[i] as ChapterItem
            if (chapterItem is EBK3ChapterItem) {
                val item = chapterItem
                mCore.addCatalogItem(
                    item.mName,
                    item.mWordCount,
                    item.chapIndex,
                    item.editVersion,
                    item.isDeleted,
                )
                itemCount++
            }
        }
        mCore.addCatalogOver()
        mRalvoLiaPresenter.onChapListLoaded(itemCount, true)
        return true
    }

    /**
     * A nonzero bookId is written into bookItem.fileType before the fetch is queued as a
     * ReaderShortTask.
     */
    private fun loadChapterListInBackground(bookId: Int) {
        if (bookId != 0) {
            mBook!!.bookItem.fileType = bookId
        }

        TaskDispatcher.addTask(
            ReaderShortTask {
                fetchChapterList(this@SerialChapterListController)
            },
        )
    }

    /**
     * This runs as a queued task, so it checks again that a book exists and that the fragment is
     * not finishing. The returned list is not used here.
     */
    private fun fetchChapterList(controller: SerialChapterListController) {
        if (controller.mBook == null || controller.bookFragment.isFinishing()) {
            return
        }
        val book = controller.mBook!!
        book.getChapterList(false, controller.chapterListCallback)
    }

    /**
     * Runs on the UI thread. The dialog is hidden first when the book opened, and a finishing
     * fragment then stops all further work. If opening had failed because of the chapter list, the
     * presenter is told the book opened and no catalog is built.
     */
    private fun finishOpeningSerialBook() {
        if (mBookOpenSuccess) {
            bookFragment.hideProgressDialog()
        }
        if (bookFragment.isFinishing()) {
            return
        }
        if (mOpenBookFailByChapList) {
            bookFragment.hideProgressDialog()
            mRalvoLiaPresenter.onJNIEventBookOpenSuccess()
            return
        }
        // The list is applied only when both open flags hold. On success the status becomes 1 for
        // a completed EpubBook and 0 otherwise, and the core receives the same completion flag.
        if (mBookOpenSuccess && mCore.isBookOpened) {
            if (applySerializedEpubChapList(true)) {
                val book = mBook as EpubBook
                val isBookCompleted = book.isCompleted
                val status = if (isBookCompleted) 1 else 0
                if (book.bookItem != null) {
                    book.bookItem.status = status
                }
                mCore.setCatalogStatus(isBookCompleted)
                mCore.setCatalogUpdated()
            }
        }
    }

    /**
     * Works like populateCatalogFromChapters but only for SerialEpubChapterItem entries. Each
     * entry also adds catalog data, and the count and completion flag go to both mEngineCallback
     * and the presenter.
     */
    override fun applySerializedEpubChapList(fromCallback: Boolean): Boolean {
        if (!isCoreInited) return false
        if (!isSerializedEpub) return false

        val book = mBook!!
        val chapterList = book.getChapterList(false, chapterListCallback)

        if (chapterList == null || chapterList.size <= 0) {
            return false
        }

        mCore.clearCatalogList()
        val chapterVs = book.chapterVs
        val chapterPvs = book.chapterPvs
        mCore.addCatalogStart(chapterVs, chapterPvs)

        var i = 0
        var addItemCount = 0
        while (i < chapterList.size) {
            val chapterItem = chapterList[i] as ChapterItem
            if (chapterItem is SerialEpubChapterItem) {
                val item = chapterItem
                mCore.addCatalogItem(
                    item.mName,
                    item.mWordCount,
                    item.chapIndex,
                    item.editVersion,
                    item.isDeleted,
                )

                // A null file list becomes empty, so split returns one empty name instead of
                // failing.
                if (item.mChapFiles == null) {
                    item.mChapFiles = ""
                }

                val chapterIdx = item.chapIndex
                val level = item.mLevel
                // Entries are separated by ';', so "a.xhtml;b.xhtml" gives two files. Empty word
                // or size strings pass null instead of an array.
                val files = item.mChapFiles.split(";").toTypedArray()
                val words: IntArray? =
                    if (!TextUtils.isEmpty(item.mChapWords)) {
                        WindowUtil
                            .convertToArrayInt(
                                item.mChapWords.split(";").toTypedArray(),
                            )
                    } else {
                        null
                    }
                val sizes: IntArray? =
                    if (!TextUtils.isEmpty(item.mChapSizes)) {
                        WindowUtil
                            .convertToArrayInt(
                                item.mChapSizes.split(";").toTypedArray(),
                            )
                    } else {
                        null
                    }

                mCore.addCatalogData(chapterIdx, level, files, words, sizes)
                addItemCount++
            }
            i++
        }
        mCore.addCatalogOver()

        // A null book counts as not completed.
        val epubBook = mBook as EpubBook?
        val isCompleted = epubBook != null && epubBook.isCompleted
        mEngineCallback.onChapListLoaded(addItemCount, isCompleted)
        mRalvoLiaPresenter.onChapListLoaded(addItemCount, isCompleted)
        return true
    }

    override fun jniHandleMessage(msg: Message): Boolean {
        when (msg.what) {
            // 非连载书籍在后台拉取章节列表
            90016 -> {
                // The message counts as handled even for serialized EPUBs, which skip the load,
                // while every other what value returns false.
                if (!isSerializedEpub) {
                    loadChapterListInBackground(msg.arg1)
                }
                return true
            }

            else -> return false
        }
    }

    override fun onDestroy() {
        chapterListCallback = null
    }

    override fun setView(view: BookView2) {
    }
}
