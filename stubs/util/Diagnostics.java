// Stand-in for the media library's assertions and error log.
package util;

import android.util.Log;

public final class Diagnostics {
    public static void checkState(boolean state) {
        if (!state) throw new IllegalStateException();
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
