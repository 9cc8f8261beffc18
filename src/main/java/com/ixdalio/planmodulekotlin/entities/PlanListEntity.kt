package com.ixdalio.planmodulekotlin.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * 培训计划（列表的一项），handed to the detail screen as a Parcelable extra.
 */
data class PlanListEntity(
    var id: String?,
    var name: String?,
    var image_url: String?,
    var end_at: String?,
    var user_name: String?,
    var status: Int?,
    var assess_value: String?,
    var plan_finish_progress: String?,
    var assess_status: String?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?, parcel.readString(), parcel.readString(), parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(image_url)
        dest.writeString(end_at)
        dest.writeString(user_name)
        dest.writeValue(status)
        dest.writeString(assess_value)
        dest.writeString(plan_finish_progress)
        dest.writeString(assess_status)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PlanListEntity> {
        override fun createFromParcel(parcel: Parcel) = PlanListEntity(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PlanListEntity>(size)
    }
}
