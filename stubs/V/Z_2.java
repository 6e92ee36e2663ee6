// Stand-in for the media library's track-selection override (V.Z_2): one track of a group.
package V;

public final class Z_2 {
    public final Y_2 a;
    public final int b;

    public Z_2(Y_2 group, int trackIndex) {
        a = group;
        b = trackIndex;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Z_2 && ((Z_2) o).a.equals(a) && ((Z_2) o).b == b;
    }

    @Override public int hashCode() {
        return 31 * a.hashCode() + b;
    }
}
