// Stand-in for the media library's DRM session manager: its reservations, prepare count and playback looper.
package drm;

import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import media.Listener;

public final class SessionManager {
    public final Set<SessionReservation> reservations = new HashSet<>();
    public int prepareCount;
    public Looper playbackLooper;

    public DrmSession acquireSession(Looper looper, Object eventDispatcher, Listener listener, boolean placeholder) {
        return new DrmSession();
    }
}
