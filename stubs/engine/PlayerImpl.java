// Stand-in for the media library's player implementation (engine.PlayerImpl). c0.E_2 is the one
// subclass: the same object under its short names. This side runs on the thread whose looper the
// player was created on: it masks each change into playbackInfo at once, counts it in pendingAcks,
// sends it to the InternalPlayer, and takes the InternalPlayer's answers through DispatchRunnable 2.
package engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import analytics.AnalyticsDispatcher;
import media.Timeline;
import source.PeriodId;
import source.ShuffleIndices;

public abstract class PlayerImpl {
    public static final long TIME_UNSET = -9223372036854775807L;

    public final Looper appLooper;
    public final Handler appHandler;
    public final m0.o_2 sourceFactory;
    public final AnalyticsDispatcher analytics = new AnalyticsDispatcher();
    public final Listeners listenerSet;
    public final AudioFocus audioFocus = new AudioFocus();
    public final Timeline.Period period = new Timeline.Period();
    public final ArrayList<Object> sourceHolders = new ArrayList<>();
    public ShuffleIndices shuffleOrder = new ShuffleIndices(new int[0], new Random());
    public final boolean lazyPreparation = false;
    public PlaybackInfo playbackInfo;
    public final InternalPlayer internalPlayer;
    public int pendingAcks;
    public boolean hasPendingDiscontinuity;
    public int pendingDiscontinuityReason;
    public int maskingWindowIndex = -1;
    public long maskingWindowPositionMs;

    protected PlayerImpl(m0.o_2 sourceFactory) {
        Looper looper = Looper.myLooper();
        appLooper = looper != null ? looper : Looper.getMainLooper();
        appHandler = new Handler(appLooper);
        listenerSet = new Listeners(appHandler);
        this.sourceFactory = sourceFactory;
        playbackInfo = new c0.c0_2(Timeline.EMPTY, PeriodId.NONE, 0, 0, SystemClock.elapsedRealtime(), 1, false, 0, null, new V.O_2(1f));
        internalPlayer = new InternalPlayer(this, playbackInfo);
    }

    /** Called after playbackInfo changes. */
    protected void infoChanged() {
    }

    public void verifyThread() {
        if (Looper.myLooper() != appLooper) throw new IllegalStateException("Player is accessed on the wrong thread");
    }

    public int playbackState() {
        return playbackInfo.state;
    }

    public boolean playWhenReady() {
        return playbackInfo.playWhenReady;
    }

    public int windowIndexOf(PlaybackInfo info) {
        return info.timeline.isEmpty() ? maskingWindowIndex : info.timeline.indexOf(info.periodId.periodUid);
    }

    public long positionUsOf(PlaybackInfo info) {
        return info.timeline.isEmpty() ? Y.A_2.J(maskingWindowPositionMs) : info.positionAt(SystemClock.elapsedRealtime());
    }

    /** Current position in ms. */
    public long currentPosition() {
        return Y.A_2.T(positionUsOf(playbackInfo));
    }

    /** The period and position to play at positionMs (TIME_UNSET: the window's start) in a window; null for an empty timeline, which is masked instead. */
    public PeriodPosition periodPositionFor(Timeline timeline, int windowIndex, long positionMs) {
        if (timeline.isEmpty()) {
            maskingWindowIndex = windowIndex;
            maskingWindowPositionMs = positionMs == TIME_UNSET ? 0 : positionMs;
            return null;
        }
        if (windowIndex < 0 || windowIndex >= timeline.p()) windowIndex = 0;
        return new PeriodPosition(timeline.uids[windowIndex], positionMs == TIME_UNSET ? 0 : Y.A_2.J(positionMs));
    }

    public PlaybackInfo maskTimeline(PlaybackInfo info, Timeline timeline, PeriodPosition position) {
        if (position == null) return info.withPosition(timeline, PeriodId.NONE, Y.A_2.J(maskingWindowPositionMs));
        maskingWindowIndex = -1;
        maskingWindowPositionMs = 0;
        return info.withPosition(timeline, new PeriodId(position.uid), position.positionUs);
    }

    public void applyPlayWhenReady(int command, int reason, boolean playWhenReady) {
        boolean play = playWhenReady && command != -1;
        int suppression = play && command != 1 ? 1 : 0;
        if (playbackInfo.playWhenReady == play && playbackInfo.suppressionReason == suppression) return;
        pendingAcks++;
        PlaybackInfo info = playbackInfo.withPlayWhenReady(play, suppression);
        internalPlayer.send(InternalPlayer.MSG_PLAY_WHEN_READY, play ? 1 : 0, suppression, null);
        updatePlaybackInfo(info, 0, false, 5, TIME_UNSET, -1);
    }

    /** Takes a new playback info and tells the listeners what changed: error, state, playing. */
    public void updatePlaybackInfo(PlaybackInfo info, int timelineChangeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityPositionUs, int oldMaskingWindowIndex) {
        PlaybackInfo old = playbackInfo;
        playbackInfo = info;
        infoChanged();
        if (positionDiscontinuity) analytics.p = false;
        if (info.error != null && info.error != old.error) listenerSet.e(10, new N0.l_2(2, info.error));
        if (info.state != old.state) listenerSet.e(4, new N0.l_2(0, info.state));
        if (info.isPlaying() != old.isPlaying()) listenerSet.e(7, new N0.l_2(1, info.isPlaying()));
    }

    /** This engine holds no wake or wifi locks, so there is nothing to refresh. */
    public void refreshState(boolean force) {
    }

    public static final class PeriodPosition {
        public final Object uid;
        public final long positionUs;

        public PeriodPosition(Object uid, long positionUs) {
            this.uid = uid;
            this.positionUs = positionUs;
        }
    }

    /** The player listeners; events reach them on the player's looper. */
    public static final class Listeners {
        public final Handler handler;
        public final CopyOnWriteArrayList<V.Q_2> listeners = new CopyOnWriteArrayList<>();

        public Listeners(Handler handler) {
            this.handler = handler;
        }

        public void a(V.Q_2 listener) {
            listeners.add(listener);
        }

        public void e(int eventId, N0.l_2 event) {
            if (Looper.myLooper() == handler.getLooper()) {
                for (V.Q_2 l : listeners) event.a(l);
            } else {
                handler.post(() -> e(eventId, event));
            }
        }

        public void send(int eventId, DeliverMessage event) {
            e(eventId, event);
        }

        public void release() {
            listeners.clear();
        }
    }

    /** This engine plays no sound and takes no audio focus: playing is always allowed (1). */
    public static final class AudioFocus {
        public int update(int playbackState, boolean playWhenReady) {
            return 1;
        }

        public int d(int playbackState, boolean playWhenReady) {
            return update(playbackState, playWhenReady);
        }
    }
}
