// Stand-in for the media library's reservation of a DRM session (acquired by DispatchRunnable 7, released by CallbackRunnable 6).
package drm;

public final class SessionReservation {
    public final SessionManager manager;
    public final Object eventDispatcher;
    public DrmSession session;
    public boolean released;

    public SessionReservation(SessionManager manager, Object eventDispatcher) {
        this.manager = manager;
        this.eventDispatcher = eventDispatcher;
    }
}
