// Stand-in for the media library's DRM completion callback.
package drm;

public interface DrmCallback {
    void complete(Object result);
}
