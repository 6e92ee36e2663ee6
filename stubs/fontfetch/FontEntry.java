/* Stand-in for the fonts contract's fetched font: the result code (0 is found) and the font file's Uri. */
package fontfetch;

import android.net.Uri;

public class FontEntry {

    public final int resultCode;
    public final Uri uri;

    public FontEntry(int resultCode, Uri uri) {
        this.resultCode = resultCode;
        this.uri = uri;
    }
}
