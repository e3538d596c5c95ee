package store.ui

import com.torbedor.valrovel.book.store.impl.model.ChannelRegionCategoryGroupUI

/**
 * All behaviour comes from BookGroupAdapter; this only fixes the item type.
 */
class GroupedBookDelegate: BookGroupAdapter<ChannelRegionCategoryGroupUI>()
