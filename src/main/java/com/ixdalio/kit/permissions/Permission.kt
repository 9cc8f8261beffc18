/*
 * Holds a permission name, its description and a result code, which defaults to -2, and moves them
 * through a Parcel. CREATOR reads the fields back in the same order that writeToParcel writes
 * them.
 */
package com.ixdalio.kit.permissions

import android.os.Parcel
import android.os.Parcelable

data class Permission (
    val name: String,
    val description: String,
    var result: Int = -2
):Parcelable{
    companion object{
        @JvmField
        val CREATOR = object:Parcelable.Creator<Permission>{
            override fun newArray(size: Int): Array<Permission?> {
               return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): Permission {
                // The read order must match writeToParcel, and a null string here throws.
                return Permission(source.readString()!!, source.readString()!!, source.readInt())
            }

        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.description)
        // 写入其他需要持久化的字段
        dest.writeInt(this.result)
    }
}
