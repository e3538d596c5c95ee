/*
 * Plain holder of reader state for the ReaderHost and ReaderConfigurable contracts; each setter
 * just assigns its field. `mCore`, `mEngineCallback` and `mRalvoLiaPresenter` are lateinit. They
 * must be set through `setLayoutCore`, `setCallback` and `setBrowserPresenter` before they are
 * read, and `isCoreInited` reports whether the core has been set.
 */
package app.reader.contract

import app.reader.BookUICore
import app.reader.display.AutoScrollController
import app.reader.display.ChapterNavigator
import app.reader.display.ReaderDisplayController
import app.reader2.ReaderBook
import com.torbedor.component.reader.api.IEngineCallback
import com.torbedor.component.reader.config.ReaderConfigController
import com.torbedor.iReader.JNI.parser.ChapterItem

class BookState : ReaderHost, ReaderConfigurable {
    override var mProviderSet: ReaderHost.ProviderSet = ReaderHost.ProviderSet()
    override lateinit var mRalvoLiaPresenter: BookReaderPresenter
    override var mBook: ReaderBook? = null
    override var mAutoScrollRead: AutoScrollController? = null
    override var mNavigate: ChapterNavigator? = null
    override var mSetting: ReaderDisplayController? = null
    override var mConfigChanger: ReaderConfigController? = null
    override lateinit var mCore: BookUICore
    override lateinit var mEngineCallback: IEngineCallback
    override var mReadPosition: String? = null
    /**
     * Starts as an empty map, not null.
     */
    override var mCacheReadOrders: HashMap<String, *>? = HashMap<String, Any>()
    override var mOpenBookFailByChapList: Boolean = false
    override var mPath: String? = null
    override var mBookId: Int = 0
    override var mBookOpenSuccess: Boolean = false

    /**
     * Yields the book item's `fileType` converted to a string, or "0" when there is no book or no
     * book item.
     */
    val bookId: String
        get() = if (mBook?.bookItem != null) mBook!!.bookItem.fileType.toString() else "0"

    val bookName: String
        get() = if (mBook?.bookItem != null) mBook!!.bookItem.name else ""

    val bookPath: String?
        get() = if (mBook?.bookItem != null) mBook!!.bookItem.filePath else null

    /**
     * Reads `mCore`, so it throws UninitializedPropertyAccessException if `setLayoutCore` has not
     * run yet. It returns null when the current catalog item is not a ChapterItem.
     */
    override val mChapterName: String?
        get() = when (val catalog = mCore.getCatalogItemCur()) {
            is ChapterItem -> catalog.name
            else -> null
        }

    /**
     * Checks the lateinit backing field directly, so asking never throws, even when the core is
     * unset.
     */
    override val isCoreInited: Boolean
        get() = this::mCore.isInitialized

    override fun setAutoScrollRead(autoScrollRead: AutoScrollController) {
        mAutoScrollRead = autoScrollRead
    }

    override fun setBook(book: ReaderBook?) {
        mBook = book
    }

    override fun setBookId(bookId: Int) {
        mBookId = bookId
    }

    override fun setBookPath(path: String?) {
        mPath = path
    }

    override fun setBrowserPresenter(presenter: BookReaderPresenter) {
        mRalvoLiaPresenter = presenter
    }

    override fun setCallback(callback: IEngineCallback) {
        mEngineCallback = callback
    }

    override fun setConfigChanger(configChanger: ReaderConfigController) {
        mConfigChanger = configChanger
    }

    override fun setLayoutCore(core: BookUICore) {
        mCore = core
    }

    override fun setNavigate(navigate: ChapterNavigator) {
        mNavigate = navigate
    }

    override fun setSetting(setting: ReaderDisplayController) {
        mSetting = setting
    }
}
