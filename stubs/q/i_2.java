/* Stand-in for the car app library's list constraints: the row constraints (b) and whether the
   list may be selectable (c). */
package q;

public final class i_2 {

    /** Search results: clickable rows of up to two lines with images, no toggles, not selectable. */
    public static final i_2 d = new i_2(new g_2(2, true, false, true, d_2.b), false);

    public final g_2 b;
    public final boolean c;

    public i_2(g_2 rowConstraints, boolean selectableAllowed) {
        this.b = rowConstraints;
        this.c = selectableAllowed;
    }
}
