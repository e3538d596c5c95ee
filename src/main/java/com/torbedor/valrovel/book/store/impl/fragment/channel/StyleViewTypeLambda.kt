package com.torbedor.valrovel.book.store.impl.fragment.channel

import com.drakeet.multitype.ItemViewDelegate as ItemBinder
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionCategoryGroupUI
import kotlin.Function2
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass
import store.ui.CategoryGroupBinder
import store.ui.GroupedBookDelegate

/**
 * The position is ignored. The style match is exact and case-sensitive, so any other spelling
 * gets the grouped binder.
 */
internal class StyleViewTypeLambda private constructor() : Lambda<KClass<out ItemBinder<ChannelRegionCategoryGroupUI, *>>>(2), Function2<Int, ChannelRegionCategoryGroupUI, KClass<out ItemBinder<ChannelRegionCategoryGroupUI, *>>> {
    // Single-row style groups get their own binder, all others the grouped one
    override fun invoke(position: Int, group: ChannelRegionCategoryGroupUI): KClass<out ItemBinder<ChannelRegionCategoryGroupUI, *>> = if(group.data.style == "CATEGORY_STYLE_SINGLE_ROW") CategoryGroupBinder::class else GroupedBookDelegate::class

    companion object {
        /**
         * This one instance is shared by every caller, because the class holds no fields.
         */
        public val instance: StyleViewTypeLambda = StyleViewTypeLambda()
    }
}
