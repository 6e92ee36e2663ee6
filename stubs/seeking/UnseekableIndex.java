// Stand-in for the media library's seek map of a stream that cannot seek.
package seeking;

public final class UnseekableIndex implements SeekIndex {
    public final long durationUs;

    public UnseekableIndex(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override public long getDurationUs() {
        return durationUs;
    }

    @Override public boolean isSeekable() {
        return false;
    }
}
