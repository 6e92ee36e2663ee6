// Stand-in for the media library's track group (V.Y_2): its track type and formats.
package V;

import java.util.Arrays;

public final class Y_2 {
    public final int c;
    public final r_2[] d;

    public Y_2(int type, r_2... formats) {
        c = type;
        d = formats;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Y_2 && ((Y_2) o).c == c && Arrays.equals(((Y_2) o).d, d);
    }

    @Override public int hashCode() {
        return 31 * c + Arrays.hashCode(d);
    }
}
