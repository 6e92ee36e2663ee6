// Stand-in for the media library's bundle of one media playlist (streaming playlists are not loaded by this engine): the URI to load and whether a load waits.
package playlists;

import android.net.Uri;

public final class PlaylistBundle {
    public Uri uri;
    public Uri loadedUri;
    public boolean loadPending;

    public PlaylistBundle(Uri uri) {
        this.uri = uri;
    }

    public void refresh(boolean force) {
        if (force || loadedUri == null) loadPending = true;
    }

    public void load(Uri u) {
        loadedUri = u;
    }
}
