// Stand-in for the media library's utility Y.A_2: language-code normalising and ms/us conversion.
package Y;

import java.util.Locale;

public final class A_2 {
    public static final long TIME_UNSET = -9223372036854775807L;

    public static String K(String language) {
        return language.trim().replace('_', '-').toLowerCase(Locale.ROOT);
    }

    /** Microseconds to milliseconds. */
    public static long T(long us) {
        return us == TIME_UNSET ? TIME_UNSET : us / 1000;
    }

    /** Milliseconds to microseconds. */
    public static long J(long ms) {
        return ms == TIME_UNSET ? TIME_UNSET : ms * 1000;
    }
}
