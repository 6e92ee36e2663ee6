/*
 * The IPTV list account: the list link the user saved on the phone and the server, user and
 * password read from it (http://host:port/get.php?username=U&password=P&type=m3u_plus). The link
 * is kept in the "configuracao" preferences, where the car app reads it. fetchStatus asks the
 * server's player_api.php for the account's user_info.
 */
package app.car.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class IptvAccount {
    public static final String PREFS = "configuracao";
    public static final String KEY_LINK = "lista";

    public final String link;
    public final String server;
    public final String user;
    public final String password;

    public IptvAccount(String link) {
        this.link = link;
        Uri uri = Uri.parse(link);
        this.server = uri.getScheme() + "://" + uri.getEncodedAuthority();
        // A link pasted without "http://" (host:port/get.php?...) parses as opaque, whose
        // getQueryParameter throws; it gets no user, and its status fetch fails as unreachable.
        this.user = uri.isHierarchical() ? uri.getQueryParameter("username") : null;
        this.password = uri.isHierarchical() ? uri.getQueryParameter("password") : null;
    }

    /** The saved account, or null when no link is saved. */
    public static IptvAccount load(Context context) {
        String link = prefs(context).getString(KEY_LINK, null);
        return link == null || link.isEmpty() ? null : new IptvAccount(link);
    }

    public final void save(Context context) {
        prefs(context).edit().putString(KEY_LINK, link).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().remove(KEY_LINK).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads the text at url (8 s timeouts, redirects followed); any status but 200 throws. */
    public static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", "okhttp/4.9.3");
            int code = connection.getResponseCode();
            if (code != 200) throw new IOException("HTTP " + code);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int read;
                while ((read = in.read(chunk)) > 0) out.write(chunk, 0, read);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Account status from player_api.php: title = status, start = created_at, end = exp_date,
     * index = active connections, count = max connections, url = server. Throws on an unreachable
     * server or an answer without user_info.
     */
    public final PlaybackState fetchStatus() throws Exception {
        String json = download(server + "/player_api.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(password));
        JSONObject info = new JSONObject(json).getJSONObject("user_info");
        PlaybackState state = new PlaybackState();
        state.title = info.optString("status", "");
        state.start = info.optInt("created_at");
        state.end = info.optInt("exp_date");
        state.index = info.optInt("active_cons");
        state.count = info.optInt("max_connections");
        state.url = server;
        return state;
    }
}
