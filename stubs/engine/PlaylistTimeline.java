// Stand-in for the media library's playlist timeline: the windows of the items' timelines, in order.
package engine;

import java.util.ArrayList;
import java.util.List;

import media.Timeline;
import source.ShuffleIndices;

/**
 * Flattens the children's uids and durations into one plain timeline when built, unlike the
 * library's, which concatenates and asks each child for its windows and periods.
 */
public final class PlaylistTimeline extends Timeline {
    public final Timeline[] timelines;
    public final int windowCount;
    public final ShuffleIndices shuffleOrder;

    public PlaylistTimeline(ArrayList<?> items, ShuffleIndices shuffleOrder) {
        this(childrenOf(items), shuffleOrder);
    }

    private PlaylistTimeline(Timeline[] children, ShuffleIndices shuffleOrder) {
        super(uidsOf(children), durationsOf(children));
        timelines = children;
        windowCount = p();
        this.shuffleOrder = shuffleOrder;
    }

    public int getFirstWindowIndex(boolean shuffled) {
        if (isEmpty()) return -1;
        if (!shuffled || shuffleOrder.shuffled.length == 0) return 0;
        int first = 0;
        for (int i = 0; i < shuffleOrder.shuffled[0]; i++) first += timelines[i].p();
        return first;
    }

    private static Timeline[] childrenOf(List<?> items) {
        Timeline[] t = new Timeline[items.size()];
        for (int i = 0; i < t.length; i++) t[i] = ((PlaylistItem) items.get(i)).timeline;
        return t;
    }

    private static Object[] uidsOf(Timeline[] children) {
        ArrayList<Object> uids = new ArrayList<>();
        for (Timeline t : children) for (Object uid : t.uids) uids.add(uid);
        return uids.toArray();
    }

    private static long[] durationsOf(Timeline[] children) {
        int n = 0;
        for (Timeline t : children) n += t.p();
        long[] d = new long[n];
        int k = 0;
        for (Timeline t : children) for (long us : t.durationsUs) d[k++] = us;
        return d;
    }
}
