package com.torbedor.valrovel.book.store.impl.model

import android.os.Parcel
import android.os.Parcelable
import app.channel.bookstore.ChannelVipUI
import app.channel.bookstore.DiffItem
import com.google.gson.annotations.SerializedName
import com.torbedor.valrovel.vip.model.VipGearUI

/**
 * 一级区域 - VIP 信息卡 (style ad_vip_user_hhb)
 *
 * The channel JSON only places the card. Its gears and pay method come from the book-store VIP
 * scheme (applyVipInfo fills them in), so they are not read by Gson and not parcelled.
 */
data class ChannelVipData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("style")
    val style: String? = null
) : ChannelRegionData() {

    @Transient
    var vipList: MutableList<VipGearUI> = arrayListOf()

    @Transient
    var schemeId: String = ""

    @Transient
    var payMethodName: String? = ""

    @Transient
    var payMethodType: Int = 0

    @Transient
    var payMethodToken: String? = ""

    /**
     * Whether an account was signed in when the list was last bound; the channel page stamps it.
     */
    @Transient
    var isLogin: Boolean = false

    /**
     * One card, shown even before the gears arrive (the binder hides the gear row while vipList is
     * empty).
     */
    override val uiList: List<DiffItem<*>> by lazy {
        listOf(ChannelVipUI(this))
    }

    override fun areItemsTheSame(other: Any?): Boolean {
        return other is ChannelVipData && id == other.id
    }

    /**
     * Always false, like ChannelVipUI, so the card is rebound whenever the list is refreshed.
     */
    override fun areContentsTheSame(other: Any?): Boolean {
        return false
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(style)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChannelVipData> {
        override fun createFromParcel(parcel: Parcel): ChannelVipData {
            return ChannelVipData(
                id = parcel.readString(),
                name = parcel.readString(),
                style = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ChannelVipData?> {
            return arrayOfNulls(size)
        }
    }
}
