/*
 * Chooses one of seven binder classes for a region section from its style string alone; the
 * position argument is ignored.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import com.drakeet.multitype.ItemViewDelegate as ItemBinder
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionSectionUI
import kotlin.reflect.KClass
import store.ui.ChannelBookCardAdapter
import store.ui.ChannelBookRowAdapter
import store.ui.SectionBookDelegate as DefaultSectionBinder
import store.ui.HorizontalBookListBinder
import store.ui.StoreItemSingleHorizonSlidingDescBinder as HorizontalBookSectionBinder
import store.ui.SectionAdapter
import store.ui.StoreSectionViewBinder

// Picks the item binder for a region section by its style; unknown or missing styles use the default binder.
internal object RegionStyleClassMapper : (Int, ChannelRegionSectionUI) -> KClass<out ItemBinder<ChannelRegionSectionUI, *>> {
    /**
     * Only data.data.style is consulted, so two sections with the same style always get the same
     * binder wherever they sit in the list.
     */
    override fun invoke(position: Int, data: ChannelRegionSectionUI): KClass<out ItemBinder<ChannelRegionSectionUI, *>> {
        val style = data.data.style
        // Three styles share SectionAdapter and three share StoreSectionViewBinder. Matching is
        // exact and case-sensitive, so section_stype_1column_feed would fall to
        // DefaultSectionBinder rather than ChannelBookCardAdapter.
        return when (style) {
            "SECTION_STYPE_1COLUMN_FEED" -> ChannelBookCardAdapter::class
            "billboard_1_n_tag" -> SectionAdapter::class
            "billboard_1_n_abord" -> SectionAdapter::class
            "billboard_1_4_abord" -> StoreSectionViewBinder::class
            "billboard_2_4_new" -> StoreSectionViewBinder::class
            "billboard_2_n_tag" -> SectionAdapter::class
            "class_bill_2nfeed_os" -> ChannelBookRowAdapter::class
            "SECTION_STYPE_SIDELIP_BIGLPIC" -> HorizontalBookSectionBinder::class
            "SECTION_STYPE_2ROWS_4COLUMNS" -> StoreSectionViewBinder::class
            "SECTION_STYPE_SIDELIP_SMAALLPIC" -> HorizontalBookListBinder::class
            else -> DefaultSectionBinder::class
        }
    }
}
