/*
 * Passes each non-null menu status to the fragment's status-bar update and ignores null.
 */
package com.torbedor.eva.readUI

internal class CatalogWindowStatusRef(private val fragment: RalvoLiaFragment) : (RalvoLiaViewModel.MenuStatus?) -> Unit {
    override fun invoke(data: RalvoLiaViewModel.MenuStatus?) {
        fragment.updateStatusBar(data ?: return)
    }
}
