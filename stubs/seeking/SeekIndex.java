// Stand-in for the media library's seek map.
package seeking;

public interface SeekIndex {
    long getDurationUs();

    boolean isSeekable();
}
