/*
 * Builds a reader presenter from three helpers, each by default created on the same fragment, and
 * registers them in the inherited handlers list. The fee listener properties are answered by
 * delegating to the fee helper. getFeePresenter and getWarnEventPresenter search handlers for the
 * first entry of the matching type. The warn helper is not kept as a property, so handlers is the
 * only way to reach it.
 */
package ralvolia

import app.reader.callback.AdDrawListener
import app.reader.callback.FeeHtmlLoader
import app.reader.contract.BookReaderPresenter
import app.braneto.ShortReadFragment
import app.trace.event.BookReaderListener
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback
import reader2.ReaderBookListener
import recharge.FeeListeners

class RalvoLiaPresenter(
    private val ralvoLiaFragment: ShortReadFragment,
    private val statisticsPresenter: ReaderBookListener = ReaderBookListener(ralvoLiaFragment),
    private val feePresenter: BookFeeController = BookFeeController(ralvoLiaFragment),
    warnEventPresenter: BookReaderListener = BookReaderListener(ralvoLiaFragment)
) :
    BookReaderPresenter(ralvoLiaFragment), FeeListeners {

    fun getFeePresenter(): BookFeeController? {
        if(handlers.isEmpty()){
            return null
        }

        // Returns the first match in list order, so any BookFeeController that is already in
        // handlers before this one wins.
        for (it in handlers) {
            if(it is BookFeeController){
                return it
            }
        }

        return null
    }

    fun getWarnEventPresenter(): BookReaderListener? {
        if(handlers.isEmpty()){
            return null
        }

        for (it in handlers) {
            if(it is BookReaderListener){
                return it
            }
        }

        return null
    }

    /**
     * The base constructor has already run here, so handlers exists. Entries are added in this
     * order: statistics, fee, warn.
     */
    init {
        handlers.add(statisticsPresenter)
        handlers.add(feePresenter)
        handlers.add(warnEventPresenter)
    }

    /**
     * Reads the constructor's feePresenter directly, not the handlers search, so the result does
     * not depend on what handlers holds.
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
}
