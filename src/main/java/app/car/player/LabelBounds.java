/*
 * Pairs a label with its rectangle, keeping both references exactly as passed, without copying.
 */
package app.car.player;

import android.graphics.RectF;

public final class LabelBounds {
    public final String label;
    public final RectF bounds;

    public LabelBounds(String label, RectF bounds) {
        this.label = label;
        this.bounds = bounds;
    }
}
