// Stand-in for the media library's HTTP data source factory O0.e_2: user agent, redirects across protocols, timeouts.
package O0;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Opens the HTTP connection itself, following at most 20 redirects by hand with 8000 ms default
 * timeouts. It returns the connection on a 2xx status. Any other status throws a0.v_2 with the
 * status, headers, about the first 64 KiB of the error body and the last URL. A redirect that
 * changes protocol throws unless j is set.
 */
public final class e_2 {
    public final int kind;
    /** User agent. */
    public String l;
    /** Follow redirects between http and https. */
    public boolean j;
    /** Connect timeout, ms. */
    public int h = 8000;
    /** Read timeout, ms. */
    public int i = 8000;

    public e_2(int kind) {
        this.kind = kind;
    }

    /** Connects and returns the connection of a 2xx answer; another status throws a0.v_2. */
    public HttpURLConnection open(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setConnectTimeout(h);
            c.setReadTimeout(i);
            c.setInstanceFollowRedirects(false);
            if (l != null) c.setRequestProperty("User-Agent", l);
            int status = c.getResponseCode();
            String location = c.getHeaderField("Location");
            boolean redirect = status == 300 || status == 301 || status == 302 || status == 303 || status == 307 || status == 308;
            if (redirect && location != null && redirects < 20) {
                URL next = new URL(url, location);
                c.disconnect();
                if (!next.getProtocol().equals(url.getProtocol()) && !j) {
                    throw new IOException("Redirect from " + url.getProtocol() + " to " + next.getProtocol() + " not allowed");
                }
                url = next;
                continue;
            }
            if (status >= 200 && status <= 299) return c;
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
                if (e.getKey() != null) headers.put(e.getKey(), e.getValue());
            }
            String message = c.getResponseMessage();
            byte[] body = readBody(c.getErrorStream());
            c.disconnect();
            throw new a0.v_2(status, message, headers, body, Uri.parse(url.toString()));
        }
    }

    private static byte[] readBody(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        byte[] buf = new byte[4096];
        try (InputStream s = in) {
            int n;
            while (out.size() < 65536 && (n = s.read(buf)) > 0) out.write(buf, 0, n);
        } catch (IOException ignored) {
            // keep what was read
        }
        return out.toByteArray();
    }
}
