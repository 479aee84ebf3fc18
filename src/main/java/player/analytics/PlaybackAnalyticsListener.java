/*
 * Adds audio and video renderer callbacks to the four inherited listener interfaces. They cover
 * decoder set-up and release, input format changes, codec and sink errors, underruns, dropped
 * frames and frame timing. Beyond events, it declares setPlayer, which takes a Player together
 * with a Looper, addListener for PlayerEventListener receivers, onMediaPeriodSelected and release.
 * None of its own methods has a default body, so implementers must supply each one.
 */
package player.analytics;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.List;

/**
 * Receives player, media source, bandwidth and DRM events.
 */
public interface PlaybackAnalyticsListener extends Player.Listener, MediaSourceEventListener,
        BandwidthMeter.EventListener, DrmSessionEventListener {
   void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

   void onAudioInputFormatChanged(Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation);

   void onVideoFrameProcessed(long timeUs, int count);

   void onVideoDecoderReleased(String decoderName);

   void onVideoSurfaceRendered(Object output, long renderTimeMs);

   void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

   void onVideoFrameProcessingOffset(int frameCount, long totalProcessingOffsetUs, long offsetSampleCount);

   void onAudioSinkError(Exception error);

   void onAudioCodecError(Exception error);

   void onAudioDisabled(DecoderCounters decoderCounters);

   void onAudioEnabled(DecoderCounters decoderCounters);

   void onAudioDecoderReleased(String decoderName);

   void onVideoEnabled(DecoderCounters decoderCounters);

   void onVideoDisabled(DecoderCounters decoderCounters);

   void onVideoInputFormatChanged(Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation);

   void onVideoCodecError(Exception error);

   void onAudioUnderrun(long value);

   void onDroppedFrames(int droppedFrames, long elapsedMs);

   void release();

   void onMediaPeriodSelected(List<MediaSource.MediaPeriodId> mediaPeriods, @Nullable MediaSource.MediaPeriodId mediaPeriod);

   /**
    * PlayerEventListener declares a method with this same signature.
    */
   void onAudioSinkReset();

   void setPlayer(Player player, Looper looper);

   /**
    * Takes the PlayerEventListener type from this package, whose callbacks carry EventTime and
    * Events.
    */
   void addListener(PlayerEventListener eventListener);
}
