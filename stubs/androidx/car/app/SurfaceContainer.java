/* Stand-in for the car app library's surface container: the car screen's Surface and its size and density. */
package androidx.car.app;

import android.view.Surface;

public final class SurfaceContainer {

    private final Surface surface;
    private final int width, height, dpi;

    public SurfaceContainer(Surface surface, int width, int height, int dpi) {
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    public Surface getSurface() { return surface; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getDpi() { return dpi; }
}
