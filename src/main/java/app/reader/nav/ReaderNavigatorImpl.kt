/*
 * Implements ReaderService by forwarding every call, with its arguments in the same order, to the
 * Reader object. Navigation, ad setup, deep-link checks, balance dialog loading, pre-download and
 * continue-read data are therefore all handled by Reader, and this class holds no state of its
 * own.
 */
package app.reader.nav

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.book.ReaderService
import com.google.gson.Gson
import com.torbedor.valrovel.reader.api.BookDetailData
import com.torbedor.valrovel.reader.ui.Reader
import com.torbedor.router.api.Router

class ReaderNavigatorImpl : ReaderService {

    /**
     * Reader is used as a value, so every instance of this class sends its calls to that one
     * shared object.
     */
    private val reader = Reader

    override fun initReadAd() {
        reader.initReadAd()
    }

    override fun afterInitRouter(router: Router?) {
        reader.afterInitRouter(router)
    }

    override fun gotoRalvoLiaWithAnim(
        bookId: Int,
        source: String,
        relatedData: BookDetailData?,
        draw: Bundle?,
        usePreDraw: Boolean,
    ) {
        // The draw bundle and usePreDraw flag are passed through unread.
        reader.gotoRalvoLiaWithAnim(bookId, source, relatedData, draw, usePreDraw)
    }

    /**
     * Expression body, so the return type is whatever Reader.gotoBookDetail returns; intentBlock
     * is handed on for Reader to apply to its Intent.
     */
    override fun gotoBookDetail(
        bookId: Int,
        source: String,
        relatedData: BookDetailData?,
        draw: Bundle?,
        intentBlock: (Intent) -> Unit,
    ) = reader.gotoBookDetail(bookId, source, relatedData, draw, intentBlock)

    override fun gotoRalvoLia(
        bookId: Int,
        source: String,
        data: BookDetailData?,
        draw: Bundle?,
        intentBlock: (Intent) -> Unit,
        usePreDraw: Boolean,
    ) = reader.gotoRalvoLia(bookId, source, data, draw, intentBlock, usePreDraw)

    override fun isBraneToAct(act: Activity?) = reader.isBraneToAct(act)

    /**
     * Suspends for as long as Reader's check does, so it can only be called from a coroutine or
     * another suspend function.
     */
    override suspend fun isDeepLinkBook(integer: Int?): Boolean = reader.isDeepLinkBook(integer)

    override suspend fun loadBalanceDetainmentDialogData(bookId: Int?, gson: Gson) {
        reader.loadBalanceDetainmentDialogData(bookId, gson)
    }

    override fun saveDeeplinkBookId(deeplinkBookId: String?) {
        reader.saveDeeplinkBookId(deeplinkBookId)
    }

    /**
     * The return type is inferred from Reader.getContinueReadData, and the Gson instance comes
     * from the caller.
     */
    override fun getContinueReadData(gson: Gson) = reader.getContinueReadData(gson)

    override fun preDownloadBook(
        bookId: Int,
        chapterId: Int,
        preResUrl: String,
        chapResUrl: String
    ) {
        reader.preDownloadBook(bookId, chapterId, preResUrl, chapResUrl)
    }

    override fun cleanContinueReadData() {
        reader.cleanContinueReadData()
    }
}
