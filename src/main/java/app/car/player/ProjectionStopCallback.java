/*
 * When the system stops a MediaProjection, onStop nulls IptvStore.projection and projectionData
 * together, so neither still refers to a stopped session.
 */
package app.car.player;

import android.media.projection.MediaProjection;

/** Ao parar a projeção, descarta as referências guardadas. */
public final class ProjectionStopCallback extends MediaProjection.Callback {
    @Override public final void onStop() {
        IptvStore.projection = null;
        IptvStore.projectionData = null;
    }
}
