/*
 * Fetches bookstore pay info when the pay-detainment provider exists and returns non-null info,
 * then copies it into every ChannelVipUI item of the channel's UI list, leaving other items
 * untouched.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import app.channel.bookstore.ChannelVipUI
import com.torbedor.valrovel.book.store.impl.model.ChannelData
import app.vip.PayDetainmentProvider

/**
 * 获取并覆盖 VIP 信息
 */
internal suspend inline fun applyVipInfo(data: ChannelData) {
    PayDetainmentProvider.locator.instOrNull()?.requestPayInfoForBookStore()?.let { info ->
        for (item in data.uiList) {
            if (item is ChannelVipUI) {
                // A fresh list replaces the old one before filling, so earlier VIP entries are
                // dropped and the item never shares info's list.
                item.data.vipList = arrayListOf()
                item.data.vipList.addAll(info.vipList)
                item.data.schemeId = info.schemeId
                item.data.payMethodName = info.payMethodName
                item.data.payMethodType = info.payMethodType
                item.data.payMethodToken = info.payMethodToken
            }
        }
    }
}
