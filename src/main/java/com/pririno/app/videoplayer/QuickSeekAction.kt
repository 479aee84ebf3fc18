/*
 * Wraps a SeekDirection as a Parcelable whose parcel form is only the enum's constant name, so it
 * can sit inside VideoPlayerState and be written inline there.
 */
package com.pririno.app.videoplayer

import android.os.Parcel
import android.os.Parcelable
import app.videoplayer.ui.SeekDirection
import java.util.Objects

class QuickSeekAction(val direction: SeekDirection) : Parcelable {
    override fun toString(): String {
        return "QuickSeekAction(direction=" + this.direction + ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(this.direction.name)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class QuickSeekActionCreator : Parcelable.Creator<QuickSeekAction> {
        override fun createFromParcel(parcel: Parcel): QuickSeekAction {
            // valueOf throws IllegalArgumentException for a name that is not a SeekDirection
            // constant, and the non-null assertion throws if the parcel holds a null string here.
            return QuickSeekAction(SeekDirection.valueOf(parcel.readString()!!))
        }

        override fun newArray(i: Int): Array<QuickSeekAction?> {
            return arrayOfNulls(i)
        }
    }

    // Never equal, so every new action counts as a state change
    override fun equals(other: Any?): Boolean {
        return false
    }

    /**
     * Hashing by direction still meets the hashCode contract, because equals never holds.
     */
    override fun hashCode(): Int {
        return Objects.hash(this.direction)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuickSeekAction> = QuickSeekActionCreator()
    }
}
