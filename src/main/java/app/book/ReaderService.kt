/*
 * Declares the reader module's service contract, which callers obtain through the companion
 * insOrNull from the router by path rather than by constructing it. It groups continue-reading
 * data (read and clear), deep-link book ids (save and check), ad and chapter preloading, and
 * navigation to book detail or reading screens. The two suspend members must be called from a
 * coroutine.
 */
package app.book

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.torbedor.valrovel.reader.api.BookDetailData
import com.torbedor.valrovel.reader.api.ContinueReadData
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.Router
import com.torbedor.router.api.insOrNull as routerInsOrNull

interface ReaderService : IProvider {

  fun getContinueReadData(book: Gson): ContinueReadData?

  fun saveDeeplinkBookId(id: String?)

  suspend fun isDeepLinkBook(id: Int?): Boolean

  fun initReadAd()

  fun preDownloadBook(bookId: Int, chapterIndex: Int, source: String, seqId: String)

  fun isBraneToAct(activity: Activity?): Boolean

  fun cleanContinueReadData()

  fun afterInitRouter(builder: Router?)

  /**
   * The intent parameter has Intent as its receiver and defaults to an empty block, so callers can
   * leave it out.
   */
  fun gotoBookDetail(
    bookId: Int,
    from: String,
    initFirstInfo: BookDetailData? = null,
    extras: Bundle? = null,
    intent: Intent.() -> Unit = {}
  )

  /**
   * Unlike gotoRalvoLia, this takes no intent lambda, so the launch Intent cannot be changed
   * here.
   */
  fun gotoRalvoLiaWithAnim(
    bookId: Int,
    from: String,
    initFirstInfo: BookDetailData? = null,
    extras: Bundle? = null,
    isBraneTo: Boolean = false
  )

  suspend fun loadBalanceDetainmentDialogData(
    bookId: Int?,
    book: Gson
  )

  /**
   * Takes both the Intent lambda and isBraneTo, which gotoBookDetail and gotoRalvoLiaWithAnim each
   * offer only one of.
   */
  fun gotoRalvoLia(
    bookId: Int,
    from: String,
    initFirstInfo: BookDetailData? = null,
    extras: Bundle? = null,
    intent: Intent.() -> Unit = {},
    isBraneTo: Boolean = false
  )

  companion object {
    // Returns the companion object itself, so holder.insOrNull() and insOrNull() reach the same
    // function.
    val holder get() = this

    // The cast to a nullable type lets a null lookup come back as null.
    @JvmStatic
    fun insOrNull(): ReaderService? =
      routerInsOrNull(ReaderService::class, "/main/reader/reader/") as ReaderService?

  }

}
