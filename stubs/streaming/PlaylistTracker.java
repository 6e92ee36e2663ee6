// Stand-in for the media library's playlist tracker: the bundles by URL.
package streaming;

import java.util.HashMap;
import java.util.Map;

import playlists.PlaylistBundle;

public final class PlaylistTracker {
    public final Registry registry = new Registry();

    public static final class Registry {
        public final Map<Object, PlaylistBundle> bundles = new HashMap<>();
    }
}
