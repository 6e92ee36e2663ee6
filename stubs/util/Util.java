// Stand-in for the media library's utility: milliseconds to microseconds.
package util;

public final class Util {
    public static long toMicros(long ms) {
        return Y.A_2.J(ms);
    }
}
