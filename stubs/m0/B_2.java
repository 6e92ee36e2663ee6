// Stand-in for the media library's media period id m0.B_2: period uid (a), ad group (b) and ad index (c); source.PeriodId extends it.
package m0;

import java.util.Objects;

public class B_2 {
    public final Object a;
    public final int b;
    public final int c;

    public B_2(Object periodUid, int adGroup, int adIndex) {
        a = periodUid;
        b = adGroup;
        c = adIndex;
    }

    @Override public boolean equals(Object o) {
        return o instanceof B_2 && ((B_2) o).a.equals(a) && ((B_2) o).b == b && ((B_2) o).c == c;
    }

    @Override public int hashCode() {
        return Objects.hash(a, b, c);
    }
}
