// Stand-in for the media library's progressive media source: the item and how to open it.
package source;

import android.os.Handler;

import media.MediaItem;

public final class PlayableSource {
    public final MediaItem item;
    public final E0.b_2 dataSource;
    public final t0.l_2 extractors;
    public final q0.g_2 retryPolicy;

    public PlayableSource(MediaItem item, E0.b_2 dataSource, t0.l_2 extractors, q0.g_2 retryPolicy) {
        this.item = item;
        this.dataSource = dataSource;
        this.extractors = extractors;
        this.retryPolicy = retryPolicy;
    }

    /** A period whose callbacks run on handler's thread. */
    public ProgressivePeriod createPeriod(Handler handler, ProgressivePeriod.Callback callback) {
        return new ProgressivePeriod(this, handler, callback);
    }
}
