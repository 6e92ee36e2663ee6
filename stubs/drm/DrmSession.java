// Stand-in for the media library's DRM session. This engine supports no DRM scheme: the session holds no keys, only its references.
package drm;

public final class DrmSession {
    public int references = 1;

    public void release(Object eventDispatcher) {
        references--;
    }
}
