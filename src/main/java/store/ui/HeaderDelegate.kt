package store.ui

import com.torbedor.valrovel.book.store.impl.model.ChannelRegionBannerUI

/**
 * All behaviour comes from BookGroupAdapter; this only fixes the item type.
 */
class HeaderDelegate(): BookGroupAdapter<ChannelRegionBannerUI>()
