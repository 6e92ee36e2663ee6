/* Stand-in for the emoji library's font request: where the emoji font file is (null when none). */
package fontconfig;

import android.net.Uri;

public class FontProvider {

    public Uri fontUri;
}
