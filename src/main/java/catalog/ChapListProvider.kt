package catalog

import app.reader4.Book2
import com.torbedor.iReader.JNI.parser.ChapterItem
import com.torbedor.router.api.IProvider

/**
 * The chapter list (catalog) of a book, registered per format in the route table, e.g.
 * "/reader/ChapterListHandlerEPUBImpl". init reads the cached list and refreshes it online; the
 * outcome arrives through CatalogCallback.
 */
interface ChapListProvider : IProvider {

    fun init(book: Book2, callback: CatalogCallback?): ArrayList<ChapterItem>?

    fun getChapterList(needLoading: Boolean, coreChapterCount: Int, isUICore: Boolean): ArrayList<ChapterItem>?

    fun getChapListPvs(): Int

    fun isComplete(): Boolean

    fun getLocalChapListVersion(): Int

    fun getServerChapListVersion(): Int

    interface CatalogCallback {
        fun onGetChapListSuccess(fromUI: Boolean, remote: Boolean)

        fun onGetChapListFailed(fromUI: Boolean, throwable: Throwable)

        fun onChapListVersionChange(oldVersion: Int, newVersion: Int)

        fun onContentVersionChange(oldVersion: Int, newVersion: Int)

        fun onGetChapStatusSuccess(status: Int)
    }
}
