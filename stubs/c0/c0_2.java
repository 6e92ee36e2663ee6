// Stand-in for the media library's playback info under its short name (c0.c0_2): the same immutable
// object as engine.PlaybackInfo, with the short field names set from the same values, and the track
// selection (i), kept by every copy.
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
    public final Selection i;

    public c0_2(Timeline timeline, PeriodId periodId, long requestedPositionUs, long positionUs, long updateTimeMs,
            int state, boolean playWhenReady, int suppressionReason, V.N_2 error, V.O_2 parameters) {
        this(timeline, periodId, requestedPositionUs, positionUs, updateTimeMs, state, playWhenReady, suppressionReason, error, parameters, Selection.NONE);
    }

    private c0_2(Timeline timeline, PeriodId periodId, long requestedPositionUs, long positionUs, long updateTimeMs,
            int state, boolean playWhenReady, int suppressionReason, V.N_2 error, V.O_2 parameters, Selection selection) {
        super(timeline, periodId, requestedPositionUs, positionUs, updateTimeMs, state, playWhenReady, suppressionReason, error, parameters);
        a = timeline;
        b = periodId;
        e = state;
        n = suppressionReason;
        o = parameters;
        s = positionUs;
        i = selection;
    }

    @Override protected c0_2 copy(Timeline timeline, PeriodId periodId, long requestedPositionUs, long positionUs, long updateTimeMs,
            int state, boolean playWhenReady, int suppressionReason, V.N_2 error, V.O_2 parameters) {
        return new c0_2(timeline, periodId, requestedPositionUs, positionUs, updateTimeMs, state, playWhenReady, suppressionReason, error, parameters, i);
    }

    /** This info with the tracks a decoder found in the item; this engine decodes nothing, so it never calls it itself. */
    public c0_2 withTracks(V.e0_2 tracks) {
        return new c0_2(timeline, periodId, requestedPositionUs, positionUs, updateTimeMs, state, playWhenReady, suppressionReason, error, parameters, new Selection(tracks));
    }

    public c0_2 g(int state) {
        return (c0_2) withState(state);
    }

    public c0_2 f(V.O_2 parameters) {
        return (c0_2) withParameters(parameters);
    }

    /** The track selection: the item's track groups (none until withTracks gives them). */
    public static final class Selection {
        static final Selection NONE = new Selection(V.e0_2.EMPTY);
        public final V.e0_2 d;

        Selection(V.e0_2 tracks) {
            d = tracks;
        }
    }
}
