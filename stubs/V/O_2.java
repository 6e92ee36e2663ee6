// Stand-in for the media library's playback parameters (V.O_2): the speed.
package V;

public final class O_2 {
    public final float a;

    public O_2(float speed) {
        a = speed;
    }

    @Override public boolean equals(Object o) {
        return o instanceof O_2 && ((O_2) o).a == a;
    }

    @Override public int hashCode() {
        return Float.hashCode(a);
    }
}
