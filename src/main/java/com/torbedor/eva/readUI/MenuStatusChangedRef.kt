/*
 * Passes each non-null menu status to the fragment's menu view update and skips null.
 */
package com.torbedor.eva.readUI

internal class MenuStatusChangedRef(private val fragment: RalvoLiaFragment) : (RalvoLiaViewModel.MenuStatus?) -> Unit {
    override fun invoke(data: RalvoLiaViewModel.MenuStatus?) {
        fragment.updateMenuView(data ?: return)
    }
}
