/*
 * Chooses which item binder class renders a ChannelCategoryDataUI entry in a multi-type list; a
 * single shared instance without state serves every call.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import com.drakeet.multitype.ItemViewDelegate as ItemBinder
import com.torbedor.valrovel.book.store.impl.model.ChannelCategoryDataUI
import kotlin.Function2
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass
import store.ui.CategoryBookDelegate
import store.ui.CategoryBookGroupAdapter
import store.ui.CategoryTabDelegate
import store.ui.SectionCategoryBinder

/**
 * Only dataUI.categoryType decides the binder, and the position is ignored.
 */
internal class CategoryTypeLambda private constructor() : Lambda<KClass<out ItemBinder<ChannelCategoryDataUI, *>>>(2), Function2<Int, ChannelCategoryDataUI, KClass<out ItemBinder<ChannelCategoryDataUI, *>>> {
    // Picks the item binder for a category block by its category type
    override fun invoke(position: Int, dataUI: ChannelCategoryDataUI): KClass<out ItemBinder<ChannelCategoryDataUI, *>> {
        val categoryType: Int = dataUI.categoryType;
        val binderClass: KClass<*>;
        // Three type codes each map to one binder, and every other code, unknown or new, falls to
        // SectionCategoryBinder; for example 3404 gives CategoryBookGroupAdapter and 9999 gives
        // SectionCategoryBinder.
        when(categoryType) {
            3403 -> {
                binderClass = CategoryTabDelegate::class
            }
            3404 -> {
                binderClass = CategoryBookGroupAdapter::class
            }
            3405 -> {
                binderClass = CategoryBookDelegate::class
            }
            else -> {
                binderClass = SectionCategoryBinder::class;
            }
        }

        // Each class chosen above has to bind ChannelCategoryDataUI items, since this cast is not
        // checked against the type arguments.
        return binderClass as KClass<out ItemBinder<ChannelCategoryDataUI, *>>;
    }

    companion object {
        public val instance: CategoryTypeLambda = CategoryTypeLambda()
    }
}
