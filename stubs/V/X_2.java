// Stand-in for the media library's timeline under its short name (V.X_2); media.Timeline is the one implementation.
package V;

public abstract class X_2 {
    /** Number of windows. */
    public abstract int p();

    public boolean q() {
        return p() == 0;
    }

    public abstract W_2 n(int windowIndex, W_2 window, long defaultPositionProjectionUs);

    /** Fills period with the period whose uid is given. */
    public abstract void h(Object uid, media.Timeline.Period period);
}
