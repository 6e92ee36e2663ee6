// Stand-in for the media library's checks and log helper Y.a_2.
package Y;

import android.util.Log;

public final class a_2 {
    public static void i(boolean state) {
        if (!state) throw new IllegalStateException();
    }

    public static void d(boolean argument) {
        if (!argument) throw new IllegalArgumentException();
    }

    public static void y(String tag, String message) {
        Log.w(tag, message);
    }
}
