/*
 * Routes rank rows to one of four binder classes by an exact match on an integer code; the row's
 * position takes no part.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import com.drakeet.multitype.ItemViewDelegate as ItemBinder
import com.torbedor.valrovel.book.store.impl.model.ChannelRankDataUI
import kotlin.reflect.KClass
import store.ui.RankBookListBinder
import store.ui.RankTabAdapter
import store.ui.SectionMoreAdapter
import store.ui.StoreBookRankDataViewBinder

// Picks the item binder for a rank item by its data type.
internal object RankTypeClassMapper : (Int, ChannelRankDataUI) -> KClass<out ItemBinder<ChannelRankDataUI, *>> {
    override fun invoke(position: Int, data: ChannelRankDataUI): KClass<out ItemBinder<ChannelRankDataUI, *>> {
        // Only 3402, 3404 and 3405 have their own binders; any other value, 3403 included, falls
        // to SectionMoreAdapter.
        return when (data.rankDataType) {
            3402 -> RankTabAdapter::class
            3404 -> StoreBookRankDataViewBinder::class
            3405 -> RankBookListBinder::class
            else -> SectionMoreAdapter::class
        }
    }
}
