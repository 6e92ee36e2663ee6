// Stand-in for the media library's HTTP status error a0.v_2: status, message, request URI, headers and body.
package a0;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class v_2 extends IOException {
    public final int l;
    public final String m;
    public final Map<String, List<String>> n;
    public final byte[] o;
    public final Spec j;

    public v_2(int status, String message, Map<String, List<String>> headers, byte[] body, Uri uri) {
        super("Response code: " + status);
        l = status;
        m = message;
        n = headers;
        o = body;
        j = new Spec(uri);
    }

    /** The request that failed. */
    public static final class Spec {
        public final Uri a;

        public Spec(Uri uri) {
            a = uri;
        }
    }
}
