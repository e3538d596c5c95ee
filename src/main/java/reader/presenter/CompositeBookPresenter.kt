/*
 * Combines several reader presenters behind one BookReaderPresenter. Statistics, fee,
 * warning-event, recommendation and ad presenters are built from the fragment by default and added
 * to the inherited handlers list during construction. Ad, recommendation and fee-page members of
 * the implemented interfaces are forwarded straight to the matching presenter field. Lifecycle
 * hooks go to the recommendation and ad presenters. The three getters search handlers by type
 * instead of reading the fields, so they return the first matching instance found in that list.
 */
package reader.presenter

import android.view.View
import app.melroria.MelroRiaPresenter
import app.melroria.RecommendHost
import app.reader.BookUICore
import app.reader.callback.AdDrawListener
import app.reader.callback.FeeHtmlLoader
import app.reader.callback.PageAdLoader
import app.reader.contract.BookReaderPresenter
import app.readad.NativeAdManager
import app.readad.ReadAdCallback
import app.trace.event.BookReaderListener
import com.torbedor.eva.readUI.RalvoLiaFragment
import com.torbedor.eva.read.fee.FeePresenter
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback
import recharge.FeeListeners
import reader2.ReaderBookListener

class CompositeBookPresenter(
    private val mFragment: RalvoLiaFragment,
    private val statisticsPresenter: ReaderBookListener = ReaderBookListener(mFragment),
    private val feePresenter: FeePresenter = FeePresenter(mFragment),
    warnEventPresenter: BookReaderListener = BookReaderListener(mFragment),
    val recommendPresenter: MelroRiaPresenter = MelroRiaPresenter(mFragment),
    val bookAdPresenter: NativeAdManager = NativeAdManager(mFragment)
) : BookReaderPresenter(mFragment), FragmentCreateListener, FeeListeners, RecommendHost, ReadAdCallback {

    /**
     * Each presenter is appended once, in this order, and the getters below scan the list in the
     * same order, so the first instance of a type is the one they return.
     */
    init {
        this.handlers.add(statisticsPresenter)

        this.handlers.add(feePresenter)

        // warnEventPresenter is a plain constructor parameter, not a property, so this list entry
        // is the only way getWarnEventPresenter can reach it later.
        this.handlers.add(warnEventPresenter)

        this.handlers.add(recommendPresenter)

        this.handlers.add(bookAdPresenter)
    }


    /**
     * Only the recommendation and ad presenters receive this hook, with recommendations handled
     * first.
     */
    override fun afterFragmentCreate() {
        recommendPresenter.afterFragmentCreate()
        bookAdPresenter.afterFragmentCreate()
    }


    /**
     * Returns null when handlers is empty or holds no FeePresenter; the empty check just skips the
     * loop.
     */
    fun getFeePresenter(): FeePresenter? {
        if (this.handlers.isEmpty())
            return null

        for (reader in this.handlers) {
            if (reader is FeePresenter) {
                return reader
            }
        }

        return null
    }

    fun getStatisticsPresenter(): ReaderBookListener? {
        if (this.handlers.isEmpty())
            return null

        for (reader in this.handlers) {
            if (reader is ReaderBookListener) {
                return reader
            }
        }

        return null
    }

    fun getWarnEventPresenter(): BookReaderListener? {
        if (this.handlers.isEmpty())
            return null

        for (reader in this.handlers) {
            if (reader is BookReaderListener) {
                return reader
            }
        }

        return null
    }

    override fun afterSettingCreate() {
        bookAdPresenter.afterSettingCreate()
    }

    override fun cancelAd() {
        bookAdPresenter.cancelAd()
    }

    /**
     * The ad drawing, ad item and ad page-loading callbacks all come from bookAdPresenter and are
     * read again on each access.
     */
    override val adDrawListener: AdDrawListener get() {
        return bookAdPresenter.adDrawListener
    }

    override val adPatchItemCallback: JNIAdItemCallback get() {
        return bookAdPresenter.adPatchItemCallback
    }

    override val adPatchListener: PageAdLoader get() {
        return bookAdPresenter.adPatchListener
    }

    override val melroRiaPatchDrawListener: AdDrawListener get() {
        return recommendPresenter.melroRiaPatchDrawListener
    }

    override val melroRiaPatchItemCallback: JNIAdItemCallback get() {
        return recommendPresenter.melroRiaPatchItemCallback
    }

    /**
     * The fee-order drawing, item and HTML-loading callbacks are read from the stored feePresenter
     * field, not from the handlers search in getFeePresenter.
     */
    override val feeOrderDrawListener: AdDrawListener get() {
        return feePresenter.feeOrderDrawListener
    }

    override val feeOrderPageCallback: JNIAdItemCallback get() {
        return feePresenter.feeOrderPageCallback
    }

    override val feePageListener: FeeHtmlLoader get() {
        return feePresenter.feePageListener
    }

    override fun hasRecommendList(): Boolean {
        return recommendPresenter.hasRecommendList()
    }

    override fun createRecommendListView(): View {
        return recommendPresenter.createRecommendListView()
    }

    /**
     * Scroll and page-change events go only to the recommendation presenter, with every argument
     * passed through unchanged.
     */
    override fun onBookPageScrollV(core: BookUICore, l: Int, t: Int) {
        recommendPresenter.onBookPageScrollV(core, l, t)
    }

    override fun onPageChange(chapterId: Int, pageIndex: Int, listItemCount: Int, absolutePos: Int, listItemIndex: Int) {
        recommendPresenter.onPageChange(chapterId, pageIndex, listItemCount, absolutePos, listItemIndex)
    }

}
