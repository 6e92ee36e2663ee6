/*
 * The car app's content: the two home-menu tiles (the IPTV list and YouTube TV), the saved IPTV
 * list read into folders, and the projection fields that ProjectionStopCallback clears.
 */
package app.car.player;

import Q0.o_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IptvStore {
    public static final o_2[] menuItems = {
        new o_2("Lista IPTV", "#2563EB", "iptv://lista"),
        new o_2("YouTube", "#DC2626", "https://www.youtube.com/tv"),
    };
    public static Object projection;
    public static Object projectionData;

    /**
     * The folders of the list read last, by group-title. A folder entry in the root list has its
     * group-title as title and a null streamUrl, and opens the NamedList found here.
     */
    public static volatile Map<String, NamedList> folders = new LinkedHashMap<>();

    /** Downloads the account's list and reads it; runs off the main thread. */
    public static NamedList load(IptvAccount account) throws IOException {
        return parse(IptvAccount.download(account.link));
    }

    /**
     * Reads an M3U (#EXTINF:-1 tvg-logo="…" group-title="…",Name, then the URL line) into one
     * NamedList per group-title, in the order the groups first appear, and returns the root list
     * of their folder entries. Items are ClientInfo: the name, the stream URL, the kind ("live"
     * unless the URL is under /movie/ or /series/) and the logo as poster URL.
     */
    public static NamedList parse(String m3u) {
        LinkedHashMap<String, NamedList> groups = new LinkedHashMap<>();
        ArrayList entries = new ArrayList();
        String name = null, logo = "", group = "";
        for (String raw : m3u.split("\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXTINF")) {
                // The name follows the first comma outside the quoted attribute values.
                boolean quoted = false;
                int comma = -1;
                for (int i = 0; i < line.length() && comma < 0; i++) {
                    char c = line.charAt(i);
                    if (c == '"') quoted = !quoted;
                    else if (c == ',' && !quoted) comma = i;
                }
                name = comma < 0 ? "" : line.substring(comma + 1).trim();
                logo = attribute(line, "tvg-logo");
                group = attribute(line, "group-title");
            } else if (name != null && !line.isEmpty() && !line.startsWith("#")) {
                if (group.isEmpty()) group = "Outros";
                NamedList folder = groups.get(group);
                if (folder == null) {
                    folder = new NamedList(group, new ArrayList());
                    groups.put(group, folder);
                    entries.add(new ClientInfo(group, group, null));
                }
                String kind = line.contains("/movie/") ? "movie" : line.contains("/series/") ? "series" : "live";
                folder.items.add(new ClientInfo(name, name, line, kind, logo));
                name = null;
            }
        }
        folders = groups;
        return new NamedList("Lista IPTV", entries);
    }

    /** A list of one row that only shows text, such as why no list can be shown. */
    public static NamedList message(String text) {
        ArrayList items = new ArrayList();
        items.add(new ClientInfo(null, text, null));
        return new NamedList("Lista IPTV", items);
    }

    /** The value of key="…" in an #EXTINF line, "" when absent. */
    private static String attribute(String line, String key) {
        int start = line.indexOf(key + "=\"");
        if (start < 0) return "";
        start += key.length() + 2;
        int end = line.indexOf('"', start);
        return end < 0 ? "" : line.substring(start, end);
    }
}
