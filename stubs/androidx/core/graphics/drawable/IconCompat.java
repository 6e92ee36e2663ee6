/* Stand-in for the support library's icon: an icon of one kind (type), here a drawable resource
   given by its id (e), resource name (b) and package (j). */
package androidx.core.graphics.drawable;

import android.graphics.PorterDuff;

public class IconCompat {

    public static final int TYPE_BITMAP = 1;
    public static final int TYPE_RESOURCE = 2;
    public static final int TYPE_DATA = 3;
    public static final int TYPE_URI = 4;

    /** Tint mode used when none is given. */
    public static final PorterDuff.Mode k = PorterDuff.Mode.SRC_IN;

    public final int type;
    public int e;
    public String b;
    public String j;

    public IconCompat(int type) { this.type = type; }
}
