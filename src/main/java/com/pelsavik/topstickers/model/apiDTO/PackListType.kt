/*
 * Pack list categories that cross a Parcel as the constant's name and are restored with valueOf.
 */
package com.pelsavik.topstickers.model.apiDTO

import android.os.Parcel
import android.os.Parcelable

enum class PackListType : Parcelable {
    TOPS,
    NEW,
    PREMIUM,
    CATEGORY;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<PackListType> {
        override fun createFromParcel(parcel: Parcel): PackListType {
            // A null string throws from !!, and a name that matches no constant throws
            // IllegalArgumentException from valueOf.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PackListType?> {
            return arrayOfNulls(size)
        }
    }

}
