// Stand-in for the media library's media source factory m0.o_2: makes a source.PlayableSource for a media item.
package m0;

import media.MediaItem;
import source.PlayableSource;

public final class o_2 {
    public final E0.b_2 dataSourceFactory;
    public final t0.l_2 extractorsFactory;
    public q0.g_2 retryPolicy = new q0.g_2();

    public o_2(E0.b_2 dataSourceFactory, t0.l_2 extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    public void g(q0.g_2 policy) {
        retryPolicy = policy;
    }

    public PlayableSource create(MediaItem item) {
        return new PlayableSource(item, dataSourceFactory, extractorsFactory, retryPolicy);
    }
}
