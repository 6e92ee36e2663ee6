/* Stand-in for support-library helpers used by the emoji loader: mapping a font file into memory
   (G), reading its metadata (M), and the load callback that receives the result (I) or the
   failure (H). */
package android.support.v4.media.session;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import emoji.GlyphRepository;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class b_2 {

    public GlyphRepository loaded;
    public Throwable failure;

    /** Null when the file cannot be opened. */
    public static MappedByteBuffer G(Context context, Uri uri) {
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r");
             FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            FileChannel channel = in.getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The metadata is read from the font buffer itself, from its start. */
    public static Object M(MappedByteBuffer buffer) { return buffer.duplicate(); }

    public void I(GlyphRepository repository) { loaded = repository; }

    public void H(Throwable error) { failure = error; }
}
