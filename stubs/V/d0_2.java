// Stand-in for the media library's group of tracks in a track list (V.d0_2): the group, each track's support level and whether it is selected.
package V;

public final class d0_2 {
    public final int a;
    public final Y_2 b;
    public final int[] d;
    public final boolean[] e;

    public d0_2(Y_2 group, int[] support, boolean[] selected) {
        a = group.d.length;
        b = group;
        d = support;
        e = selected;
    }

    public boolean b() {
        for (boolean s : e) if (s) return true;
        return false;
    }
}
