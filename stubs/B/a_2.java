/* Stand-in for the support library's context helper: loads a drawable resource. */
package B;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class a_2 {

    public static Drawable b(Context context, int id) { return context.getDrawable(id); }
}
