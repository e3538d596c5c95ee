/*
 * Reuses StoreTextAdapter unchanged for ChannelRegionCategoryGroupUI items.
 */
package store.ui

import com.torbedor.valrovel.book.store.impl.model.ChannelRegionCategoryGroupUI
import store.ui.StoreTextAdapter as BookGroupAdapter

class GroupedBookDelegate: BookGroupAdapter<ChannelRegionCategoryGroupUI>()
