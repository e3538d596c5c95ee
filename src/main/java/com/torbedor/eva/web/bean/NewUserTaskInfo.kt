/*
 * Holds two timestamps for a new-user task and makes them Parcelable by hand, so writeToParcel and
 * the creator must keep the same field order: lastTimestamp first, then firstTimestamp.
 */
package com.torbedor.eva.web.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * lastTimestamp comes first, so using its default needs a named argument, for example
 * NewUserTaskInfo(firstTimestamp = 5L) gives lastTimestamp 0.
 */
data class NewUserTaskInfo(var lastTimestamp: Long = 0L, var firstTimestamp: Long) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lastTimestamp)
        parcel.writeLong(firstTimestamp)
    }

    companion object {

        private class TaskInfoCreator: Parcelable.Creator<NewUserTaskInfo> {

            override fun createFromParcel(parcel: Parcel): NewUserTaskInfo {
                // The read order must match the write order in writeToParcel. If these two reads
                // are swapped, the two values end up in each other's fields without any error.
                val lastTimestamp = parcel.readLong()
                val firstTimestamp = parcel.readLong()
                return NewUserTaskInfo(lastTimestamp, firstTimestamp)
            }

            override fun newArray(size: Int): Array<NewUserTaskInfo?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NewUserTaskInfo> = TaskInfoCreator()
    }
}
