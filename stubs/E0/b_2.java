// Stand-in for the media library's default data source factory E0.b_2: http(s) through O0.e_2, other schemes through URLConnection.
package E0;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class b_2 {
    public final Context context;
    public final O0.e_2 http;

    public b_2(Context context, O0.e_2 http) {
        this.context = context;
        this.http = http;
    }

    public URLConnection open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) return http.open(uri);
        URLConnection c = new URL(uri.toString()).openConnection();
        c.connect();
        return c;
    }
}
