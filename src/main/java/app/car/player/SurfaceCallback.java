/*
 * Ties the car display surface to the screen's VideoPlayer. When a surface appears in screen mode
 * 4, it attaches the surface to the existing session, or creates a session and starts playing the
 * ClientInfo's streamUrl. When the surface goes away, it detaches it.
 */
package app.car.player;

import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.dispatch.DispatchRunnable;
import media.MediaItem;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final ClientInfo info;
    public final CarPlayerScreen owner;

    public SurfaceCallback(CarPlayerScreen owner, ClientInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override public void surfaceCreated(SurfaceHolder holder) {
        if (owner.screenMode != 4) return;
        if (owner.playbackSession != null) {
            // A recreated surface reuses the session, so playback continues on the new surface
            // instead of restarting.
            owner.playbackSession.exoPlayer.z(holder.getSurface());
        } else {
            owner.playbackSession = new VideoPlayer(
                    owner.h, holder.getSurface(), new CallbackHolder(this));
            VideoPlayer player = owner.playbackSession;
            MediaItem item = MediaItem.fromUri(info.streamUrl);
            // espera pelo menos 1,5 s desde a última liberação do player antes de começar
            long delay = 1500L - (SystemClock.elapsedRealtime() - VideoPlayer.lastReleaseTime);
            DispatchRunnable start = new DispatchRunnable(player, 18, item);
            if (delay > 0L) {
                player.mainHandler.postDelayed(start, delay);
            } else {
                start.run();
            }
        }
    }

    @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching with a null surface keeps the player alive, so the next surfaceCreated can
        // reattach it.
        if (owner.playbackSession != null) owner.playbackSession.exoPlayer.z((Surface) null);
    }
}
