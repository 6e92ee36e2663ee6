/*
 * Static image cache. loadImage answers from the in-memory LRU map, and on a miss it queues one
 * background job per URL on a three-thread pool through DispatchRunnable, which carries the
 * OverlayButtonsRenderer to notify. decodeSampled and writeFile are helpers for decoding bytes at
 * reduced size and storing them in cacheDir under a name derived from the URL.
 */
package app.car.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.dispatch.DispatchRunnable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cache de imagens em memória + disco, com downloads numa pool de threads.
 */
public abstract class ImageCache {

    /**
     * Synchronized because pool threads and callers share the map; LruMap caps it at 32 bitmaps.
     */
    public static final Map<String, Bitmap> bitmapCache =
            Collections.synchronizedMap(new LruMap(16, 0.75f, true));
    /** URLs já pedidas, para não baixar a mesma duas vezes. */
    public static final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static Bitmap decodeSampled(byte[] data) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int biggest = Math.max(bounds.outWidth, bounds.outHeight);
        // Returns null when the bytes are not a decodable image, because the bounds pass leaves
        // the sizes non-positive.
        if (biggest <= 0) return null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The sample size is the integer ratio to 520 px, so 2000×1500 gives 3. BitmapFactory
        // rounds that down to 2 and decodes at 1000×750. RGB_565 uses half the memory per pixel of
        // ARGB_8888 but has no alpha.
        opts.inSampleSize = Math.max(1, biggest / 520);
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    /**
     * While this is null, fileFor returns null so writes are skipped, and CacheTrimmer returns at
     * once.
     */
    public static File cacheDir;

    public static File fileFor(String url) {
        if (cacheDir == null) return null;
        // The name is the URL's hashCode in hex plus its length, so a 40-character URL with
        // hashCode 255 becomes ff_40.img.
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length() + ".img");
    }

    public static void writeFile(String url, byte[] data) {
        File f = fileFor(url);
        if (f == null) return;
        // Writing to a .tmp file and then renaming it keeps a half-written image from appearing
        // under the final name. On any write error the temp file is deleted and nothing is
        // renamed.
        File tmp = new File(f.getPath() + ".tmp");
        try (FileOutputStream os = new FileOutputStream(tmp)) {
            os.write(data);
        } catch (Throwable t) {
            tmp.delete();
            return;
        }
        tmp.renameTo(f);
    }

    /** Bitmap da memória ou null; se a URL ainda não foi pedida, baixa no fundo. */
    public static Bitmap loadImage(String url, OverlayButtonsRenderer onReady) {
        if (url.isEmpty() || !url.startsWith("http")) return null;
        Bitmap cached = bitmapCache.get(url);
        if (cached != null) return cached;
        // add returns false when the URL is already present, so each URL is queued at most once
        // at a time. DispatchRunnable 14 removes it when its load ends, so a URL that failed or
        // left the memory cache is queued again.
        if (!pending.add(url)) return null;
        executor.execute(new DispatchRunnable(url, 14, onReady));
        return null;
    }
}
