// Stand-in for the media library's builder of track-selection parameters p0.i_2.
package p0;

import com.google.common.collect.ImmutableList;

import java.util.LinkedHashMap;

public final class i_2 {
    public ImmutableList<String> n;
    public ImmutableList<String> r;
    public boolean G;
    public boolean N;
    public final LinkedHashMap<V.Y_2, V.Z_2> overrides = new LinkedHashMap<>();

    public i_2(j_2 from) {
        b(from);
    }

    /** Adds an override, replacing any for the same group. */
    public void e(V.Z_2 override) {
        overrides.put(override.a, override);
    }

    /** Takes every value from p. */
    public void b(j_2 p) {
        n = p.n;
        r = p.r;
        G = p.G;
        N = p.N;
        overrides.clear();
        overrides.putAll(p.overrides);
    }
}
