// Stand-in for the media library's illegal-seek-position error.
package media;

public final class SeekPositionException extends RuntimeException {
}
