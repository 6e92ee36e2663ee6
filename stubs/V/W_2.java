// Stand-in for the media library's timeline window (V.W_2), filled by V.X_2.n.
package V;

public final class W_2 {
    public Object uid;
    /** Duration in microseconds, -9223372036854775807 while unknown. */
    public long m;
}
