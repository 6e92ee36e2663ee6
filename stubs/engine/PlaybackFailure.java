// Stand-in for the media library's checked playback failure thrown by a player message target.
package engine;

public final class PlaybackFailure extends Exception {
    public PlaybackFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
