// Stand-in for the media library's entry of a multivariant playlist: its URL.
package streaming;

import android.net.Uri;

public final class PlaylistEntry {
    public final Uri url;

    public PlaylistEntry(Uri url) {
        this.url = url;
    }
}
