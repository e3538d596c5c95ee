package store.ui

import com.torbedor.valrovel.book.store.impl.model.ChannelRegionTagGroupUI as ChannelRegionTagGroupItem

/**
 * All behaviour comes from BookGroupAdapter; this only fixes the item type.
 */
class TagGroupBookDelegate : BookGroupAdapter<ChannelRegionTagGroupItem>()
