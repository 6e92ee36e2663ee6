// Stand-in for the media library's renderer holder reached through a shared.Relay.
package audio;

public final class VideoHolder {
    public final EventTarget eventTarget;
    public boolean allowDiscontinuity;

    public VideoHolder(EventTarget eventTarget) {
        this.eventTarget = eventTarget;
    }
}
