// Stand-in for the media library's playlist entry: a source and its timeline (one window, duration unknown until known).
package engine;

import media.Timeline;
import source.PlayableSource;

public final class PlaylistItem {
    public final Object uid;
    public final PlayableSource source;
    public Timeline timeline;

    public PlaylistItem(Object uid, PlayableSource source) {
        this.uid = uid;
        this.source = source;
        timeline = new Timeline(new Object[]{uid}, new long[]{Timeline.TIME_UNSET});
    }
}
