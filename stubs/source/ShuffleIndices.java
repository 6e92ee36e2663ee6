// Stand-in for the media library's shuffle order: the play order of the playlist's indices.
package source;

import java.util.Random;

public final class ShuffleIndices {
    public final int[] shuffled;
    public final Random random;

    public ShuffleIndices(int[] shuffled, Random random) {
        this.shuffled = shuffled;
        this.random = random;
    }

    /** The order after count entries are inserted at the front of the playlist: they come first, in order. */
    public ShuffleIndices withInserted(int count) {
        int[] out = new int[shuffled.length + count];
        for (int i = 0; i < count; i++) out[i] = i;
        for (int i = 0; i < shuffled.length; i++) out[count + i] = shuffled[i] + count;
        return new ShuffleIndices(out, new Random(random.nextLong()));
    }
}
