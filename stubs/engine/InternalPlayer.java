// Stand-in for the media library's internal player (the type of PlayerImpl.internalPlayer and
// c0.E_2.k, which the code leaves unnamed). It runs on its own thread, keeps the true playback info,
// opens the current item through a source.ProgressivePeriod, and answers the player's thread with
// DispatchRunnable 2 (a PendingUpdate carrying its info and how many of the player's operations it
// has handled).
package engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;

import app.dispatch.DispatchRunnable;
import media.Timeline;
import source.PeriodId;
import source.ProgressivePeriod;
import updates.PendingUpdate;
import util.MessageHandler;

/**
 * Handles the player's messages on its own thread, counts each handled one (release aside) as an
 * acknowledgement, and posts the changed playback info and that count back to the player's thread;
 * callbacks from a period other than the current one are ignored. Preparing opens only the current
 * item's period and reports ready once that period is prepared. Unlike the library's internal
 * player, whose work loop renders and advances the position, this one renders nothing and never
 * moves the position.
 */
public final class InternalPlayer implements Handler.Callback, ProgressivePeriod.Callback {
    public static final int MSG_PLAY_WHEN_READY = 1;
    public static final int MSG_SEEK = 3;
    public static final int MSG_PARAMETERS = 4;
    public static final int MSG_STOP = 6;
    public static final int MSG_RELEASE = 7;
    public static final int MSG_SET_PLAYLIST = 17;
    public static final int MSG_PREPARE = 29;

    public final PlayerImpl player;
    public final HandlerThread thread;
    public final MessageHandler messageHandler;
    /** messageHandler under its short name (c0.E_2.k.o). */
    public final MessageHandler o;
    public volatile boolean released;

    private PlaybackInfo info;
    private PlaybackInfo sent;
    private ArrayList<PlaylistItem> items = new ArrayList<>();
    private ProgressivePeriod period;
    private int acks;
    private boolean discontinuity;
    private int discontinuityReason;

    public InternalPlayer(PlayerImpl player, PlaybackInfo info) {
        this.player = player;
        this.info = info;
        sent = info;
        thread = new HandlerThread("engine:playback");
        thread.start();
        messageHandler = new MessageHandler(new Handler(thread.getLooper(), this));
        o = messageHandler;
    }

    public void send(int what, int arg1, int arg2, Object obj) {
        messageHandler.handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    public void release() {
        released = true;
        send(MSG_RELEASE, 0, 0, null);
    }

    @Override public boolean handleMessage(Message m) {
        switch (m.what) {
            case MSG_PLAY_WHEN_READY: info = info.withPlayWhenReady(m.arg1 != 0, m.arg2); break;
            case MSG_SEEK: seek((c0.I_2) m.obj); break;
            case MSG_PARAMETERS: info = info.withParameters((V.O_2) m.obj); break;
            case MSG_STOP: releasePeriod(); info = info.withError((V.N_2) m.obj).withState(1); break;
            case MSG_SET_PLAYLIST: setPlaylist((PlaylistUpdateMessage) m.obj); break;
            case MSG_PREPARE: info = info.withError(null); prepare(); break;
            case MSG_RELEASE: releasePeriod(); thread.quitSafely(); return true;
            default: return false;
        }
        acks++;
        answer();
        return true;
    }

    private void setPlaylist(PlaylistUpdateMessage u) {
        releasePeriod();
        items = new ArrayList<>();
        for (Object holder : u.holders) {
            MediaSourceHolder h = (MediaSourceHolder) holder;
            items.add(new PlaylistItem(h.uid, h.source));
        }
        PlaylistTimeline t = new PlaylistTimeline(items, u.shuffleOrder);
        if (t.isEmpty()) {
            info = info.withPosition(t, PeriodId.NONE, 0);
        } else {
            int w = u.windowIndex >= 0 && u.windowIndex < t.p() ? u.windowIndex : 0;
            info = info.withPosition(t, new PeriodId(t.uids[w]), u.startPositionUs == PlayerImpl.TIME_UNSET ? 0 : u.startPositionUs);
        }
        if (info.state != 1) prepare();
    }

    private void seek(c0.I_2 s) {
        Timeline t = info.timeline;
        long positionUs = s.positionUs == PlayerImpl.TIME_UNSET ? 0 : s.positionUs;
        PeriodId id = t.isEmpty() ? info.periodId : new PeriodId(t.uids[s.windowIndex >= 0 && s.windowIndex < t.p() ? s.windowIndex : 0]);
        boolean otherItem = !id.equals(info.periodId);
        info = info.withPosition(t, id, positionUs);
        discontinuity = true;
        discontinuityReason = 1;
        if (otherItem && info.state != 1) prepare();
    }

    // Each item has one window, so the window index is the item index.
    private void prepare() {
        releasePeriod();
        if (info.timeline.isEmpty()) {
            info = info.withState(4);
            return;
        }
        info = info.withState(2);
        PlaylistItem item = items.get(info.timeline.indexOf(info.periodId.periodUid));
        period = item.source.createPeriod(messageHandler.handler, this);
        period.start();
    }

    private void releasePeriod() {
        if (period != null) {
            period.release();
            period = null;
        }
    }

    @Override public void onPrepared(ProgressivePeriod p) {
        if (p != period) return;
        if (info.state == 2) info = info.withState(3);
        answer();
    }

    /** Nothing is decoded, so the timeline keeps its unknown duration. */
    @Override public void onSourceInfoRefreshed(long durationUs, boolean seekable, boolean live) {
    }

    @Override public void onLoadError(ProgressivePeriod p, V.N_2 error) {
        if (p != period) return;
        releasePeriod();
        info = info.withError(error).withState(1);
        answer();
    }

    private void answer() {
        if (released || (acks == 0 && info == sent && !discontinuity)) return;
        PendingUpdate update = new PendingUpdate(info);
        update.c(acks);
        update.positionDiscontinuity = discontinuity;
        update.discontinuityReason = discontinuityReason;
        acks = 0;
        discontinuity = false;
        sent = info;
        player.appHandler.post(new DispatchRunnable(player, 2, update));
    }
}
