// Stand-in for the media library's "set playlist" message to the internal player (message 17).
package engine;

import java.util.ArrayList;

import source.ShuffleIndices;

public final class PlaylistUpdateMessage {
    public final ArrayList<?> holders;
    public final ShuffleIndices shuffleOrder;
    public final int windowIndex;
    public final long startPositionUs;

    public PlaylistUpdateMessage(ArrayList<?> holders, ShuffleIndices shuffleOrder, int windowIndex, long startPositionUs) {
        this.holders = holders;
        this.shuffleOrder = shuffleOrder;
        this.windowIndex = windowIndex;
        this.startPositionUs = startPositionUs;
    }
}
