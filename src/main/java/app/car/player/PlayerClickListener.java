/*
 * Click handler for car template actions, dispatching by kind to home, search, fullscreen,
 * play/pause, speed or back on the player.
 */
package app.car.player;

public final class PlayerClickListener implements androidx.car.app.model.C_2 {
    public final int kind;
    public final CarPlayerScreen player;
    public PlayerClickListener(CarPlayerScreen player, int kind) { this.kind = kind; this.player = player; }
    @Override public final void onClick() {
        switch (kind) {
            case 0: player.goHome(); break;
            case 1: player.searchMode = true; player.scheduleDraw(); break;
            case 2: player.toggleFullscreen(); break;
            case 3: {
                if (player.playbackSession != null) {
                    // Pause only when actually playing, otherwise resume.
                    c0.E_2 exoPlayer = player.playbackSession.exoPlayer;
                    // This uses the same pause test as PlayerActionTask kind 8. The inner break
                    // skips x(true), and no relayout is posted afterwards.
                    if (exoPlayer.o() == 3 && exoPlayer.n()) {
                        exoPlayer.F();
                        if (exoPlayer.X_3.n == 0) {
                            exoPlayer.x(false);
                            break;
                        }
                    }
                    exoPlayer.x(true);
                }
                break;
            }
            // The speed is cycled here without a toast, unlike PlayerActionTask kind 14.
            case 4: if (player.playbackSession != null) player.playbackSession.cycleSpeed(); break;
            // Every kind outside 0 to 4 acts as back.
            default: player.onBackPressed(); break;
        }
    }
}
