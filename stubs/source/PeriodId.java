// Stand-in for the media library's media period id (source.PeriodId, m0.B_2 under its short name).
package source;

public final class PeriodId extends m0.B_2 {
    /** The id used while the timeline is empty. */
    public static final PeriodId NONE = new PeriodId(new Object());

    public final Object periodUid;

    public PeriodId(Object periodUid) {
        super(periodUid, -1, -1);
        this.periodUid = periodUid;
    }

    public boolean isAd() {
        return b != -1;
    }
}
