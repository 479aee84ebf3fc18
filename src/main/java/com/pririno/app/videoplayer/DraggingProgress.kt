/*
 * A Parcelable pair of floats, finalTime and diffTime, written as two raw floats with no header,
 * so a reader must consume exactly two.
 */
package com.pririno.app.videoplayer

import android.os.Parcel
import android.os.Parcelable

data class DraggingProgress(val finalTime: Float, val diffTime: Float) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeFloat(this.finalTime)
        parcel.writeFloat(this.diffTime)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class DraggingProgressCreator : Parcelable.Creator<DraggingProgress> {
        override fun createFromParcel(parcel: Parcel): DraggingProgress {
            // Kotlin evaluates arguments left to right, so the first float read becomes finalTime
            // and the second becomes diffTime, matching the order in writeToParcel.
            return DraggingProgress(parcel.readFloat(), parcel.readFloat())
        }

        override fun newArray(i: Int): Array<DraggingProgress?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DraggingProgress> = DraggingProgressCreator()
    }
}
