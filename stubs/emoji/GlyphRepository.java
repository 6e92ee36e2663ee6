/* Stand-in for the emoji library's metadata repository: the emoji typeface and its metadata. */
package emoji;

import android.graphics.Typeface;

public class GlyphRepository {

    public final Typeface typeface;
    public final Object metadata;

    public GlyphRepository(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
