package com.torbedor.valrovel.wallet.impl.database

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "table_pay_detainment_dialog"
)
/**
 * The type defaults to the in-read dialog string, and an id of 0 tells Room to generate a new key
 * when the row is inserted.
 */
data class PayDetainmentItem(

    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    @ColumnInfo(name = "user_id")
    val userId: String = "",

    @ColumnInfo(name = "type")
    val type: String = "pay_detainment_dialog_in_read",

    @ColumnInfo(name = "time")
    val time: Long = 0

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(userId)
        dest.writeString(type)
        dest.writeLong(time)
    }

    class Creator : Parcelable.Creator<PayDetainmentItem> {
        /**
         * Reads the fields in the order writeToParcel wrote them. The !! operators rely on userId
         * and type being non-null, which their types guarantee.
         */
        override fun createFromParcel(source: Parcel): PayDetainmentItem {
            return PayDetainmentItem(
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readLong()
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<PayDetainmentItem?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up by that exact name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PayDetainmentItem> = Creator()
    }
}
