/*
 * Forwards a category click, given as the view and its CategoryInfo, to onCategoryClick on the
 * bound BookChannelViewModel.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import book.channel.viewmodel.BookChannelViewModel
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity, name and JVM signature passed up identify the target method to Kotlin reflection and
 * to equality checks between references.
 */
internal class CategoryClickRef(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    BookChannelViewModel::class.java,
    "onCategoryClick",
    "onCategoryClick(Landroid/view/View;Lcom/torbedor/valrovel/book/store/impl/model/CategoryInfo;)V",
    0
), Function2<View, CategoryInfo, Any?> {
    override fun invoke(trackView: View, categoryInfo: CategoryInfo) {
        (receiver as BookChannelViewModel).onCategoryClick(trackView, categoryInfo)
    }
}
