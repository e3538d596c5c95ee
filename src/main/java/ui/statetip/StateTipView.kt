/*
 * Contract for a view showing error, loading and no-more tips, with an error click handler and its
 * root View.
 */
package ui.statetip

import android.view.View

interface StateTipView {

    var errorTipText: CharSequence?

    var loadingTipText: CharSequence?

    var noMoreTipText: CharSequence?

    fun onError()

    fun onLoading()

    fun onNoMore()

    fun onErrorClick(onClick: (StateTipView) -> Unit)

    fun getView(): View
}
