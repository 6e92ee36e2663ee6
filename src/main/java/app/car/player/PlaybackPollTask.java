/*
 * Player timers, chosen by kind. Kind 0 hides the controls in screen modes 3 and 4, but in mode 4
 * only while playback runs. Other kinds refresh progress and repost themselves every 500 ms while
 * mode 4, a progress view and visible controls all hold. The polling stops on its own once any of
 * those conditions fails.
 */
package app.car.player;


public final class PlaybackPollTask implements Runnable {
    public final int kind;
        public final CarPlayerScreen player;
        public PlaybackPollTask(CarPlayerScreen player, int kind) { this.kind = kind; this.player = player; }
        @Override public final void run() {
            switch (kind) {
            case 0: {
                int mode = player.screenMode;
                if (mode == 3 || mode == 4) {
                    // In mode 4 the controls stay while playback is not running.
                    if (mode == 4 && player.playbackSession != null) {
                        c0.E_2 exoPlayer = player.playbackSession.exoPlayer;
                        // Each early return leaves the controls visible, so a paused or stalled
                        // player in mode 4 keeps them on screen.
                        if (exoPlayer.o() != 3 || !exoPlayer.n()) return;
                        exoPlayer.F();
                        if (exoPlayer.X_3.n != 0) return;
                    }
                    player.controlsVisible = false; player.animateControls();
                }
                break;
            }
            default: {
                player.updateProgress();
                if (player.screenMode == 4 && player.seekBar != null && player.controlsVisible) {
                    // The same instance is reposted, so only one chain of polling runs per task
                    // object.
                    player.mainHandler.postDelayed(this, 500L);
                }
                break;
            }
            }
        }
    }
