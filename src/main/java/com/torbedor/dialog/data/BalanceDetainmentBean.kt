/*
 * Holds a retention offer whose chapter count and gift amount Gson maps from target_chapter_count
 * and gift_amount, plus a mutable bookId; a Parcel carries all three as ints in field order.
 */
package com.torbedor.dialog.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BalanceDetainmentBean(
    @SerializedName(value = "target_chapter_count")
    val leftChapterNum: Int,
    @SerializedName(value = "gift_amount")
    val amount: Int,
    @Expose(serialize = false, deserialize = false)
    var bookId: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(leftChapterNum)
            writeInt(amount)
            writeInt(bookId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BalanceDetainmentBean> = BalanceDetainmentBeanCreator()
    }

    class BalanceDetainmentBeanCreator : Parcelable.Creator<BalanceDetainmentBean> {
        override fun createFromParcel(parcel: Parcel): BalanceDetainmentBean =
            parcel.run {
                BalanceDetainmentBean(
                    this.readInt(), this.readInt(), this.readInt()
                )
            }

        override fun newArray(size: Int): Array<out BalanceDetainmentBean?> {
            return arrayOfNulls(size)
        }
    }
}
