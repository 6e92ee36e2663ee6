/*
 * Orders cached files for CacheTrimmer: kind 14 puts the least recently modified first, since
 * DispatchRunnable 14 touches a cover file each time it reads it.
 */
package app.sort;

import java.io.File;
import java.util.Comparator;

public final class FileOrderComparator implements Comparator<File> {
    public final int kind;

    public FileOrderComparator(int kind) { this.kind = kind; }

    @Override public final int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
