/*
 * Copies a reported video size into the CarPlayerScreen reached through the holder's
 * SurfaceCallback and re-lays out the video. target.value must be a SurfaceCallback or run throws
 * ClassCastException.
 */
package app.car.player;

public final class ViewportUpdate implements Runnable {
    public final CallbackHolder target;

    public final int width;
    public final int height;

    public ViewportUpdate(CallbackHolder target, int width, int height) {
        this.target = target;
        this.width = width;
        this.height = height;
    }

    @Override public final void run() {
        CarPlayerScreen screen = ((SurfaceCallback) target.value).owner;
        screen.videoWidth = width;
        screen.videoHeight = height;
        screen.updateVideoViewport();
    }
}
