/*
 * Stand-in for a small library holder of three values, used as a home-menu tile: h the caption,
 * i the colour string and j the action.
 */
package Q0;

public final class o_2 {
    public final Object h;
    public final Object i;
    public final Object j;

    public o_2(Object h, Object i, Object j) {
        this.h = h;
        this.i = i;
        this.j = j;
    }
}
