// Stand-in for the media library's timeline (media.Timeline, V.X_2 under its short name): a list of
// windows of one period each, by uid, with their durations (TIME_UNSET while unknown). No ads.
package media;

public class Timeline extends V.X_2 {
    public static final long TIME_UNSET = -9223372036854775807L;
    public static final Timeline EMPTY = new Timeline(new Object[0], new long[0]);

    public final Object[] uids;
    public final long[] durationsUs;

    public Timeline(Object[] uids, long[] durationsUs) {
        this.uids = uids;
        this.durationsUs = durationsUs;
    }

    @Override public int p() {
        return uids.length;
    }

    public boolean isEmpty() {
        return q();
    }

    public int indexOf(Object uid) {
        for (int i = 0; i < uids.length; i++) if (uids[i].equals(uid)) return i;
        return -1;
    }

    @Override public V.W_2 n(int windowIndex, V.W_2 window, long defaultPositionProjectionUs) {
        window.uid = uids[windowIndex];
        window.m = durationsUs[windowIndex];
        return window;
    }

    @Override public void h(Object uid, Period period) {
        int i = indexOf(uid);
        period.uid = uid;
        period.windowIndex = i;
        period.durationUs = i < 0 ? TIME_UNSET : durationsUs[i];
        period.positionInWindowUs = 0;
    }

    public void getPeriodByUid(Object uid, Period period) {
        h(uid, period);
    }

    /** A period of a timeline, filled by getPeriodByUid. */
    public static final class Period {
        public Object uid;
        public int windowIndex = -1;
        public long durationUs = TIME_UNSET;
        public long positionInWindowUs;

        /** Duration of an ad: there are none. */
        public long a(int adGroupIndex, int adIndexInGroup) {
            return TIME_UNSET;
        }
    }
}
