package app.braneto

import com.torbedor.eva.readUI.RalvoLiaViewModel

/**
 * Function reference adapter that bridges a [RalvoLiaViewModel.MenuStatus] callback
 * from the ViewModel to the Fragment handler.
 */
internal class MenuStatusFunctionRef(private val fragment: ShortReadFragment) :
    Function1<RalvoLiaViewModel.MenuStatus, Unit> {

    /**
     * Forwards every status unchanged and holds a strong reference to the fragment.
     */
    override fun invoke(status: RalvoLiaViewModel.MenuStatus) {
        fragment.onMenuStatusChanged(status)
    }
}
