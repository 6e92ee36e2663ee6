// Stand-in for the media library's DRM event listener handed to drm.SessionManager.acquireSession.
package media;

public interface Listener {
}
