/*
 * Keeps ImageCache's disk directory bounded by summing file sizes and, once the total is too
 * large, deleting files in the order FileOrderComparator(14) sorts them.
 */
package app.car.player;

import app.sort.FileOrderComparator;

import java.io.File;
import java.util.Arrays;

public final class CacheTrimmer implements Runnable {
    @Override public final void run() {
        File dir = ImageCache.cacheDir;
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        // acima de 60 MB, apaga até ficar em 45 MB
        if (total <= 62914560L) return;
        Arrays.sort(files, new FileOrderComparator(14));
        for (File f : files) {
            // Checked before each deletion: 70 MiB made of 10 MiB files loses three files and
            // stops at 40 MiB.
            if (total <= 47185920L) return;
            total -= f.length();
            f.delete();
        }
    }
}
