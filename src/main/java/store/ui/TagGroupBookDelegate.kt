/*
 * Reuses StoreTextAdapter unchanged for ChannelRegionTagGroupUI items, imported under an alias.
 */
package store.ui

import com.torbedor.valrovel.book.store.impl.model.ChannelRegionTagGroupUI as ChannelRegionTagGroupItem
import store.ui.StoreTextAdapter as BookGroupAdapter

class TagGroupBookDelegate : BookGroupAdapter<ChannelRegionTagGroupItem>()
