/*
 * Parcelable name and path pair, written and read back in that order.
 */
package com.example.savefromNew.common.model

import android.os.Parcel
import android.os.Parcelable

class DirectoryPathElement(val name: String, val path: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DirectoryPathElement> {
        override fun createFromParcel(parcel: Parcel): DirectoryPathElement {
            // The read order has to match writeToParcel; !! throws if the Parcel holds a null
            // string.
            return DirectoryPathElement(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DirectoryPathElement?> {
            return arrayOfNulls(size)
        }
    }
}
