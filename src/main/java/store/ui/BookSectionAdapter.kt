/*
 * Text adapter specialised for channel region section items.
 */
package store.ui

import com.torbedor.valrovel.book.store.impl.model.ChannelRegionUnKnowUI as ChannelRegionTextItem

class BookSectionAdapter : StoreTextAdapter<ChannelRegionTextItem>()
