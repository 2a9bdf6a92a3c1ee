/*
 * Holds one counter's start, end and reset times and a result, and can be passed between Android
 * components as a Parcel or written with Java serialization.
 */
package me.obdetro.thingcounter.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class HistoryItem(val counterId: Int, var startTime: Long, var endTime: Long, var resetTime: Long, var result: Int) : Parcelable, Serializable {
	/**
	 * Reads the fields in the same order that writeToParcel writes them, so swapping any two would
	 * mix up values.
	 */
	private constructor(parcel: Parcel): this(parcel.readInt(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readInt())

	companion object {
		// Pins the serialization version, so stored items still deserialize after compatible class
		// changes.
		private const val serialVersionUID : Long = 1

		@JvmField val CREATOR:Parcelable.Creator<HistoryItem> = object : Parcelable.Creator<HistoryItem> {
			override fun createFromParcel(parcel: Parcel): HistoryItem {
				return HistoryItem(parcel)
			}

			override fun newArray(size: Int): Array<HistoryItem?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(counterId)
		parcel.writeLong(startTime)
		parcel.writeLong(endTime)
		parcel.writeLong(resetTime)
		parcel.writeInt(result)
	}

	override fun describeContents(): Int {
		return 0
	}
}
