/*
 * Static helpers that build and create a virtual display named "CarVa" with a caller-given width,
 * height and density. The helpers request 30 fps and set the presentation and own-content-only
 * flags. Each builder step returns the builder, so the calls can be chained before createDisplay.
 */
package app.car.player;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.hardware.display.VirtualDisplayConfig;

public abstract class VirtualDisplayHelper {

    public static VirtualDisplay createDisplay(DisplayManager displayManager, VirtualDisplayConfig config) {
        // The null handler and callback mean that no display state callbacks are registered.
        return displayManager.createVirtualDisplay(config, null, null);
    }

    public static VirtualDisplayConfig.Builder newConfigBuilder(int w, int h, int dpi) {
        return new VirtualDisplayConfig.Builder("CarVa", w, h, dpi);
    }

    public static VirtualDisplayConfig.Builder applyRefreshRate(VirtualDisplayConfig.Builder b) {
        return b.setRequestedRefreshRate(30f);
    }

    public static VirtualDisplayConfig.Builder applyFlags(VirtualDisplayConfig.Builder b) {
        // OWN_CONTENT_ONLY keeps other displays from being mirrored here, and PRESENTATION allows
        // presentation windows on it.
        return b.setFlags(DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY);
    }
}
