/*
 * Groups PayMethod items under a recharge type and display name, with flags stored as ints where
 * only 1 means true. Its parcel layout starts with four header values. A presence flag follows,
 * then a count, then each item in PayMethod's own layout. The constructor and writeToParcel must
 * agree on that layout.
 */
package com.torbedor.valrovel.vip.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PayMethodGroup(
    @SerializedName("recharge_type")
    var rechargeType: Int = -1,
    @SerializedName("pay_method")
    var name: String = "",
    @SerializedName("selected")
    var defaultSelected: Int = 0,
    @SerializedName("recommend")
    val mark: Int = 0,
    @SerializedName("sub_recharge_list")
    val list: List<PayMethod>? = null
) : Parcelable {

    /**
     * Only exactly 1 counts as selected, so 0, 2 or -1 all read as false.
     */
    val isDefaultSelected: Boolean
        get() = defaultSelected == 1

    val isMark: Boolean
        get() = mark == 1

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else mutableListOf<PayMethod>().apply {
            repeat(parcel.readInt()) {
                add(PayMethod.CREATOR.createFromParcel(parcel))
            }
        }
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayMethodGroup> = GroupParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rechargeType)
        dest.writeString(name)
        dest.writeInt(defaultSelected)
        dest.writeInt(mark)

        // A list of two is written as 1, 2, then both PayMethod layouts back to back. Null is
        // written as a single 0.
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(list.size)
            list.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    class GroupParcelCreator : Parcelable.Creator<PayMethodGroup> {
        override fun createFromParcel(source: Parcel): PayMethodGroup {
            return PayMethodGroup(source)
        }

        override fun newArray(size: Int): Array<PayMethodGroup?> {
            return arrayOfNulls(size)
        }
    }
}
