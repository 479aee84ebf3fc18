/*
 * Declares one callback per playback event, most without arguments, and two value types that say
 * when, and for which media, an event happened. EventTime records a timestamp, a buffered duration
 * and two sets of timeline, window index, optional media period and position, the second set under
 * current* names. It compares by all of these fields. Events pairs a FlagSet of event ids with a
 * SparseArray that holds the EventTime of each id, and onEvents passes a Player together with one
 * such batch.
 */
package player.analytics;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.Arrays;
import java.util.Objects;

/**
 * Receives playback analytics events.
 */
public interface PlayerEventListener {
   /**
    * No method here has a default body, so every implementer must still provide the deprecated
    * ones, such as this.
    */
   @Deprecated
   void onTimelineChangedLegacy();

   void onIsLoadingChanged();

   @Deprecated
   void onLoadingChangedLegacy();

   void onPlayerStateChanged();

   void onPlaybackStateChanged();

   /**
    * Unlike most callbacks here, load events carry an EventTime and the MediaLoadData of the load.
    */
   void onLoadStarted(EventTime eventTime, MediaLoadData mediaLoadData);

   void onIsPlayingChanged();

   void onPlaybackSuppressionChanged();

   void onRepeatModeChanged();

   void onShuffleModeChanged();

   void onSeekStarted();

   void onSeekCompleted();

   void onPlaybackParametersChanged();

   void onAvailableCommandsChanged();

   void onMediaItemTransition();

   @Deprecated
   void onTracksChangedLegacy();

   void onTrackInfoChanged();

   @Deprecated
   void onMetadataChanged();

   void onPlaylistMetadataChanged();

   void onCuesChanged();

   void onSurfaceSizeChanged();

   void onSkipSilenceChanged();

   void onVolumeChanged();

   void onDeviceVolumeChanged();

   void onDeviceInfoChanged();

   void onAudioConfigChanged();

   void onAudioEnabledEvent(DecoderCounters decoderCounters);

   void onRendererStarted();

   void onSourceLoadingStarted();

   void onAudioSinkReset();

   /**
    * Carries the EventTime together with an int reason and the new position in milliseconds.
    */
   void onMediaItemPositionChanged(EventTime eventTime, int reason, long positionMs);

   void onRenderersReady();

   void onLoadCompleted();

   @Deprecated
   void onLoadingStartedLegacy();

   void onLoadError();

   @Deprecated
   void onDecoderReadyLegacy();

   @Deprecated
   void onInitialized();

   void onPositionChangeRequested();

   @Deprecated
   void onIdleLegacy();

   void onSeekBackRequested();

   void onSeekForwardRequested();

   /**
    * Called with a batch: check events.contains(id) before events.getEventTime(id), which throws
    * for ids outside the batch.
    */
   void onEvents(Player player, Events events);

   void onAudioTrackSetup();

   void onStreamReady();

   void onSessionRecovered();

   @Deprecated
   void onAudioOffloadChangedLegacy();

   @Deprecated
   void onTrackSelectionLegacy();

   void onPlaybackReset();

   void onLoadReset();

   void onMediaFeedback();

   void onMediaRouted();

   @Deprecated
   void onStreamResetLegacy();

   /**
    * onLoadError takes no arguments, while this variant carries the MediaLoadData.
    */
   void onLoadErrorOccurred(MediaLoadData loadData);

   void onSessionStarted();

   @Deprecated
   void onAudioSessionReleased();

   void onRendererReset();

   void onVideoFrameReady();

   void onSkip();

   void onFrameDropped();

   @Deprecated
   void onTrackStateChanged();

   @Deprecated
   void onPlayerStateReset();

   void onSourceReady();

   void onSessionEnded();

   void onPlayerReleased();

   void onDrmKeysLoaded();

   void onDrmKeysRemoved();

   void onDrmKeysRestored();

   void onPlayerError(PlaybackException error);

   /**
    * Overloaded by onPositionDiscontinuity(int) below; only this no-argument form is deprecated.
    */
   @Deprecated
   void onPositionDiscontinuity();

   void onPositionDiscontinuity(int reason);

   void onRenderedFirstFrame();

   @Deprecated
   void onSeekProcessed();

   void onVideoSizeChanged(VideoSize videoSize);

   final class EventTime {
      public final long timestampMs;
      public final Timeline timeline;
      public final int windowIndex;
      /**
       * May be null; equals and hashCode both treat a null period like any other value.
       */
      @Nullable
      public final MediaSource.MediaPeriodId mediaPeriodId;
      public final long positionMs;
      /**
       * currentTimeline, currentWindowIndex, currentMediaPeriodId and currentPositionMs form a
       * second set of the same four kinds of value, stored independently of the first.
       */
      public final Timeline currentTimeline;
      public final int currentWindowIndex;
      @Nullable
      public final MediaSource.MediaPeriodId currentMediaPeriodId;
      public final long currentPositionMs;
      public final long bufferedDurationMs;

      public EventTime(long timestampMs, Timeline timeline, int windowIndex,
            @Nullable MediaSource.MediaPeriodId mediaPeriodId, long positionMs, Timeline currentTimeline,
            int currentWindowIndex, @Nullable MediaSource.MediaPeriodId currentMediaPeriodId,
            long currentPositionMs, long bufferedDurationMs) {
         this.timestampMs = timestampMs;
         this.timeline = timeline;
         this.windowIndex = windowIndex;
         this.mediaPeriodId = mediaPeriodId;
         this.positionMs = positionMs;
         this.currentTimeline = currentTimeline;
         this.currentWindowIndex = currentWindowIndex;
         this.currentMediaPeriodId = currentMediaPeriodId;
         this.currentPositionMs = currentPositionMs;
         this.bufferedDurationMs = bufferedDurationMs;
      }

      @Override
      public final boolean equals(@Nullable Object o) {
         if (this == o) {
            return true;
         }
         // Uses getClass rather than instanceof, so only another EventTime can be equal; null is
         // rejected first.
         if (o == null || EventTime.class != o.getClass()) {
            return false;
         }
         EventTime other = (EventTime) o;
         // All ten fields take part; the four object fields go through Guava's Objects.equal, and
         // the primitive ones compare with ==.
         return timestampMs == other.timestampMs
               && windowIndex == other.windowIndex
               && positionMs == other.positionMs
               && currentWindowIndex == other.currentWindowIndex
               && currentPositionMs == other.currentPositionMs
               && bufferedDurationMs == other.bufferedDurationMs
               && com.google.common.base.Objects.equal(timeline, other.timeline)
               && com.google.common.base.Objects.equal(mediaPeriodId, other.mediaPeriodId)
               && com.google.common.base.Objects.equal(currentTimeline, other.currentTimeline)
               && com.google.common.base.Objects.equal(currentMediaPeriodId, other.currentMediaPeriodId);
      }

      @Override
      public final int hashCode() {
         // Hashes the same ten fields that equals compares, boxing the primitives, so two equal
         // EventTimes always get equal hashes; Arrays.hashCode accepts the null period ids.
         return Arrays.hashCode(new Object[] {Long.valueOf(timestampMs), timeline, Integer.valueOf(windowIndex),
               mediaPeriodId, Long.valueOf(positionMs), currentTimeline, Integer.valueOf(currentWindowIndex),
               currentMediaPeriodId, Long.valueOf(currentPositionMs), Long.valueOf(bufferedDurationMs)});
      }
   }

   final class Events {
      /**
       * Event ids in this batch; contains() answers from here.
       */
      public final FlagSet flags;
      /**
       * Holds exactly one entry per flag, keyed by event id, as the constructor enforces.
       */
      public final SparseArray<EventTime> eventTimes;

      public Events(FlagSet flags, SparseArray<EventTime> eventTimes) {
         this.flags = flags;
         // Keeps only the event times of the events contained in the flag set.
         SparseArray<EventTime> flaggedEventTimes = new SparseArray<>(flags.size());
         for (int i = 0; i < flags.size(); i++) {
            // flags.get(i) returns the i-th event id in the set; it is not a true/false test of id
            // i.
            int event = flags.get(i);
            EventTime eventTime = eventTimes.get(event);
            // A flagged event that is missing from eventTimes throws NullPointerException: flags
            // {1, 4} with times only for 4 and 7 throws at id 1.
            Objects.requireNonNull(eventTime);
            flaggedEventTimes.append(event, eventTime);
         }
         this.eventTimes = flaggedEventTimes;
      }

      /**
       * Throws NullPointerException for an event not in this batch, so call contains(event) first.
       */
      public final EventTime getEventTime(int event) {
         EventTime eventTime = eventTimes.get(event);
         Objects.requireNonNull(eventTime);
         return eventTime;
      }

      public final boolean contains(int event) {
         // Gives the same membership as eventTimes, because the constructor stores one EventTime
         // per flag.
         return flags.contains(event);
      }
   }
}
