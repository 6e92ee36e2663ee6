// Stand-in for the media library's track list (V.e0_2).
package V;

import com.google.common.collect.ImmutableList;

public final class e0_2 {
    public static final e0_2 EMPTY = new e0_2(ImmutableList.of());

    public final ImmutableList<d0_2> a;

    public e0_2(ImmutableList<d0_2> groups) {
        a = groups;
    }
}
