// Stand-in for the media library's player under its short name (c0.E_2): the same object as
// engine.PlayerImpl, one state, with the short members the app calls. C counts operations the app
// started under the short name; it is added to pendingAcks before any of them can be answered.
package c0;

import android.view.Surface;

import engine.InternalPlayer;
import engine.PlayerImpl;
import media.Timeline;

public final class E_2 extends PlayerImpl {
    public final Timeline.Period n;
    public c0_2 X_3;
    public final Listeners l;
    public final p0.u_2 h;
    /** Scratch window for V.X_2.n. */
    public final Object a = new V.W_2();
    public final Updates j = new Updates(this);
    public final d0.g_2 r;
    public int C;
    public final InternalPlayer k;
    public final AppThread i = new AppThread();
    public final AudioFocus y;
    /** Video scaling mode. */
    public int N;
    public Surface surface;
    public boolean released;

    public E_2(r_2 builder) {
        super((m0.o_2) builder.d.get());
        n = period;
        X_3 = (c0_2) playbackInfo;
        l = listenerSet;
        h = (p0.u_2) builder.e.get();
        r = analytics;
        k = internalPlayer;
        y = audioFocus;
    }

    @Override protected void infoChanged() {
        X_3 = (c0_2) playbackInfo;
    }

    private void foldAcks() {
        pendingAcks += C;
        C = 0;
    }

    public void F() {
        verifyThread();
    }

    /** A message to the renderers of a track type; this engine has no renderers, so none receives it. */
    public void w(int trackType, int messageType, int payload) {
        verifyThread();
    }

    public void z(Surface surface) {
        verifyThread();
        this.surface = surface;
    }

    public void x(boolean playWhenReady) {
        verifyThread();
        int command = audioFocus.update(playbackInfo.state, playWhenReady);
        applyPlayWhenReady(command, command == -1 ? 2 : 1, playWhenReady);
    }

    public int o() {
        return playbackState();
    }

    public boolean n() {
        return playWhenReady();
    }

    public V.X_2 l() {
        return playbackInfo.timeline;
    }

    /** Playing an ad: never, this engine has none. */
    public boolean q() {
        return playbackInfo.periodId.isAd();
    }

    /** Current item index, -1 with no item. */
    public int h() {
        return windowIndexOf(playbackInfo);
    }

    public long j() {
        return currentPosition();
    }

    public PeriodPosition s(V.X_2 timeline, int windowIndex, long positionMs) {
        return periodPositionFor((Timeline) timeline, windowIndex, positionMs);
    }

    public c0_2 r(c0_2 info, V.X_2 timeline, PeriodPosition position) {
        return (c0_2) maskTimeline(info, (Timeline) timeline, position);
    }

    public long k(c0_2 info) {
        return positionUsOf(info);
    }

    public void C(c0_2 info, int timelineChangeReason, boolean positionDiscontinuity, int discontinuityReason,
            long discontinuityPositionUs, int oldMaskingWindowIndex) {
        foldAcks();
        updatePlaybackInfo(info, timelineChangeReason, positionDiscontinuity, discontinuityReason, discontinuityPositionUs, oldMaskingWindowIndex);
    }

    /** Stops: state idle, the item's loading dropped; error is the error to keep (null for none). */
    public void A(Object error) {
        verifyThread();
        c0_2 info = (c0_2) playbackInfo.withError((V.N_2) error).withState(1);
        pendingAcks++;
        internalPlayer.send(InternalPlayer.MSG_STOP, 0, 0, error);
        updatePlaybackInfo(info, 0, false, 5, TIME_UNSET, -1);
    }

    /** Releases the player: its thread ends and listeners hear nothing more. */
    public void u() {
        verifyThread();
        if (released) return;
        released = true;
        internalPlayer.release();
        appHandler.removeCallbacksAndMessages(null);
        listenerSet.release();
        analytics.listeners.release();
        surface = null;
    }

    /** Receiver of the internal player's updates: the player itself (h). */
    public static final class Updates {
        public final E_2 h;

        Updates(E_2 player) {
            h = player;
        }
    }

    /** Runs tasks on the player's thread. */
    public final class AppThread {
        public void c(Runnable task) {
            foldAcks();
            appHandler.post(task);
        }
    }
}
