/* Stand-in for the car app library's row constraints: max text lines (a), whether images (c),
   toggles (d) and click listeners (e) are allowed, and the image constraints (f). */
package q;

public final class g_2 {

    public final int a;
    public final boolean c;
    public final boolean d;
    public final boolean e;
    public final d_2 f;

    public g_2(int maxTextLines, boolean imagesAllowed, boolean toggleAllowed, boolean clickAllowed, d_2 imageConstraints) {
        this.a = maxTextLines;
        this.c = imagesAllowed;
        this.d = toggleAllowed;
        this.e = clickAllowed;
        this.f = imageConstraints;
    }
}
