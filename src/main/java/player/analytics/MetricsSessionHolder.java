/*
 * Holds an optional SessionIdHolder, and getSessionId() returns the LogSessionId inside it. The
 * no-arg constructor leaves the holder null and checks through Assertions that the SDK is below
 * 31. The other constructor stores whatever holder it is given. SessionIdHolder.NONE wraps
 * LogSessionId.LOG_SESSION_ID_NONE.
 */
package player.analytics;

import android.media.metrics.LogSessionId;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Objects;

public final class MetricsSessionHolder {
   @Nullable
   public final SessionIdHolder holder;

   public MetricsSessionHolder() {
      this((SessionIdHolder)null);
      Assertions.checkState(Util.SDK_INT < 31);
   }

   public final LogSessionId getSessionId() {
      SessionIdHolder sessionIdHolder = this.holder;
      // Throws NullPointerException when no holder was given, as for any instance built by the
      // no-arg constructor.
      Objects.requireNonNull(sessionIdHolder);
      return sessionIdHolder.sessionId;
   }

   static {
      if (Util.SDK_INT < 31) {
         new MetricsSessionHolder();
      } else {
         SessionIdHolder sessionIdHolder = SessionIdHolder.NONE;
      }
   }

   public MetricsSessionHolder(@Nullable SessionIdHolder sessionIdHolder) {
      this.holder = sessionIdHolder;
   }
   /**
    * A holder for a {@link LogSessionId}.
    */
   public static final class SessionIdHolder {
      public static final SessionIdHolder NONE;
      /**
       * The {@link LogSessionId}.
       */
      public final LogSessionId sessionId;

      public SessionIdHolder(LogSessionId logSessionId) {
         this.sessionId = logSessionId;
      }

      static {
         // NONE is built once, when SessionIdHolder is first loaded.
         NONE = new SessionIdHolder(LogSessionId.LOG_SESSION_ID_NONE);
      }
   }
}
