// Stand-in for the media library's track-selection parameters p0.j_2 (value class).
package p0;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Objects;

/**
 * Keeps four fields and the overrides of the library's far larger track-selection parameters;
 * equals compares only these.
 */
public final class j_2 {
    public static final j_2 DEFAULT = new j_2();

    /** Preferred audio languages. */
    public final ImmutableList<String> n;
    /** Preferred audio MIME types. */
    public final ImmutableList<String> r;
    public final boolean G;
    public final boolean N;
    public final ImmutableMap<V.Y_2, V.Z_2> overrides;

    private j_2() {
        n = ImmutableList.of();
        r = ImmutableList.of();
        G = false;
        N = false;
        overrides = ImmutableMap.of();
    }

    public j_2(i_2 b) {
        n = b.n;
        r = b.r;
        G = b.G;
        N = b.N;
        overrides = ImmutableMap.copyOf(b.overrides);
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof j_2)) return false;
        j_2 p = (j_2) o;
        return n.equals(p.n) && r.equals(p.r) && G == p.G && N == p.N && overrides.equals(p.overrides);
    }

    @Override public int hashCode() {
        return Objects.hash(n, r, G, N, overrides);
    }
}
