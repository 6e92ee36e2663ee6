// Stand-in for the media library's playback-info update from the internal player (Z0.w_2 in the app):
// the info and how many of the player's operations it acknowledges; applied by DispatchRunnable 2.
package updates;

import engine.PlaybackInfo;

public final class PendingUpdate {
    public final PlaybackInfo playbackInfo;
    public int operationAcks;
    public boolean positionDiscontinuity;
    public int discontinuityReason;

    public PendingUpdate(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    public void c(int acks) {
        operationAcks += acks;
    }
}
