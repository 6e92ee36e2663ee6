// Stand-in for the media library's seek request c0.I_2 sent to the internal player.
package c0;

public final class I_2 {
    public final V.X_2 timeline;
    public final int windowIndex;
    public final long positionUs;

    public I_2(V.X_2 timeline, int windowIndex, long positionUs) {
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.positionUs = positionUs;
    }
}
