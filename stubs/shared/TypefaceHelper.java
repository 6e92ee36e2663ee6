// Stand-in for the compat library's typeface maker: a typeface from the first fetched font file.
package shared;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import fontfetch.FontEntry;

public final class TypefaceHelper {
    public static final Impl impl = new Impl();

    public static final class Impl {
        public Typeface createFromFonts(Context context, FontEntry[] fonts, int style) {
            if (fonts.length == 0) return null;
            // Reads only fonts[0]; the compat library combines every fetched font instead.
            try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r")) {
                return fd == null ? null : Typeface.create(new Typeface.Builder(fd.getFileDescriptor()).build(), style);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
