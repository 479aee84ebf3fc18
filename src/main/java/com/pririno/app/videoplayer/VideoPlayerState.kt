/*
 * Holds a snapshot of the video player's UI and playback state that can be parcelled as one unit.
 * writeToParcel emits every field in declaration order, with nested objects written inline.
 * VideoPlayerStateCreator rebuilds the object by reading that same sequence by position into the
 * constructor. Booleans travel as ints, enums as their names, and nullable fields behind a 0/1
 * presence flag.
 */
package com.pririno.app.videoplayer

import android.os.Parcel
import android.os.Parcelable
import app.videoplayer.ui.PanelState
import app.videoplayer.ui.PlayerState
import app.videoplayer.ui.SeekDirection

/**
 * QuickSeekAction.equals always returns false, so the generated equals of two distinct instances
 * is false even when every field matches, including for a copy() that reuses the same
 * QuickSeekAction.
 */
data class VideoPlayerState(
    val isPlaying: Boolean = true,
    val controlsVisible: Boolean = false,
    val controlsEnabled: Boolean = true,
    val sidePanelOpened: PanelState = PanelState.Closed,
    val gesturesEnabled: Boolean = true,
    val duration: Long = 1L,
    val currentPosition: Long = 1L,
    val secondaryProgress: Long = 1L,
    val videoSize: Pair<Float, Float> = 1920f to 1080f,
    val draggingProgress: DraggingProgress? = null,
    val playbackState: PlayerState = PlayerState.IDLE,
    val quickSeekAction: QuickSeekAction = QuickSeekAction(SeekDirection.None),
    val isFullscreen: Boolean = false,
    val isLocked: Boolean = false,
    val volumeBeforeMuted: Float? = null,
    val isMuted: Boolean = false,
    val isRotationLocked: Boolean = true,
    val showSideListPanelButton: Boolean = true,
    val showSettingPanelButton: Boolean = true,
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format: adding, removing or reordering a write without the
     * same change in createFromParcel shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(if (this.isPlaying) 1 else 0)
        parcel.writeInt(if (this.controlsVisible) 1 else 0)
        parcel.writeInt(if (this.controlsEnabled) 1 else 0)
        parcel.writeString(this.sidePanelOpened.name)
        parcel.writeInt(if (this.gesturesEnabled) 1 else 0)
        parcel.writeLong(this.duration)
        parcel.writeLong(this.currentPosition)
        parcel.writeLong(this.secondaryProgress)
        // Kotlin's Pair is Serializable, so it goes through Java serialization and comes back
        // through the unchecked cast in the creator.
        parcel.writeSerializable(this.videoSize)
        val draggingProgress = this.draggingProgress
        // Presence flag: 0 means null and nothing follows, while 1 means the two DraggingProgress
        // floats follow.
        if (draggingProgress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            draggingProgress.writeToParcel(parcel, i)
        }
        parcel.writeString(this.playbackState.name)
        // No flag is written because quickSeekAction is non-null; its own writeToParcel adds just
        // the direction name.
        this.quickSeekAction.writeToParcel(parcel, i)
        parcel.writeInt(if (this.isFullscreen) 1 else 0)
        parcel.writeInt(if (this.isLocked) 1 else 0)
        val volumeBeforeMuted = this.volumeBeforeMuted
        // Example: 0.5f writes int 1 and then float 0.5, while null writes only int 0, and the
        // reader then skips readFloat.
        if (volumeBeforeMuted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(volumeBeforeMuted)
        }
        parcel.writeInt(if (this.isMuted) 1 else 0)
        parcel.writeInt(if (this.isRotationLocked) 1 else 0)
        parcel.writeInt(if (this.showSideListPanelButton) 1 else 0)
        parcel.writeInt(if (this.showSettingPanelButton) 1 else 0)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class VideoPlayerStateCreator : Parcelable.Creator<VideoPlayerState> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): VideoPlayerState {
            // Arguments are evaluated left to right, so each read lines up with the constructor
            // parameter in the same position as the matching write.
            return VideoPlayerState(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                PanelState.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readSerializable() as Pair<Float, Float>,
                if (parcel.readInt() == 0) null else DraggingProgress.CREATOR.createFromParcel(parcel),
                PlayerState.valueOf(parcel.readString()!!),
                QuickSeekAction.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(i: Int): Array<VideoPlayerState?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoPlayerState> = VideoPlayerStateCreator()
    }
}
