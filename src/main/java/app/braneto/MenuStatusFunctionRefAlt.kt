package app.braneto

import com.torbedor.eva.readUI.RalvoLiaViewModel

/**
 * Second function reference adapter that also forwards a [RalvoLiaViewModel.MenuStatus]
 * callback to [ShortReadFragment.onMenuStatusChanged].
 */
internal class MenuStatusFunctionRefAlt(private val fragment: ShortReadFragment) :
    Function1<RalvoLiaViewModel.MenuStatus, Unit> {

    /**
     * Behaves exactly like MenuStatusFunctionRef; every status goes straight to
     * onMenuStatusChanged.
     */
    override fun invoke(status: RalvoLiaViewModel.MenuStatus) {
        fragment.onMenuStatusChanged(status)
    }
}
