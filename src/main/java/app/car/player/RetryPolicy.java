/*
 * Overrides two superclass methods for the media source factory built in VideoPlayer. b never
 * returns less than 5, and c gives failures that carry an HTTP status a linear delay while leaving
 * all other errors to the superclass.
 */
package app.car.player;

import android.util.Log;

public final class RetryPolicy extends q0.g_2 {
    @Override // q0.g_2
    public final int b(int dataType) {
        return Math.max(5, super.b(dataType));
    }

    @Override // q0.g_2
    public final long c(H.j_2 loadErrorInfo) {
        a0.v_2 httpError = null;
        int hops = 0;
        Throwable current = loadErrorInfo.i;
        while (current != null) {
            // At most ten throwables are examined, the same bound PlayerEventListener uses.
            if (hops >= 10) {
                break;
            }
            if (current instanceof a0.v_2) {
                httpError = (a0.v_2) current;
                break;
            }
            hops++;
            current = current.getCause();
        }
        int responseCode = httpError != null ? httpError.l : 0;

        // O provedor respondeu com um código HTTP: tenta de novo até 4 vezes, com espera crescente.
        if (responseCode > 0) {
            int attempt = loadErrorInfo.h;
            if (attempt > 4) return -9223372036854775807L;
            // Attempts 1 to 4 wait 1500, 3000, 4500 and 6000 ms; from attempt 5 on, the sentinel
            // value is returned instead of a delay.
            long delayMs = Math.min((long) attempt * 1500, 6000);
            Log.w("TelaDoCarro", "provedor respondeu HTTP " + responseCode + " (tentativa " + attempt + " de 4), tentando de novo em " + delayMs + " ms");
            return delayMs;
        }

        return super.c(loadErrorInfo);
    }
}
