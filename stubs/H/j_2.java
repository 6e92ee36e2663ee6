// Stand-in for the media library's load-error info H.j_2 given to the retry policy: the error and the attempt count.
package H;

import java.io.IOException;

public final class j_2 {
    public final IOException i;
    public final int h;

    public j_2(IOException error, int errorCount) {
        i = error;
        h = errorCount;
    }
}
