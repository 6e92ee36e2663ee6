// Stand-in for the media library's playback info under its short name (c0.c0_2): the same immutable
// object as engine.PlaybackInfo, with the short field names set from the same values.
package c0;

import engine.PlaybackInfo;
import media.Timeline;
import source.PeriodId;

public final class c0_2 extends PlaybackInfo {
    public final V.X_2 a;
    public final m0.B_2 b;
    public final int e;
    public final int n;
    public final V.O_2 o;
    public final long s;
    public final Selection i = Selection.NONE;

    public c0_2(Timeline timeline, PeriodId periodId, long requestedPositionUs, long positionUs, long updateTimeMs,
            int state, boolean playWhenReady, int suppressionReason, V.N_2 error, V.O_2 parameters) {
        super(timeline, periodId, requestedPositionUs, positionUs, updateTimeMs, state, playWhenReady, suppressionReason, error, parameters);
        a = timeline;
        b = periodId;
        e = state;
        n = suppressionReason;
        o = parameters;
        s = positionUs;
    }

    @Override protected c0_2 copy(Timeline timeline, PeriodId periodId, long requestedPositionUs, long positionUs, long updateTimeMs,
            int state, boolean playWhenReady, int suppressionReason, V.N_2 error, V.O_2 parameters) {
        return new c0_2(timeline, periodId, requestedPositionUs, positionUs, updateTimeMs, state, playWhenReady, suppressionReason, error, parameters);
    }

    public c0_2 g(int state) {
        return (c0_2) withState(state);
    }

    public c0_2 f(V.O_2 parameters) {
        return (c0_2) withParameters(parameters);
    }

    /** The track selection; this engine reports no tracks, so it is always empty. */
    public static final class Selection {
        static final Selection NONE = new Selection();
        public final V.e0_2 d = V.e0_2.EMPTY;
    }
}
