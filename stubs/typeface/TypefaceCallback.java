// Stand-in for the compat library's typeface-loaded callback.
package typeface;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceRetrieved(Typeface typeface);
}
