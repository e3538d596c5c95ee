package app.reader.contract

import app.reader.BookUICore
import app.reader.callback.ChapterPatchHost
import app.reader.callback.PageEventProvider
import app.reader.callback.PageViewHost
import app.reader.display.AutoScrollController
import app.reader.display.ChapterNavigator
import app.reader.display.ReaderDisplayController
import app.reader2.ReaderBook
import app.reader4.Highlight
import com.torbedor.component.reader.api.IEngineCallback
import com.torbedor.component.reader.api.INoteManagerProvider
import com.torbedor.component.reader.config.ReaderConfigController
import com.torbedor.iReader.JNI.parser.ChapterItem
import java.util.HashMap

/**
 * Read access to the reader host's state, used by the reader controllers.
 */
interface ReaderHost {

    val mCore: BookUICore

    val mEngineCallback: IEngineCallback

    val mBook: ReaderBook?
    val mBookId: Int
    val mPath: String?
    val mChapterName: String?

    /** The book's current chapter index, 0 when no book is set. */
    val currentChapIndex: Int
        get() = mBook?.currChapIndex ?: 0

    /** Id of the current catalog item plus one, -1 when it is not a chapter. */
    val curChapterItemId: Int
        get() {
            // A null catalog item also fails the ChapterItem check and yields -1. A chapter with
            // id 0 gives 1, so 0 never comes from a chapter.
            val cur = mCore.catalogItemCur
            return if (cur is ChapterItem) cur.id + 1 else -1
        }

    /**
     * The star projection lets values be read only as Any?; storing a value needs a cast.
     */
    var mCacheReadOrders: HashMap<String, *>?
    var mOpenBookFailByChapList: Boolean
    var mReadPosition: String?
    var mBookOpenSuccess: Boolean

    val isCoreInited: Boolean

    /**
     * Comparing with true turns a missing book into false rather than null.
     */
    val isFineBook: Boolean
        get() = mBook?.isFineBook == true

    /** True when the book item's type `r` is 24; false when there is no book or book item. */
    val isSerializedEpub: Boolean
        get() {
            val bi = mBook?.bookItem
            return bi != null && bi.rank == 24
        }

    val mAutoScrollRead: AutoScrollController?
    val mNavigate: ChapterNavigator?
    val mSetting: ReaderDisplayController?
    val mConfigChanger: ReaderConfigController?
    val mRalvoLiaPresenter: BookReaderPresenter

    val mProviderSet: ProviderSet

    /**
     * Holder for the providers the host hands to the engine.
     */
    class ProviderSet {
        /**
         * All four stay null until the host assigns them, so readers must null-check each.
         */
        var corePatchProvider: PageEventProvider? = null
        var footerPatchProvider: ChapterPatchHost<*>? = null
        var coreDrawProvider: PageViewHost<*>? = null
        var noteManagerProvider: INoteManagerProvider<Highlight>? = null
    }
}
