// Stand-in for the media library's default retry policy q0.g_2 (app.car.player.RetryPolicy extends it).
package q0;

public class g_2 {
    public static final long DONT_RETRY = -9223372036854775807L;

    /** Errors a load may have before it gives up. */
    public int b(int dataType) {
        return 3;
    }

    /** Milliseconds to wait before the next attempt, or DONT_RETRY. */
    public long c(H.j_2 info) {
        return Math.min((info.h - 1) * 1000L, 5000L);
    }
}
