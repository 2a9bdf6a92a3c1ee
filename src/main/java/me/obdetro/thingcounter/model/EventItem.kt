/*
 * Records one value change of a counter: which counter, when, and the count after the change. It
 * is Parcelable and Serializable so events can be passed between Android components.
 */
package me.obdetro.thingcounter.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class EventItem(
    val counterId: Int,
    var time: Long,
    var amt: Int) : Parcelable, Serializable {

    /**
     * Reads the counterId, time and amt fields in the same order that writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readLong(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(counterId)
        parcel.writeLong(time)
        parcel.writeInt(amt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        private const val serialVersionUID = 1L
        @JvmField val CREATOR: Parcelable.Creator<EventItem> = object : Parcelable.Creator<EventItem> {
            override fun createFromParcel(parcel: Parcel): EventItem {
                return EventItem(parcel)
            }

            override fun newArray(size: Int): Array<EventItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
