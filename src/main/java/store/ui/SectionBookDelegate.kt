/*
 * Reuses StoreTextAdapter unchanged for ChannelRegionSectionUI items.
 */
package store.ui

import com.torbedor.valrovel.book.store.impl.model.ChannelRegionSectionUI
import store.ui.StoreTextAdapter as BookGroupAdapter

class SectionBookDelegate : BookGroupAdapter<ChannelRegionSectionUI>()
