// Stand-in for the media library's holder of one playlist source and its uid.
package engine;

import source.PlayableSource;

public final class MediaSourceHolder {
    public final Object uid = new Object();
    public final PlayableSource source;
    public final boolean lazyPreparation;

    public MediaSourceHolder(PlayableSource source, boolean lazyPreparation) {
        this.source = source;
        this.lazyPreparation = lazyPreparation;
    }
}
