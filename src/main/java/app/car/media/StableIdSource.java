/*
 * Wraps an r_2 format value and reports the same stable identifier for every instance, whatever
 * format it holds.
 */
package app.car.media;

import V.r_2;

public final class StableIdSource implements IdSource {
    public final r_2 format;
    public StableIdSource(r_2 format) { this.format = format; }
    // Every instance reports the same fixed identifier.
    @Override public final int getStableId() { return 1718776947; }
}
