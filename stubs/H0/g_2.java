/* Stand-in for the car app library's argument of the host's invalidate call: just holds its int. */
package H0;

public final class g_2 {

    public final int a;

    public g_2(int a) { this.a = a; }
}
