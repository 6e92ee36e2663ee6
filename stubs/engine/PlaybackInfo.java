// Stand-in for the media library's playback info (engine.PlaybackInfo): an immutable snapshot of the
// player's state. c0.c0_2 is its one implementation. The position is positionUs at updateTimeMs
// (elapsedRealtime) and advances with the speed while playing.
package engine;

import android.os.SystemClock;

import media.Timeline;
import source.PeriodId;

/**
 * Holds only ten fields of the library's much larger playback info, with no loading period,
 * buffered position or track state, and makes its copies through an abstract copy rather than
 * building them itself.
 */
public abstract class PlaybackInfo {
    public final Timeline timeline;
    public final PeriodId periodId;
    public final long requestedPositionUs;
    public final long positionUs;
    public final long updateTimeMs;
    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    public final int state;
    public final boolean playWhenReady;
    public final int suppressionReason;
    public final V.N_2 error;
    public final V.O_2 parameters;

    protected PlaybackInfo(Timeline timeline, PeriodId periodId, long requestedPositionUs, long positionUs, long updateTimeMs,
            int state, boolean playWhenReady, int suppressionReason, V.N_2 error, V.O_2 parameters) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedPositionUs = requestedPositionUs;
        this.positionUs = positionUs;
        this.updateTimeMs = updateTimeMs;
        this.state = state;
        this.playWhenReady = playWhenReady;
        this.suppressionReason = suppressionReason;
        this.error = error;
        this.parameters = parameters;
    }

    protected abstract PlaybackInfo copy(Timeline timeline, PeriodId periodId, long requestedPositionUs, long positionUs, long updateTimeMs,
            int state, boolean playWhenReady, int suppressionReason, V.N_2 error, V.O_2 parameters);

    public boolean isPlaying() {
        return state == 3 && playWhenReady && suppressionReason == 0;
    }

    public long positionAt(long nowMs) {
        return isPlaying() ? positionUs + (long) ((nowMs - updateTimeMs) * 1000L * parameters.a) : positionUs;
    }

    // Every copy restarts the clock from the current position, so the position stays continuous.
    private PlaybackInfo next(int state, boolean playWhenReady, int suppressionReason, V.N_2 error, V.O_2 parameters) {
        long now = SystemClock.elapsedRealtime();
        return copy(timeline, periodId, requestedPositionUs, positionAt(now), now, state, playWhenReady, suppressionReason, error, parameters);
    }

    public PlaybackInfo withState(int state) {
        return next(state, playWhenReady, suppressionReason, error, parameters);
    }

    public PlaybackInfo withError(V.N_2 error) {
        return next(state, playWhenReady, suppressionReason, error, parameters);
    }

    public PlaybackInfo withPlayWhenReady(boolean playWhenReady, int suppressionReason) {
        return next(state, playWhenReady, suppressionReason, error, parameters);
    }

    public PlaybackInfo withParameters(V.O_2 parameters) {
        return next(state, playWhenReady, suppressionReason, error, parameters);
    }

    public PlaybackInfo withPosition(Timeline timeline, PeriodId periodId, long positionUs) {
        return copy(timeline, periodId, positionUs, positionUs, SystemClock.elapsedRealtime(), state, playWhenReady, suppressionReason, error, parameters);
    }
}
