package com.torbedor.valrovel.book.store.impl.fragment.channel

import com.torbedor.valrovel.book.store.impl.model.ChannelRegionBannerUI
import kotlin.reflect.KClass
import store.ui.BannerListDelegate
import store.ui.HeaderDelegate
import store.ui.NewGroupDelegate
import com.drakeet.multitype.ItemViewDelegate

/**
 * 按数据的 style 选择对应的条目样式
 */
internal val ViewTypeResolver: (Int, ChannelRegionBannerUI) -> KClass<out ItemViewDelegate<ChannelRegionBannerUI, *>> =
    { position: Int, data: ChannelRegionBannerUI ->
        if (data.data.style == "banner_abroad") BannerListDelegate::class
        else if (data.data.style == "ad_menu_os") NewGroupDelegate::class
        else HeaderDelegate::class
    }
